/*
 * Tests the Social section's Official, Players and Fans tabs, the Fan Zone's Twitter Hub tab,
 * retweeting after sign-in, and what offline fetches leave behind. A screen is opened with
 * AppRun.openMenu and a tab is tapped with tab, which clicks the tab strip and idles the main
 * looper. page then finds that tab's fragment among the content fragment's children. rows builds
 * every adapter row with getView and joins their texts, so a plain tweet adds handle, date and
 * text in that order. next takes started intents from the application one at a time until one
 * passes its check. retweetRowSplitsAtTheFirstColon gives TwitterAdapter hand-made posts from
 * post() instead of fetched ones.
 */
package com.wi.kkr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.wi.kkr.adapter.TwitterAdapter;
import com.wi.kkr.dataobject.TwitterPost;
import com.wi.kkr.slidingmenu.fragment.FacebookFragment;
import com.wi.kkr.slidingmenu.fragment.FanFragment;
import com.wi.kkr.slidingmenu.fragment.PlayerFragment;
import com.wi.kkr.slidingmenu.fragment.SocialFragment;
import com.wi.kkr.slidingmenu.fragment.TwitterFragment;
import com.wi.kkr.tab.fragment.FanZoneTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Social feeds: the Official (Facebook page), Players and Fans tabs of Social, the Fan Zone
 * "Twitter Hub", retweeting after Twitter sign-in, and the rules they rest on: a failed fetch and
 * the retweet row's split of "RT @author: text".
 */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

	@Test
	public void officialFeedShowsPostsViewMoreAndSharesAPost() throws Exception {
		MenuChangeActivity activity = AppRun.launch();
		// Menu row 1 opens the Social tab screen, whose first page is the Official feed.
		AppRun.openMenu(activity, 1);
		FacebookFragment official = page(activity, FacebookFragment.class);
		ListView list = official.getListView();
		// An adapter being set marks the end of the fetch, since the offline test shows an empty
		// adapter is set even on failure.
		AppRun.until(() -> list.getAdapter() != null, "the page's posts");
		assertEquals(3, list.getAdapter().getCount());
		// A passed null view makes the adapter inflate a fresh row, independent of what is laid
		// out on screen.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals(List.of("Kolkata Knight Riders", "April 19",
				"Match day at Eden Gardens! Knights take on Mumbai tonight. Korbo Lorbo Jeetbo!"), AppRun.texts(first));
		assertEquals(View.VISIBLE, first.findViewById(R.id.ivSocialBuzzFbPostImage).getVisibility());
		// the second post has no picture
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.ivSocialBuzzFbPostImage).getVisibility());
		// The progress bar is hidden once the posts are shown.
		assertEquals(View.GONE, official.getView().findViewById(R.id.pbLoadingFacebook).getVisibility());

		View viewMore = official.getView().findViewById(R.id.tvFacebookViewMore);
		assertEquals(View.VISIBLE, viewMore.getVisibility());
		viewMore.performClick();
		// View more starts a view intent for the page itself; the test only checks its host.
		Intent page = next(intent -> Intent.ACTION_VIEW.equals(intent.getAction()), "the Facebook page");
		assertEquals("www.facebook.com", page.getData().getHost());

		first.findViewById(R.id.ivSocialBuzzFbShare).performClick();
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Share on facebook", shadowOf(share).getTitle());
		// The share dialog's text is the poster name, the post text and the post link, joined by
		// newlines.
		assertTrue(AppRun.texts(share.getWindow().getDecorView()).contains("Kolkata Knight Riders\n"
				+ "Match day at Eden Gardens! Knights take on Mumbai tonight. Korbo Lorbo Jeetbo!\n"
				+ "http://media.example/fb/posts/10152900000000001"));
		share.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the publish callback post its toast before the toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Shared successfully.", ShadowToast.getTextOfLatestToast());
		// the post's picture is published in its normal size ("_s" turned "_n")
		String published = ShadowLog.getLogsForTag("SimpleFacebook").get(ShadowLog.getLogsForTag("SimpleFacebook").size() - 1).msg;
		assertTrue(published, published.contains("picture=http://media.example/fb/p1_n.jpg"));
		assertTrue(published, published.contains("link=http://media.example/fb/posts/10152900000000001"));
	}

	@Test
	public void playersAndFansListTweetsOpenOneAndRetweetAfterSignIn() throws Exception {
		MenuChangeActivity activity = AppRun.launch();
		AppRun.openMenu(activity, 1);
		// Tab 1 of the Social strip is Players.
		tab(AppRun.content(activity), 1);
		PlayerFragment players = page(activity, PlayerFragment.class);
		List<String> playerTweets = rows(players);
		// the squad's tweets: from the players with a handle, none from the team or the fans
		assertEquals("@im_manishpandey", playerTweets.get(0));
		assertEquals("Big game at home today. Ready to go!", playerTweets.get(2));
		assertTrue(playerTweets.toString(), playerTweets.contains("@Gautamgambhir"));
		assertTrue(playerTweets.toString(), playerTweets.contains("@SunilPNarine74"));
		assertFalse(playerTweets.toString(), playerTweets.contains("@KKRiders"));

		// Tab 2 is Fans, which lists other accounts' tweets than the Players tab.
		tab(AppRun.content(activity), 2);
		List<String> fanTweets = rows(page(activity, FanFragment.class));
		assertTrue(fanTweets.toString(), fanTweets.contains("Nothing beats the Eden crowd on a match day #kkr"));
		assertTrue(fanTweets.toString(), fanTweets.contains("@purple_army_ria"));
		assertFalse(fanTweets.toString(), fanTweets.contains("Big game at home today. Ready to go!"));

		ListView list = players.getListView();
		View row = list.getAdapter().getView(0, null, list);
		// Tapping a row opens the tweet itself: the intent's data ends in the post's status id.
		row.performClick();
		Intent tweet = next(intent -> Intent.ACTION_VIEW.equals(intent.getAction()), "the tweet");
		assertTrue(tweet.getDataString(), tweet.getDataString().endsWith("/status/589000000000000007"));

		row.findViewById(R.id.ivSocialBuzzTwReTweet).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Confirm Retweet", shadowOf(confirm).getTitle());
		// Confirming while no access token is stored brings up the sign-in WebView in place of the
		// list.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		WebView signIn = (WebView) players.getView().findViewById(R.id.wvTwitterAuthorization);
		AppRun.until(() -> shadowOf(signIn).getLastLoadedUrl() != null, "the sign-in page");
		assertEquals(View.VISIBLE, signIn.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		// the user allows the app: the page's link goes to the app's callback
		Matcher allow = Pattern.compile("id=\"allow\" href=\"([^\"]+)\"").matcher(read(shadowOf(signIn).getLastLoadedUrl()));
		assertTrue(allow.find());
		// Passing that link to the WebView's client and getting true shows the client handles the
		// callback itself. That completes sign-in and lets the pending retweet go on.
		assertTrue(shadowOf(signIn).getWebViewClient().shouldOverrideUrlLoading(signIn, allow.group(1)));
		AppRun.until(() -> "Retweeted successfully.".equals(ShadowToast.getTextOfLatestToast()), "the retweet");
		assertEquals(View.GONE, signIn.getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());
		// Sign-in stores the access token in the app's shared preferences under the AD keys, and
		// the test checks its prefix.
		assertTrue(activity.getSharedPreferences(AD.PREF_KEY_TAG, KKRConstants.sharedPrefMode)
				.getString(AD.PREF_KEY_TWITTER_ACCESSTOKEN, "").startsWith("2000000001-"));
	}

	@Test
	public void twitterHubShowsTheTeamTimelineWithItsRetweets() throws Exception {
		// The hub lists the team account's own timeline, so the first row's handle is the team's.
		List<String> tweets = rows(hub(AppRun.launch()));
		assertEquals("@KKRiders", tweets.get(0));
		assertEquals("Fifty for the skipper! Gambhir gets there off 36 balls. #KKR #KKRvMI", tweets.get(2));
		// the team's retweet shows the original author's tweet and who retweeted it
		int retweet = tweets.indexOf("Retweeted by:Kolkata Knight Riders");
		assertTrue(tweets.toString(), retweet > 0);
		assertEquals("Gautamgambhir", tweets.get(retweet + 1));
		assertEquals(" Great effort from the boys in training today. #KKR", tweets.get(retweet + 3));
		// No fan tweet shows up in the team timeline.
		assertFalse(tweets.toString(), tweets.contains("@purple_army_ria"));
	}

	@Test
	public void failedFetchesLeaveEmptyLists() throws Exception {
		// Launch happens before the network is cut, so only the section's own fetches fail.
		MenuChangeActivity activity = AppRun.launch();
		AppRun.offline(() -> {
			AppRun.openMenu(activity, 1);
			FacebookFragment official = page(activity, FacebookFragment.class);
			// Even after a failed fetch, the fragment sets an adapter, empty, and hides its
			// progress bar.
			AppRun.until(() -> official.getListView().getAdapter() != null, "the Facebook fetch");
			assertEquals(0, official.getListView().getAdapter().getCount());
			assertEquals(View.GONE, official.getView().findViewById(R.id.pbLoadingFacebook).getVisibility());

			// The Players page is found without tapping its tab, since its fragment already exists
			// among the children.
			PlayerFragment players = page(activity, PlayerFragment.class);
			AppRun.until(() -> players.getListView().getAdapter() != null, "the Twitter fetch");
			assertEquals(0, players.getListView().getAdapter().getCount());
			assertEquals(View.GONE, players.getView().findViewById(R.id.pbLoadingTwitter).getVisibility());
		});
	}

	@Test
	public void retweetRowSplitsAtTheFirstColon() throws Exception {
		// The hub provides only a fragment and list for the adapter; the three posts are built by
		// hand.
		TwitterFragment hub = hub(AppRun.launch());
		ArrayList<TwitterPost> posts = new ArrayList<TwitterPost>();
		posts.add(post("RT @SunilPNarine74: Target: 180 off 20", "Kolkata Knight Riders"));
		posts.add(post("Score: 180/4", null));
		posts.add(post("What a knock RT @GautamGambhir", null));
		ListView list = hub.getListView();
		// Built straight from the posts, so the split rules are tested without any fetch.
		TwitterAdapter adapter = new TwitterAdapter(hub, R.layout.social_buzz_tw_row, posts);
		List<String> retweet = AppRun.texts(adapter.getView(0, null, list));
		// the handle is cut out of "RT @author: " for the user and date lines; the text keeps its own colons
		assertEquals(List.of("Retweeted by:Kolkata Knight Riders", "SunilPNarine74", "@SunilPNarine74 \u2022 Mar 5",
				" Target: 180 off 20"), retweet);
		// A post with no retweeting name and no leading marker shows the posting handle, the date
		// and the text unchanged.
		assertEquals(List.of("@KKRiders", "Mar 5", "Score: 180/4"), AppRun.texts(adapter.getView(1, null, list)));
		// the marker inside a post with no colon after it is a plain post
		assertEquals(List.of("@KKRiders", "Mar 5", "What a knock RT @GautamGambhir"), AppRun.texts(adapter.getView(2, null, list)));
	}

	@SuppressWarnings("deprecation")
	private static TwitterPost post(String text, String retweetedBy) {
		// Only the fields that TwitterAdapter shows here are set.
		TwitterPost post = new TwitterPost();
		post.tweetText = text;
		post.userNameRetweetBy = retweetedBy;
		post.userNamePostAt = "@KKRiders";
		// The deprecated constructor counts years from 1900 and months from zero. The rows render
		// this date as the short month and day seen in the assertions.
		post.postDate = new Date(115, 2, 5, 12, 0);
		return post;
	}

	/** The Fan Zone's "Twitter Hub" tab, opened from the menu. */
	private static SocialFragment hub(MenuChangeActivity activity) {
		// Menu row 2 opens the Fan Zone, and tab 3 is the Twitter Hub page.
		AppRun.openMenu(activity, 2);
		tab(AppRun.content(activity), 3);
		// The page is taken by position from the Fan Zone fragment. It is used as a
		// TwitterFragment elsewhere, which compiles only because SocialFragment is one.
		return (SocialFragment) ((FanZoneTabFragment) AppRun.content(activity)).findFragmentByPosition(3);
	}

	/** The tab's page of the open screen once it is made. */
	private static <T extends Fragment> T page(MenuChangeActivity activity, Class<T> type) {
		for (Fragment fragment : AppRun.content(activity).getChildFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/**
	 * The strip's first child holds the tab views in order, and idling runs the page change the
	 * click posts.
	 */
	private static void tab(Fragment tabs, int tab) {
		((ViewGroup) ((ViewGroup) tabs.getView().findViewById(R.id.tabs)).getChildAt(0)).getChildAt(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of a tweet list's rows once it has loaded. */
	private static List<String> rows(TwitterFragment fragment) {
		ListView list = fragment.getListView();
		// Waits for a non-empty adapter, so a fetch that ends empty never satisfies this helper.
		AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, "the tweets");
		List<String> texts = new ArrayList<String>();
		// Every adapter position is inflated, not only the rows laid out on screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.addAll(AppRun.texts(list.getAdapter().getView(i, null, list)));
		}
		return texts;
	}

	private static Intent next(Predicate<Intent> check, String what) {
		// A one-slot array lets the lambda store the intent it last took from the queue.
		Intent[] next = new Intent[1];
		// Each check takes the next started intent off the queue, so intents that fail the
		// predicate are dropped and not seen again.
		AppRun.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& check.test(next[0]), what);
		return next[0];
	}

	private static String read(String url) throws IOException {
		// Reads the whole response as UTF-8 and closes the stream, even when reading fails.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
