package com.wi.kkr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.sromku.simple.fb.SimpleFacebook;
import com.wi.kkr.adapter.MenuAdapter;
import com.wi.kkr.asyncktask.AllAlarmsReadTask;
import com.wi.kkr.asyncktask.AllAlarmsWriteAsyncTask;
import com.wi.kkr.asyncktask.FetchHomeScreenImagesAsync;
import com.wi.kkr.asyncktask.TeamListReadTask;
import com.wi.kkr.dataobject.AllAlarms;
import com.wi.kkr.dataobject.HomeImages;
import com.wi.kkr.dataobject.SliddingMenuListData;
import com.wi.kkr.dataobject.TeamList;
import com.wi.kkr.fragment.HomeFragment;
import com.wi.kkr.fragment.LiveMatchDetailsFragment;
import com.wi.kkr.fragment.PointsTableFragment;
import com.wi.kkr.fragment.SetAlertsFragment;
import com.wi.kkr.fragment.SettingsFragment;
import com.wi.kkr.old.IDiskReadActivity;
import com.wi.kkr.tab.fragment.FanZoneTabFragment;
import com.wi.kkr.tab.fragment.LiveScoreTabsFragment;
import com.wi.kkr.tab.fragment.ScheduleTabsFragment;
import com.wi.kkr.tab.fragment.SocialTabFragment;
import com.wi.kkr.tab.fragment.TeamTabFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds every screen in one content frame under a sliding menu, keeps the alarms read from disk
 * and opens the live score that a notification or the widget asks for.
 */
public class MenuChangeActivity extends SherlockFragmentActivity implements IDiskReadActivity {

	/**
	 * Menu rows in the order updateActiveItemInMenu(1..7) uses; cover image pages name them too.
	 */
	private static final List<String> MENU_NAMES = Arrays.asList("Home", "Social", "Fan Zone", "The Knights",
			"Set Alerts", "Schedule", "Points Table", "Settings");

	public ArrayList<HomeImages> homeScreenImagesList;
	public SimpleFacebook mSimpleFacebook;
	private DrawerLayout dlMenu;
	private ListView lvMenu;
	private MenuAdapter menuAdapter;
	private AllAlarms allAlarms;
	private TeamList teamList;
	private LiveMatchDetailsFragment liveMatchDetailsFragment;

	/**
	 * Every write of the alarms file, the alarm service's included, drops the kept alarms, so that
	 * a later save never writes an older copy over what the service recorded as fired.
	 */
	private final BroadcastReceiver alarmsFileWritten = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			setAllAlarms(null);
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_menu_change);
		mSimpleFacebook = SimpleFacebook.getInstance(this);
		homeScreenImagesList = (ArrayList<HomeImages>) getIntent().getSerializableExtra(AD.HOME_PAGE_IMAGES);
		// Started from a notification or the widget, the app did not pass Splash
		if (homeScreenImagesList == null) {
			new FetchHomeScreenImagesAsync(this).execute();
		}
		dlMenu = (DrawerLayout) findViewById(R.id.dlMenu);
		lvMenu = (ListView) findViewById(R.id.lvMenu);
		ArrayList<SliddingMenuListData> menuList = new ArrayList<SliddingMenuListData>();
		for (String menuName : MENU_NAMES) {
			menuList.add(new SliddingMenuListData(R.drawable.menu_icon, R.drawable.menu_icon_selected, menuName));
		}
		menuAdapter = new MenuAdapter(this, R.layout.menu_list_row, menuList);
		lvMenu.setAdapter(menuAdapter);
		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openMenuItem(position);
			}
		});
		LocalBroadcastManager.getInstance(this).registerReceiver(alarmsFileWritten,
				new IntentFilter(KKRConstants.broadcastAlarmEventName));
		// Alarms run whether or not a widget is on the home screen
		startService(new Intent(this, MyAlarmsDataHandler.class));
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.flMenuContent, new HomeFragment()).commit();
			openLiveScoreFromIntent(getIntent());
		}
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(alarmsFileWritten);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if (intent.getBooleanExtra("WIDGET_MATCH_NOT_LIVE", false)) {
			openMenuItem(0);
		}
		openLiveScoreFromIntent(intent);
	}

	/**
	 * A notification (IS_NOTIFICATION, MATCH_ID, NOTIFICATION_TEXT, NOTIFICATION_MATCHFILE) or the
	 * widget (SINGLE_MATCH_DETAILS) opens that match's live score over Home.
	 */
	private void openLiveScoreFromIntent(Intent intent) {
		if (intent.getBooleanExtra("IS_NOTIFICATION", false) || intent.hasExtra("SINGLE_MATCH_DETAILS")) {
			Fragment liveScoreTabsFragment = new LiveScoreTabsFragment();
			liveScoreTabsFragment.setArguments(intent.getExtras());
			addFragment(liveScoreTabsFragment);
		}
	}

	/**
	 * Row 0 goes back to Home, the root of the back stack; the others open their section over it.
	 */
	private void openMenuItem(int position) {
		switch (position) {
		case 0:
			getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		case 1:
			addFragment(new SocialTabFragment());
			break;
		case 2:
			addFragment(new FanZoneTabFragment());
			break;
		case 3:
			addFragment(new TeamTabFragment());
			break;
		case 4:
			addFragment(new SetAlertsFragment());
			break;
		case 5:
			addFragment(new ScheduleTabsFragment());
			break;
		case 6:
			addFragment(new PointsTableFragment());
			break;
		default:
			addFragment(new SettingsFragment());
			break;
		}
		updateActiveItemInMenu(position);
		dlMenu.closeDrawer(lvMenu);
	}

	public void updateActiveItemInMenu(int position) {
		menuAdapter.refreshView(position);
	}

	/**
	 * Opens the section whose menu name the cover image's page gives; an unknown page does nothing.
	 */
	public void clickOnHomePageImages(String page) {
		int position = MENU_NAMES.indexOf(page);
		if (position >= 0) {
			openMenuItem(position);
		}
	}

	public void sendHomeScreenImages(ArrayList<HomeImages> homeScreenImagesList) {
		this.homeScreenImagesList = homeScreenImagesList;
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.flMenuContent);
		if (fragment instanceof HomeFragment && fragment.getView() != null) {
			((HomeFragment) fragment).initViewPager(homeScreenImagesList);
		}
	}

	/**
	 * Replaces the content and keeps the screen before it on the back stack.
	 */
	public void addFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.flMenuContent, fragment).addToBackStack(null).commit();
	}

	public void hideLiveBar(boolean hide) {
		View liveBar = findViewById(R.id.vpHomeLiveBar);
		if (liveBar != null) {
			liveBar.setVisibility(hide ? View.GONE : View.VISIBLE);
		}
	}

	public void setLiveMatchDetailsFragment(LiveMatchDetailsFragment liveMatchDetailsFragment) {
		this.liveMatchDetailsFragment = liveMatchDetailsFragment;
	}

	@Override
	public AllAlarms getAllAlarms() {
		if (allAlarms == null) {
			allAlarms = new AllAlarmsReadTask().getAllAlarms(this);
		}
		return allAlarms;
	}

	/**
	 * null drops the kept alarms, so the next getAllAlarms reads the file again.
	 */
	public void setAllAlarms(AllAlarms allAlarms) {
		this.allAlarms = allAlarms;
	}

	@Override
	public void writeAlarmsToDisk() {
		new AllAlarmsWriteAsyncTask().execute(this, getAllAlarms());
	}

	/**
	 * Removes every alarm and keeps the alerts on/off setting.
	 */
	public void deleteAllAlarms() {
		getAllAlarms().getTeamAlarms().clear();
		allAlarms.getPlayerAlarms().clear();
		allAlarms.getMatchAlarms().clear();
	}

	@Override
	public TeamList getTeamList() {
		if (teamList == null) {
			teamList = new TeamListReadTask().getTeamList(this);
		}
		return teamList;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);
	}

	/**
	 * The Fan Zone badge page, while its tab shows, steps back first; once it is on its first step,
	 * back pops the stack.
	 */
	@Override
	public void onBackPressed() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.flMenuContent);
		if (fragment instanceof FanZoneTabFragment
				&& ((ViewPager) fragment.getView().findViewById(R.id.pager)).getCurrentItem() == 1) {
			Fragment badgeFragment = ((FanZoneTabFragment) fragment).findFragmentByPosition(1);
			if (badgeFragment instanceof OnBadgeBackPressCompleteListener
					&& ((OnBadgeBackPressCompleteListener) badgeFragment).onBackPressed()) {
				return;
			}
		}
		super.onBackPressed();
	}
}
