/*
 * Alerts landing screen with a banner carousel and four tappable entries. init sizes and starts an
 * AutoScrollViewPager with three banner drawables and binds the entries to onClick. setData then
 * attaches the image adapter and the CirclePageIndicator, so init must run first because it fills
 * imageIdList and the pager fields. Each entry pushes a new fragment through the hosting activity,
 * which onClick casts to MenuChangeActivity.
 */
package com.wi.kkr.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.wi.kkr.AutoScrollViewPager;
import com.viewpagerindicator.CirclePageIndicator;
import com.wi.kkr.MenuChangeActivity;
import com.wi.kkr.R;
import com.wi.kkr.adapter.SetAlertImageAdapter;
import com.wi.kkr.tab.fragment.ScheduleTabsFragment;
import com.wi.kkr.tab.fragment.TeamAlertsTabFragment;
import com.wi.kkr.tab.fragment.TeamTabFragment;

import java.util.ArrayList;

public class SetAlertsFragment extends SherlockFragment implements View.OnClickListener{

	private View view;
	private AutoScrollViewPager vpSetAlerts;
	private CirclePageIndicator cpSetAlerts;
	private ArrayList<Integer> imageIdList;
	private LinearLayout llKKRTeamAlerts;
	private LinearLayout llKnightAlerts;
	private LinearLayout llIPLMatchAlerts;
	private TextView tvSetAlertsManageYourAlerts;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		view = inflater.inflate(R.layout.frag_setalerts,null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		init();
		setData();
	}
	
	private void setData(){

		vpSetAlerts.setAdapter( new SetAlertImageAdapter(getSherlockActivity(), imageIdList));
		cpSetAlerts.setViewPager(vpSetAlerts);
		
	}
	
	private void init() {
		
		// Reads the default display's width in pixels to size the banner. For example, 1080 gives
		// a 540-pixel height through the integer halving at the end of init.
		Display display = ((WindowManager) getSherlockActivity()
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth();

		llKKRTeamAlerts = (LinearLayout) view.findViewById(R.id.llSetAlertsKKRTeamAlerts);
		llKnightAlerts = (LinearLayout) view.findViewById(R.id.llSetAlertsKnightAlerts);
		llIPLMatchAlerts = (LinearLayout) view.findViewById(R.id.llSetAlertsIPLMatchAlerts);
		tvSetAlertsManageYourAlerts = (TextView) view.findViewById(R.id.tvSetAlertsManageYourAlerts);
		vpSetAlerts = (AutoScrollViewPager) view.findViewById(R.id.vpSetAlerts);
		cpSetAlerts  = (CirclePageIndicator) view.findViewById(R.id.cpSetAlerts);
		
		// The fragment itself handles all four clicks and dispatches on view id.
		llKKRTeamAlerts.setOnClickListener(this);
		llKnightAlerts.setOnClickListener(this);
		llIPLMatchAlerts.setOnClickListener(this);
		tvSetAlertsManageYourAlerts.setOnClickListener(this);
		
		// The banner order follows the order of these additions.
		imageIdList = new ArrayList<Integer>();
		imageIdList.add(R.drawable.kkr_banner1);
		imageIdList.add(R.drawable.kkr_banner2);
		imageIdList.add(R.drawable.kkr_banner3);

		// Auto-scroll starts here in init, before setData attaches the adapter.
		vpSetAlerts.setInterval(3000);
		vpSetAlerts.startAutoScroll();
		vpSetAlerts.setStopScrollWhenTouch(true);
		vpSetAlerts.setCycle(true);
		vpSetAlerts.setDirection(1);
		vpSetAlerts.setSlideBorderMode(1);
		vpSetAlerts.setBorderAnimation(false);
		// Banner height is half the screen width
		vpSetAlerts.getLayoutParams().height=width/2;
		
	}
	
	@Override
	public void onClick(View view) 
	{
		// The parameter hides the field of the same name, so the id comes from the clicked view.
		switch (view.getId()) {
		case R.id.llSetAlertsKKRTeamAlerts:
			Bundle bundle = new Bundle();
			TeamAlertsTabFragment teamAlertsTabFragment = new TeamAlertsTabFragment();
			// Both team entries set the same boolean argument under EXTRA_SHOW_ALARMS_PAGE.
			bundle.putBoolean("EXTRA_SHOW_ALARMS_PAGE", true);
			teamAlertsTabFragment.setArguments(bundle);
			((MenuChangeActivity)getSherlockActivity()).addFragment(teamAlertsTabFragment);
			break;
			
		case R.id.llSetAlertsKnightAlerts:
			// Case labels share one switch scope, so the bundle declared in the first case is
			// reused here, not declared again.
			bundle = new Bundle();
			TeamTabFragment teamTabFragment=new TeamTabFragment();
			bundle.putBoolean("EXTRA_SHOW_ALARMS_PAGE", true);
			teamTabFragment.setArguments(bundle);
			((MenuChangeActivity)getSherlockActivity()).addFragment(teamTabFragment);
			break;
			
		case R.id.llSetAlertsIPLMatchAlerts:
			// The schedule tabs open without arguments.
			ScheduleTabsFragment scheduleTabsFragment = new ScheduleTabsFragment();
			((MenuChangeActivity)getSherlockActivity()).addFragment(scheduleTabsFragment);
			break;
			
		case R.id.tvSetAlertsManageYourAlerts:			
			// The manage-alerts link opens a KKRFragment without arguments.
			KKRFragment kkrFragment=new KKRFragment();
			((MenuChangeActivity)getSherlockActivity()).addFragment(kkrFragment);
			break;

		default:
			// Clicks on any other id are ignored.
			break;
		}
	}

}
