/*
 * Robolectric tests that drive the Fan Zone's Downloads, Badges and Wish tabs through the real
 * menu activity, from taps to files, toasts and notifications. fanZone opens the menu entry and
 * taps a tab. Each test then clicks views and waits with AppRun.until for work that finishes
 * later, such as downloads. Results are read back through Robolectric shadows. next and shared
 * both poll the application's started-activity queue, so each call consumes intents in order and
 * throws away the ones it skips. Gallery answers the media store query when a badge picture is
 * picked from the gallery.
 */
package com.wi.kkr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.wi.kkr.fragment.HomeFragment;
import com.wi.kkr.slidingmenu.activity.DownLoadActivity;
import com.wi.kkr.slidingmenu.activity.DownLoadWishActivity;
import com.wi.kkr.tab.fragment.FanZoneTabFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Predicate;

/**
 * Fan Zone (Downloads, Badges, Wish), started from the menu, and the rules they rest
 * on: the wish form checks, the badge steps and back presses, a failed image download.
 */
@RunWith(RobolectricTestRunner.class)
public class FanZoneTest {

	/**
	 * Local copies of the images behind the media.example URLs; tests compare downloaded files
	 * against them by length and copy photos out of them.
	 */
	private static final String IMAGES = "stubs/feed/media.example/images/data/Downloads_Images/";

	/**
	 * Runs before every test, so each test sees the same storage state whatever order the tests
	 * run in.
	 */
	@Before
	public void mounted() {
		// a phone with its shared storage mounted
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Downloads tab: a tapped wallpaper opens the viewer, and its Download button saves the file
	 * and posts a notification that opens it. Share hands out a temporary copy that is removed on
	 * return, while the real download survives.
	 */
	@Test
	public void downloadsGridViewerDownloadAndShare() throws Exception {
		MenuChangeActivity activity = AppRun.launch();
		FanZoneTabFragment fanZone = fanZone(activity, 0);
		GridView grid = (GridView) fanZone.findFragmentByPosition(0).getView().findViewById(R.id.gvFanZoneDownload);
		// The grid fills after the feed answers, so the click waits until the adapter holds
		// exactly the three wallpapers.
		AppRun.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3, "the wallpaper grid");
		// performItemClick needs a real item view; position 1 and id 1 select the second
		// wallpaper.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		// Other activities the app starts on the way are skipped until the viewer's own intent
		// turns up.
		Intent open = next(DownLoadActivity.class.getName());
		// The viewer gets the grid's URLs as an array, and the tapped item's URL sits at index 1,
		// the same as the grid position clicked.
		assertEquals("http://media.example/images/data/Downloads_Images/33550.jpg", open.getStringArrayExtra("IMAGE_URL")[1]);

		DownLoadActivity viewer = AppRun.started(DownLoadActivity.class, open);
		// The pager lays out neighbouring pages too, so its buttons must be taken from the page on
		// screen.
		View page = currentPage((ViewPager) viewer.findViewById(R.id.vpFanZoneDownload));
		// Counting first makes the wait below pass only on a new notification, not on one left
		// from app start.
		int before = notifications().size();
		page.findViewById(R.id.llActFanZoneDownload).performClick();
		AppRun.until(() -> notifications().size() > before, "the download notification");
		// The saved file is named after the last path segment of the URL, 33550.jpg, inside the
		// public Downloads folder.
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "33550.jpg");
		// Equal lengths show the whole image was written, not a partial file.
		assertEquals(new File(IMAGES + "33550.jpg").length(), saved.length());
		assertEquals("Image saved in default Downloads folder", ShadowToast.getTextOfLatestToast());
		Notification notification = notifications().get(notifications().size() - 1);
		assertEquals("Image downloaded successfully", notification.extras.getString(Notification.EXTRA_TITLE));

		// The notification's pending intent carries the saved file's absolute path under
		// AD.IMAGE_PATH, and TempActivity is started with that intent.
		Intent shown = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(saved.getAbsolutePath(), shown.getStringExtra(AD.IMAGE_PATH));
		TempActivity temp = AppRun.started(TempActivity.class, shown);
		Bitmap image = ((BitmapDrawable) ((ImageView) temp.findViewById(R.id.ivTempImage)).getDrawable()).getBitmap();
		// A decoded bitmap of the width this test expects shows the viewer read the saved file
		// itself.
		assertEquals(96, image.getWidth());

		// Share sends a copy, deleted when the user comes back; the download, and one made after, stay
		page.findViewById(R.id.llActFanZoneShare).performClick();
		// The chooser's stream URI is a file URI, so its path names the copy on disk.
		File copy = new File(shared().getPath());
		// The copy lives next to the download with a fanzone_ prefix: 33550.jpg becomes
		// fanzone_33550.jpg.
		assertEquals(new File(saved.getParentFile(), "fanzone_33550.jpg"), copy);
		// Pausing and resuming the viewer is what triggers removal of the shared copy.
		comeBack(viewer);
		assertFalse(copy.exists());
		assertTrue(saved.exists());
		// A second download after the share must also survive the next return, so removal touches
		// only the share copy.
		int downloads = notifications().size();
		page.findViewById(R.id.llActFanZoneDownload).performClick();
		AppRun.until(() -> notifications().size() > downloads, "the second download");
		comeBack(viewer);
		assertTrue(saved.exists());
	}

	/**
	 * Badges tab: a gallery photo is composed with the chosen badge, downloaded, and shared. Retry
	 * goes back to step one, and a Facebook picture then replaces the first.
	 */
	@Test
	public void badgeFromGalleryComposedDownloadedSharedAndRetried() throws Exception {
		MenuChangeActivity activity = AppRun.launch();
		View badges = fanZone(activity, 1).findFragmentByPosition(1).getView();
		// Step two shows the picture sources once a badge is chosen.
		pickBadge(badges);
		badges.findViewById(R.id.ivGallery).performClick();
		// The fragment starts the pick through its host, so the request is recorded on the menu
		// activity.
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());

		// the gallery: a photo on the phone and the media store row that names it
		File photo = new File(activity.getFilesDir(), "photo.jpg");
		// The photo the gallery returns must exist on disk, since Gallery reports its real path
		// and length.
		Files.copy(new File(IMAGES + "6337641.jpg").toPath(), photo.toPath());
		Gallery.photo = photo;
		Robolectric.buildContentProvider(Gallery.class).create("media");
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The picked URI comes back as the result data, as a gallery app returns it; idling runs
		// the work the result posts.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		shadowOf(Looper.getMainLooper()).idle();
		assertSteps(badges, false, false, true);
		// The composed overlay measures 96 by 160 pixels.
		Bitmap composed = overlay(badges);
		assertEquals(96, composed.getWidth());
		assertEquals(160, composed.getHeight());

		int before = notifications().size();
		badges.findViewById(R.id.llFragFanzoneBadgesDownLoad).performClick();
		AppRun.until(() -> notifications().size() > before, "the badge notification");
		Notification notification = notifications().get(notifications().size() - 1);
		assertEquals("Downloaded Badge Image", notification.extras.getString(Notification.EXTRA_TITLE));
		// The path comes from the notification's intent because the badge file name is not fixed
		// in advance, only its "badge" prefix.
		File saved = new File(shadowOf(notification.contentIntent).getSavedIntent().getStringExtra(AD.IMAGE_PATH));
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), saved.getParentFile());
		assertTrue(saved.getName().startsWith("badge") && saved.length() > 0);

		badges.findViewById(R.id.llFragFanzoneBadgesShare).performClick();
		// Share right after Download offers the downloaded file itself, not a copy.
		assertEquals(Uri.fromFile(saved), shared());

		badges.findViewById(R.id.llRetry).performClick();
		// Retry clears the picture and returns to step one.
		assertSteps(badges, true, false, false);

		// another picture, from the Facebook profile: Share sends that one, not the one downloaded
		pickBadge(badges);
		badges.findViewById(R.id.ivFacebook).performClick();
		AppRun.until(() -> badges.findViewById(R.id.llStepThree).getVisibility() == View.VISIBLE, "the second picture");
		badges.findViewById(R.id.llFragFanzoneBadgesShare).performClick();
		// The new picture decodes 50 pixels wide against 96 for the downloaded badge, so Share
		// built a fresh file rather than reusing the download.
		assertEquals(50, BitmapFactory.decodeFile(shared().getPath()).getWidth());
	}

	/**
	 * Wish tab: a valid wish opens the thank-you card with the three fields and logs analytics.
	 * The card's download and share then behave like the badge ones, and the shared file is the
	 * download.
	 */
	@Test
	public void wishSentShowsThankYouCardToDownloadAndShare() throws Exception {
		MenuChangeActivity activity = AppRun.launch();
		View wish = fanZone(activity, 2).findFragmentByPosition(2).getView();
		// Clearing the log makes logged() see only what the send below writes.
		ShadowLog.clear();
		send(wish, "Asha", "asha@example.com", "Go Knights");
		Intent open = next(DownLoadWishActivity.class.getName());
		assertEquals("Asha", open.getStringExtra("WISH_NAME"));
		assertEquals("asha@example.com", open.getStringExtra("WISH_EMAIL"));
		assertEquals("Go Knights", open.getStringExtra("WISH_MESSAGE"));
		// Both analytics calls are checked through their log output under the tags FlurryAgent and
		// EasyTracker.
		assertTrue(logged("FlurryAgent", "Wish Submitted"));
		assertTrue(logged("EasyTracker", "Fanzone Wish Submitted"));

		DownLoadWishActivity card = AppRun.started(DownLoadWishActivity.class, open);
		Bitmap image = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.ivActFanZoneDownload)).getDrawable()).getBitmap();
		assertNotNull(image);
		int before = notifications().size();
		card.findViewById(R.id.llActFanZoneDownload).performClick();
		AppRun.until(() -> notifications().size() > before, "the wish notification");
		Notification notification = notifications().get(notifications().size() - 1);
		assertEquals("Downloaded Wish Image", notification.extras.getString(Notification.EXTRA_TITLE));
		File saved = new File(shadowOf(notification.contentIntent).getSavedIntent().getStringExtra(AD.IMAGE_PATH));
		// The card file name starts with "thanks"; the length check shows the bitmap was actually
		// written.
		assertTrue(saved.getName().startsWith("thanks") && saved.length() > 0);
		assertEquals("Image saved in default Downloads folder", ShadowToast.getTextOfLatestToast());

		card.findViewById(R.id.llActFanZoneShare).performClick();
		assertEquals(Uri.fromFile(saved), shared());
		// the shared file is the download itself, so it stays when the user comes back
		comeBack(card);
		assertTrue(saved.exists());
	}

	/**
	 * Six bad forms, each with a single failing field, must each toast the message for that field
	 * and never open the thank-you card.
	 */
	@Test
	public void wishFormChecksEachFieldInTurn() throws Exception {
		MenuChangeActivity activity = AppRun.launch();
		View wish = fanZone(activity, 2).findFragmentByPosition(2).getView();
		// Each row holds name, email, message and the expected toast. Blank and spaces-only names
		// both fail as empty, and so does a message of spaces and a newline. "asha@" and an
		// address with a space fail the format check.
		String[][] cases = {
				{ "", "asha@example.com", "Go", "Enter Name" },
				{ "  ", "asha@example.com", "Go", "Enter Name" },
				{ "Asha", " ", "Go", "Enter Email Id" },
				{ "Asha", "asha@", "Go", "Invalid Email Id" },
				{ "Asha", "asha example.com", "Go", "Invalid Email Id" },
				{ "Asha", "asha@example.com", " \n ", "Enter Message" } };
		for (String[] c : cases) {
			send(wish, c[0], c[1], c[2]);
			// The joined fields label the failing row when an assertion breaks.
			assertEquals(c[0] + "|" + c[1] + "|" + c[2], c[3], ShadowToast.getTextOfLatestToast());
		}
		Intent started;
		// Drains every start the six sends made; none may be the thank-you card.
		while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
			assertFalse(DownLoadWishActivity.class.getName().equals(started.getComponent().getClassName()));
		}
	}

	/**
	 * Back on the Badges tab undoes one step at a time before it leaves Fan Zone. When the Wish
	 * tab is showing, Back leaves at once, even with a badge picked.
	 */
	@Test
	public void badgeStepsBackBeforeTheScreenCloses() throws Exception {
		MenuChangeActivity activity = AppRun.launch();
		View badges = fanZone(activity, 1).findFragmentByPosition(1).getView();
		pickBadge(badges);
		// From step two, Back returns to step one and stays in Fan Zone.
		activity.onBackPressed();
		assertSteps(badges, true, false, false);
		assertTrue(AppRun.content(activity) instanceof FanZoneTabFragment);

		// the Facebook profile picture, through the sign-in stand-in and the feed stand-in
		pickBadge(badges);
		// The Facebook source signs in, fetches the profile picture and composes it; the wait
		// covers the whole chain.
		badges.findViewById(R.id.ivFacebook).performClick();
		AppRun.until(() -> badges.findViewById(R.id.llStepThree).getVisibility() == View.VISIBLE, "the composed picture");
		assertEquals("Successfully created image", ShadowToast.getTextOfLatestToast());
		// 50 is the width of the composed Facebook picture, against 96 for the gallery badge.
		assertEquals(50, overlay(badges).getWidth());

		// Step three goes back to step two, then step one, and only the third press returns Home.
		activity.onBackPressed();
		assertSteps(badges, false, true, false);
		activity.onBackPressed();
		assertSteps(badges, true, false, false);
		activity.onBackPressed();
		// The fragment switch to Home is posted, so the looper must run before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AppRun.content(activity) instanceof HomeFragment);

		// the badge page on step two behind the Wish tab: Back leaves the Fan Zone
		FanZoneTabFragment fanZone = fanZone(activity, 1);
		pickBadge(fanZone.findFragmentByPosition(1).getView());
		showTab(fanZone, 2);
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AppRun.content(activity) instanceof HomeFragment);
	}

	/**
	 * A download whose URL has no image behind it ends in the error toast and posts no
	 * notification.
	 */
	@Test
	public void missingImageFailsWithoutNotification() throws Exception {
		// The viewer is started directly rather than through the menu, so the feed is started on
		// its own first.
		AppRun.startFeed();
		Intent open = new Intent(RuntimeEnvironment.getApplication(), DownLoadActivity.class)
				.putExtra("IMAGE_URL", new String[] { "http://media.example/images/data/Downloads_Images/missing.jpg" });
		DownLoadActivity viewer = AppRun.started(DownLoadActivity.class, open);
		currentPage((ViewPager) viewer.findViewById(R.id.vpFanZoneDownload)).findViewById(R.id.llActFanZoneDownload).performClick();
		AppRun.until(() -> "Error in downloading image".equals(ShadowToast.getTextOfLatestToast()), "the error toast");
		assertTrue(notifications().isEmpty());
	}

	/** The media store's answer for the picked photo: its path and size. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by the test before the provider is queried; query reads it for every row it returns.
		 */
		static File photo;

		/**
		 * Returning true tells the framework the provider loaded, so queries reach it.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * Ignores the URI, projection and selection, and always returns one row with the photo's
		 * path and its byte length as text.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE });
			cursor.addRow(new Object[] { photo.getAbsolutePath(), String.valueOf(photo.length()) });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI reports JPEG.
			return "image/jpeg";
		}

		/**
		 * The test only reads, so writes do nothing: insert returns no URI and delete and update
		 * report zero rows.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Opens Fan Zone from the menu and taps one of its tabs. */
	private static FanZoneTabFragment fanZone(MenuChangeActivity activity, int tab) {
		// Menu position 2 is the Fan Zone entry.
		AppRun.openMenu(activity, 2);
		FanZoneTabFragment fanZone = (FanZoneTabFragment) AppRun.content(activity);
		showTab(fanZone, tab);
		return fanZone;
	}

	private static void showTab(FanZoneTabFragment fanZone, int tab) {
		// The tab strip's first child holds one view per tab, in tab order.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) fanZone.getView().findViewById(R.id.tabs)).getChildAt(0);
		tabs.getChildAt(tab).performClick();
		// The tab switch changes the pager after posted work, so the looper runs before the caller
		// looks at pages.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pickBadge(View badges) {
		GridView grid = (GridView) badges.findViewById(R.id.gvBadgesGrid);
		// Taps the first badge in the grid.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertSteps(badges, false, true, false);
	}

	private static void assertSteps(View badges, boolean one, boolean two, boolean three) {
		// Exactly the steps passed as true must be visible; the others must be hidden.
		assertEquals(one, badges.findViewById(R.id.llStepOne).getVisibility() == View.VISIBLE);
		assertEquals(two, badges.findViewById(R.id.llStepTwo).getVisibility() == View.VISIBLE);
		assertEquals(three, badges.findViewById(R.id.llStepThree).getVisibility() == View.VISIBLE);
	}

	private static Bitmap overlay(View badges) {
		// The composed image is read back from the overlay view's drawable.
		return ((BitmapDrawable) ((ImageView) badges.findViewById(R.id.ivFragFanZoneBadgesOverlay)).getDrawable()).getBitmap();
	}

	private static void send(View wish, String name, String email, String message) {
		((EditText) wish.findViewById(R.id.etName)).setText(name);
		((EditText) wish.findViewById(R.id.etEmail)).setText(email);
		((EditText) wish.findViewById(R.id.etMessage)).setText(message);
		// Send validates and either toasts or starts the card; idling lets either happen before
		// the caller checks.
		wish.findViewById(R.id.ivSendMessage).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The user leaves the screen for the share chooser and comes back to it. */
	private static void comeBack(Activity screen) {
		// Driven through instrumentation so the activity's own onPause and onResume run, as when
		// returning from the share chooser.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
	}

	/** The page the viewer shows: the one laid out where the pager has scrolled to. */
	private static View currentPage(ViewPager pager) {
		// The current page is the child whose left edge equals the pager's scroll offset; with
		// 480-pixel pages scrolled to 480, that is the page laid out at 480.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		// Fails the test when no child lines up with the scroll offset.
		throw new AssertionError("no page at " + pager.getScrollX());
	}

	/** The next activity the app starts that the check accepts; others started before it are passed over. */
	private static Intent next(Predicate<Intent> check, String what) {
		// A one-element array lets the lambda keep the last intent it polled.
		Intent[] next = new Intent[1];
		// Each poll removes one intent from the queue. An empty queue gives null and the wait goes
		// on, and a non-matching intent is dropped for good.
		AppRun.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& check.test(next[0]), what);
		return next[0];
	}

	private static Intent next(String className) {
		// Intents without a component, such as chooser intents, never match a class name.
		return next(intent -> intent.getComponent() != null && className.equals(intent.getComponent().getClassName()), className);
	}

	/** The file the share chooser offers, once the app has opened it. */
	private static Uri shared() {
		// The app shares by starting a chooser that wraps an ACTION_SEND intent for images.
		Intent chooser = next(intent -> Intent.ACTION_CHOOSER.equals(intent.getAction()), "the share chooser");
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		// The stream extra is the URI of the file being shared.
		return send.getParcelableExtra(Intent.EXTRA_STREAM);
	}

	private static List<Notification> notifications() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Holds every notification posted so far, which is why tests compare counts before and
		// after an action.
		return shadowOf(manager).getAllNotifications();
	}

	private static boolean logged(String tag, String text) {
		// Matches when any message logged under the tag contains the text.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}
}
