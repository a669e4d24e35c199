/*
 * Shows upcoming fixtures for KKRConstants.iplSeriesId from two sources. A read task delivers
 * stored fixtures to onFixturesFetchFromFileComplete, and a fetch task started next delivers
 * server fixtures to onFixturesFetchComplete. Each callback redraws through populateDataOnScreen,
 * and the later one wins. The list from the stored read is kept in a field so a failed server
 * fetch can show it again. isFixturesDataFetched is passed negated to the adapter to mark whether
 * the server callback has run.
 */
package com.wi.kkr.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.wi.kkr.KKRConstants;
import com.wi.kkr.R;
import com.wi.kkr.adapter.ScheduleUpcomingAdapter;
import com.wi.kkr.asyncktask.FixturesFetchAsyncTask;
import com.wi.kkr.asyncktask.FixturesReadAsyncTask;
import com.wi.kkr.asynctask.listener.FixturesReadListener;
import com.wi.kkr.dataobject.FixtureMatchDetails;
import com.wi.kkr.dataobject.FixturesList;

import java.util.ArrayList;

public class ScheduleUpcomingFragment extends SherlockFragment implements FixturesReadListener 
{

	private View view;
	private ListView lvResultsList;
	private ArrayList<FixtureMatchDetails> upcomingMatchesListFromFile;
	private LinearLayout llLoadingView;
	private ProgressBar pbScheduleLoading;
	private TextView tvScheduleLoading;
	/**
	 * Starts false, and only onFixturesFetchComplete sets it to true.
	 */
	private Boolean isFixturesDataFetched = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_schedule,null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		init();
		
		// Read Data
		FixturesReadAsyncTask fixturesReadTask = new FixturesReadAsyncTask();
		// Passes the activity and this fragment as the read task's listener.
		fixturesReadTask.execute(getSherlockActivity(), this);
		
		// Fetch data
		FixturesFetchAsyncTask task = new FixturesFetchAsyncTask(this);
		// The fetch runs alongside the read, and either may call back first.
		task.execute();
	}

	
	private void init() 
	{
		// Keeps the field non-null until the stored read replaces it. A server failure arriving
		// before that read shows "No match fixtures available".
		upcomingMatchesListFromFile = new ArrayList<FixtureMatchDetails>();
		lvResultsList = (ListView) view.findViewById(R.id.lvResultsList);
		llLoadingView = (LinearLayout)view.findViewById(R.id.llLoadingView);
		pbScheduleLoading=(ProgressBar)view.findViewById(R.id.pbScheduleLoading);
		tvScheduleLoading=(TextView)view.findViewById(R.id.tvScheduleLoading);
	    pbScheduleLoading.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void onFixturesFetchFromFileComplete(FixturesList fixtureList,boolean isSuccessful) 
	{
		// The value here becomes the fallback for a failed server fetch, and it can be null after
		// a failed read.
		upcomingMatchesListFromFile = fixtureList.getFixturesMatchesMap().get(KKRConstants.iplSeriesId);
		
		// A successful read with no entry for the series becomes an empty list. A failed read
		// stays null and shows the error text.
		if(upcomingMatchesListFromFile == null && isSuccessful)
			upcomingMatchesListFromFile = new ArrayList<FixtureMatchDetails>();
		
		populateDataOnScreen(upcomingMatchesListFromFile);
	}

	public void onFixturesFetchComplete(FixturesList fixtureList,	boolean isSuccessful) 
	{
		isFixturesDataFetched=true;
		ArrayList<FixtureMatchDetails> fixtureMatchDetailsFromServer = fixtureList.getFixturesMatchesMap().get(KKRConstants.iplSeriesId);
		
		if(!isSuccessful) 
		{
			// On failure the stored list is shown again, even though the flag now gives the
			// adapter false for it.
			populateDataOnScreen(upcomingMatchesListFromFile);
		}
		else if(fixtureMatchDetailsFromServer == null && isSuccessful)
		{
			// A successful response that lacks this series shows the empty-fixtures message.
			fixtureMatchDetailsFromServer = new ArrayList<FixtureMatchDetails>();
			populateDataOnScreen(fixtureMatchDetailsFromServer);
		}
		else 
		{
			populateDataOnScreen(fixtureMatchDetailsFromServer);
		}

	}
	
	private void populateDataOnScreen(ArrayList<FixtureMatchDetails> upcomingMatchesList)
	{
		// fixtureList is used without a null check before this point. Here a null list or a
		// detached fragment gives the error text.
		if(upcomingMatchesList==null || getSherlockActivity()==null){
		    llLoadingView.setVisibility(View.VISIBLE);
		    pbScheduleLoading.setVisibility(View.GONE);
		    tvScheduleLoading.setText("An error occured while retrieving schedule");
			return;
		}
		
		if(upcomingMatchesList.size()==0)
		{
			// The panel is shown again because an earlier call may have hidden it.
			llLoadingView.setVisibility(View.VISIBLE);
		    pbScheduleLoading.setVisibility(View.GONE);
		    tvScheduleLoading.setText("No match fixtures available");
		}
		else
		{
			llLoadingView.setVisibility(View.GONE);
			ScheduleUpcomingAdapter adapter = new ScheduleUpcomingAdapter(getSherlockActivity(), upcomingMatchesList, !isFixturesDataFetched);
			lvResultsList.setAdapter(adapter);
		}
	}

}
