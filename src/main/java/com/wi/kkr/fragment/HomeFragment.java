/*
 * Runs the home screen: an auto-scrolling image carousel fed by the host MenuChangeActivity, a
 * live-match bar, and six tiles that open other sections. onActivityCreated binds the tiles, shows
 * the "not live" panel in place of the live bar, starts an async fetch of match details, and
 * builds the carousel if images are already available. The live bar is later updated either by
 * that fetch's listener or by a local broadcast, which is registered only between onResume and
 * onPause. Every cast assumes the host activity is a MenuChangeActivity, so any other host throws
 * ClassCastException.
 */
package com.wi.kkr.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wi.kkr.AutoScrollViewPager;
import com.viewpagerindicator.CirclePageIndicator;
import com.wi.kkr.MenuChangeActivity;
import com.wi.kkr.R;
import com.wi.kkr.adapter.HomePageImageAdapter;
import com.wi.kkr.adapter.LiveMatchPagerAdapter;
import com.wi.kkr.asyncktask.LiveMatchDetailsFetchAsyncTask;
import com.wi.kkr.dataobject.AllMatchDetails;
import com.wi.kkr.dataobject.HomeImages;
import com.wi.kkr.tab.fragment.FanZoneTabFragment;
import com.wi.kkr.tab.fragment.ScheduleTabsFragment;
import com.wi.kkr.tab.fragment.SocialTabFragment;
import com.wi.kkr.tab.fragment.TeamTabFragment;

import java.util.ArrayList;

public class HomeFragment extends SherlockFragment implements View.OnClickListener
{
	private LinearLayout llHomeMatchNotLive;
	private ViewPager vpLiveBar;
	private boolean openMatchDetailsFragment = false;
	private AlertDialog alertDialog;
	private Context context;
	private LinearLayout llSocial;
	private LinearLayout llFanzone;
	private LinearLayout llTheKnights;
	private LinearLayout llSetAlerts;
	private LinearLayout llSchedule;
	private LinearLayout llPointsTable;
	private View view;
	private AutoScrollViewPager vpHome;
	private CirclePageIndicator cpHome;
	private ImageLoader imageLoader;
	/**
	 * Holds the host activity's homeScreenImagesList, assigned in onActivityCreated; while it is
	 * null the carousel is not set up.
	 */
	public ArrayList<HomeImages> homePageImages = null;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setHasOptionsMenu( false );
	}

	@Override
	public View onCreateView( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState )
	{
		// Kept in a field because init and initViewPager find their child views through it. With a
		// null parent, the container's layout parameters are not applied to the root.
		view = inflater.inflate( R.layout.frag_home , null );
		return view;
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState )
	{
		super.onActivityCreated( savedInstanceState );
		homePageImages = ((MenuChangeActivity) getSherlockActivity()).homeScreenImagesList;
		// init must run before initViewPager, because init sets imageLoader, which the carousel
		// adapter receives.
		init();
		vpLiveBar = (ViewPager) getView().findViewById( R.id.vpHomeLiveBar );
		llHomeMatchNotLive = (LinearLayout) getView().findViewById( R.id.llHomeMatchNotLive );
		// The "not live" panel is the default state until the fetch or a broadcast reports at
		// least one match.
		vpLiveBar.setVisibility( View.GONE );
		llHomeMatchNotLive.setVisibility( View.VISIBLE );
		refreshLiveScores();
		// The carousel is built only when the activity already holds the images; initViewPager is
		// public so it can also be called once they exist.
		if( null != homePageImages )
		{
			initViewPager( homePageImages );
		}
	}

	/**
	 * Binds the images to the auto-scrolling pager and its circle indicator. Pages advance every
	 * 3000 ms, stop when touched, and cycle back to the start.
	 */
	public void initViewPager( ArrayList<HomeImages> images )
	{
		HomePageImageAdapter homePageImageAdapter = new HomePageImageAdapter( getSherlockActivity() , imageLoader , images );
		vpHome = (AutoScrollViewPager) view.findViewById( R.id.vpHome );
		cpHome = (CirclePageIndicator) view.findViewById( R.id.cpHome );
		vpHome.setAdapter( homePageImageAdapter );
		// Sets the offscreen limit to the page count, so every image page stays alive; with 5
		// images, up to 5 pages are kept on each side of the current one.
		vpHome.setOffscreenPageLimit( homePageImageAdapter.getCount( ) );
		vpHome.setInterval( 3000 );
		vpHome.startAutoScroll();
		vpHome.setStopScrollWhenTouch( true );
		vpHome.setCycle( true );
		vpHome.setDirection( 1 );
		vpHome.setSlideBorderMode( 1 );
		cpHome.setViewPager( vpHome );
		vpHome.setBorderAnimation( false );
	}

	// Fetches the current match details and updates the live bar
	private void refreshLiveScores( )
	{
		// On failure the live bar is hidden; on success the result is cast to AllMatchDetails and
		// passed to updateLiveScoresOnScreen.
		LiveMatchDetailsFetchAsyncTask liveMatchDetailsFetchAsyncTask = new LiveMatchDetailsFetchAsyncTask( new LiveMatchDetailsFetchAsyncTask.DataDownloadListener( ) {
			@Override
			public void dataDownloadFailed( )
			{
				displayNetworkError( );				
			}

			@Override
			public void dataDownloadedSuccessfully( Object data )
			{
				updateLiveScoresOnScreen( (AllMatchDetails) data );
			}
		} );
		liveMatchDetailsFetchAsyncTask.execute( "" );
	}

	/**
	 * Chooses between the live bar and the "not live" panel by list size. For example, 2 matches
	 * show the bar with a 2-item adapter, and 0 matches show the panel. The adapter is replaced
	 * only while the fragment is attached to an activity.
	 */
	private void updateLiveScoresOnScreen( AllMatchDetails allMatchDetails )
	{
		if( allMatchDetails.matchDetailsList.size( ) > 0 )
		{
			vpLiveBar.setVisibility( View.VISIBLE );
			llHomeMatchNotLive.setVisibility( View.GONE );
			if( null != getSherlockActivity( ) )
			{
				vpLiveBar.setAdapter( new LiveMatchPagerAdapter( this , allMatchDetails.matchDetailsList ) );
			}
		}
		else
		{
			vpLiveBar.setVisibility( View.GONE );
			llHomeMatchNotLive.setVisibility( View.VISIBLE );
		}
	}

	@Override
	public void onPause( )
	{
		super.onPause( );
		// Pairs with the registration in onResume, so broadcasts reach this fragment only while it
		// is resumed.
		LocalBroadcastManager.getInstance( getSherlockActivity( ) ).unregisterReceiver( mMessageReceiver );
	}

	@Override
	public void onResume( )
	{
		super.onResume( );
		LocalBroadcastManager.getInstance( getSherlockActivity( ) ).registerReceiver( mMessageReceiver , new IntentFilter( "com.wi.kkr.REFRESH_LIVE_SCORE" ) );
	}

	// Handles live score refresh broadcasts
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive( Context context , Intent intent )
		{
			// The broadcast carries the match details under "ALL_MATCH_DETAILS" and an optional
			// alarms-updated flag, which defaults to false.
			AllMatchDetails allMatchDetails = (AllMatchDetails) intent.getSerializableExtra( "ALL_MATCH_DETAILS" );
			updateLiveScoresOnScreen( allMatchDetails );// updating the live bar content
			boolean isAlertsFileUpdated = intent.getBooleanExtra( "ALL_ALARMS_FILE_UPDATED", false );
			if( isAlertsFileUpdated )// the alarms file has changed, so the cached alarms are cleared
			{
				((MenuChangeActivity)getSherlockActivity()).setAllAlarms( null );
			}
		}
	};

	private void displayNetworkError( )
	{
		vpLiveBar.setVisibility( View.GONE );
		llHomeMatchNotLive.setVisibility( View.VISIBLE );
	}

	/**
	 * Public hook that forwards a LiveMatchDetailsFragment to the host activity; this fragment is
	 * passed to LiveMatchPagerAdapter.
	 */
	public void setLiveMatchDetailsFragmentInMainActivity( LiveMatchDetailsFragment liveMatchDetailsFragment )
	{
		((MenuChangeActivity) getSherlockActivity()).setLiveMatchDetailsFragment( liveMatchDetailsFragment );
	}

	private void init( )
	{
		llSocial = (LinearLayout) view.findViewById( R.id.llHomeSocial );
		llFanzone = (LinearLayout) view.findViewById( R.id.llHomeFanzone );
		llTheKnights = (LinearLayout) view.findViewById( R.id.llHomeTheKnights );
		llSetAlerts = (LinearLayout) view.findViewById( R.id.llHomeSetAlerts );
		llSchedule = (LinearLayout) view.findViewById( R.id.llHomeSchedule );
		llPointsTable = (LinearLayout) view.findViewById( R.id.llHomePointsTable );
		llSocial.setOnClickListener( this );
		llFanzone.setOnClickListener( this );
		llTheKnights.setOnClickListener( this );
		llSetAlerts.setOnClickListener( this );
		llSchedule.setOnClickListener( this );
		llPointsTable.setOnClickListener( this );
		// Uses the shared ImageLoader singleton, which the carousel adapter then receives.
		imageLoader = ImageLoader.getInstance( );
	}

	@Override
	public void onClick( View v )
	{
		// Each tile adds its section fragment and marks the matching menu item. The menu indices
		// run 1 to 6 in tile order: social, fanzone, team, alerts, schedule, points table.
		switch( v.getId( ) )
		{
			case R.id.llHomeSocial:
				( (MenuChangeActivity) getSherlockActivity( ) ).addFragment( new SocialTabFragment( ) );
				( (MenuChangeActivity) getSherlockActivity( ) ).updateActiveItemInMenu( 1 );
				break;
			case R.id.llHomeFanzone:
				( (MenuChangeActivity) getSherlockActivity( ) ).addFragment( new FanZoneTabFragment( ) );
				( (MenuChangeActivity) getSherlockActivity( ) ).updateActiveItemInMenu( 2 );
				break;
			case R.id.llHomeTheKnights:
				( (MenuChangeActivity) getSherlockActivity( ) ).addFragment( new TeamTabFragment( ) );
				( (MenuChangeActivity) getSherlockActivity( ) ).updateActiveItemInMenu( 3 );
				break;
			case R.id.llHomeSetAlerts:
				( (MenuChangeActivity) getSherlockActivity( ) ).addFragment( new SetAlertsFragment( ) );
				( (MenuChangeActivity) getSherlockActivity( ) ).updateActiveItemInMenu( 4 );
				break;
			case R.id.llHomeSchedule:
				( (MenuChangeActivity) getSherlockActivity( ) ).addFragment( new ScheduleTabsFragment( ));
				( (MenuChangeActivity) getSherlockActivity( ) ).updateActiveItemInMenu( 5 );
				break;
			case R.id.llHomePointsTable:
				( (MenuChangeActivity) getSherlockActivity( ) ).addFragment( new PointsTableFragment( ) );
				( (MenuChangeActivity) getSherlockActivity( ) ).updateActiveItemInMenu( 6 );
			default:
				break;
		}
	}

	/**
	 * The position argument is ignored, and the move is relative to the current page; ViewPager
	 * clamps a target past the last page to the last page.
	 */
	public void moveToNext( int position )
	{
		vpLiveBar.setCurrentItem( vpLiveBar.getCurrentItem( ) + 1 , true );
	}

	/**
	 * Same as moveToNext but one page back; at page 0 the target of -1 is clamped to 0, so the bar
	 * stays put.
	 */
	public void moveToPrev( int position )
	{
		vpLiveBar.setCurrentItem( vpLiveBar.getCurrentItem( ) - 1 , true );
	}

}
