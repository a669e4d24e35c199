/*
 * Shows match results for the series KKRConstants.iplSeriesId and may draw the list twice. A read
 * task loads stored results and calls onResultsFetchFromFileComplete; a fetch task started right
 * after it calls onResultsFetchComplete with server data. This code does not fix which of the two
 * finishes first, and the later callback decides what stays on screen. Both paths end in
 * populateDataOnScreen, which shows an error, a "no results" message or the list.
 * isResultsDataFetched reaches the adapter negated, so that argument is true only until the server
 * callback arrives.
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
import com.wi.kkr.adapter.ScheduleResultsAdapter;
import com.wi.kkr.asyncktask.ResultsFetchAsyncTask;
import com.wi.kkr.asyncktask.ResultsReadAsyncTask;
import com.wi.kkr.asyncktask.ResultsReadListener;
import com.wi.kkr.dataobject.ResultMatchDetails;
import com.wi.kkr.dataobject.ResultsList;

import java.util.ArrayList;

public class ScheduleResultsFragment extends SherlockFragment implements ResultsReadListener 
{

	private View view;
	private ListView lvResultsList;
	private ArrayList<ResultMatchDetails> resultMatchDetailsList;
	private LinearLayout llLoadingView;
	private ProgressBar pbScheduleLoading;
	private TextView tvScheduleLoading;
	/**
	 * Starts false, becomes true in onResultsFetchComplete and is never reset.
	 */
	private Boolean isResultsDataFetched = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		view = inflater.inflate(R.layout.frag_schedule,null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		init();
		
		// Read Data
		ResultsReadAsyncTask resultsReadTask = new ResultsReadAsyncTask();
		// The read task gets the activity and this fragment as its listener.
		resultsReadTask.execute(getSherlockActivity(), this);
		
		// Fetch data
		ResultsFetchAsyncTask task = new ResultsFetchAsyncTask(this);
		// Runs alongside the read task, so it may finish first.
		task.execute();

	}

	private void init() 
	{
		// This empty list is replaced by the first callback.
		resultMatchDetailsList = new ArrayList<ResultMatchDetails>();
		lvResultsList = (ListView) view.findViewById(R.id.lvResultsList);
		llLoadingView = (LinearLayout)view.findViewById(R.id.llLoadingView);
		pbScheduleLoading=(ProgressBar)view.findViewById(R.id.pbScheduleLoading);
		tvScheduleLoading=(TextView)view.findViewById(R.id.tvScheduleLoading);
	    pbScheduleLoading.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void onResultsFetchFromFileComplete(ResultsList resultList, boolean isSuccessful) 
	{
		// resultList is used without a null check, so every caller must pass a non-null
		// ResultsList. A missing series entry becomes an empty list only on a successful read; a
		// failed read keeps null, which shows the error text.
		resultMatchDetailsList = resultList.getResultsMatchesMap().get(KKRConstants.iplSeriesId);
		
		if(resultMatchDetailsList == null && isSuccessful)
			resultMatchDetailsList=new ArrayList<ResultMatchDetails>();
		
		populateDataOnScreen(resultMatchDetailsList);
	}

	public void onResultsFetchComplete( ResultsList resultList,	boolean isSuccessful) 
	{
		isResultsDataFetched=true;
		ArrayList<ResultMatchDetails> resultListFromServer = resultList.getResultsMatchesMap().get(KKRConstants.iplSeriesId);
		
		// On failure the server list is passed through unchanged. If it is null, the error text
		// replaces any stored results already shown.
		if(!isSuccessful) 
		{
			populateDataOnScreen(resultListFromServer);
		}
		else if(resultListFromServer == null && isSuccessful)
		{
			// A successful response without this series leads to the "No match results available"
			// message.
			resultListFromServer = new ArrayList<ResultMatchDetails>();
			populateDataOnScreen(resultListFromServer);
		}
		else 
		{
			populateDataOnScreen(resultListFromServer);
		}
		
	}

	private void populateDataOnScreen(ArrayList<ResultMatchDetails> resultMatchDetailsList)
	{
		// The panel is made visible again because an earlier call may have hidden it behind a
		// list.
		if(resultMatchDetailsList==null || getSherlockActivity()==null){
		    llLoadingView.setVisibility(View.VISIBLE);
		    pbScheduleLoading.setVisibility(View.GONE);
		    tvScheduleLoading.setText("An error occured while retrieving results");
			return;
		}
		
		if(resultMatchDetailsList.size()==0)
		{
			llLoadingView.setVisibility(View.VISIBLE);
		    pbScheduleLoading.setVisibility(View.GONE);
		    tvScheduleLoading.setText("No match results available");
		}
		else
		{
			llLoadingView.setVisibility(View.GONE);
			// After the server callback the third argument is false; for stored results it is
			// true.
			ScheduleResultsAdapter adapter = new ScheduleResultsAdapter(getSherlockActivity(), resultMatchDetailsList, !isResultsDataFetched);
			lvResultsList.setAdapter(adapter);
		}
	}
}
