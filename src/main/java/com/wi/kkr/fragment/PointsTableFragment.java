/*
 * Shows a points table downloaded in the background. onActivityCreated runs after onCreateView has
 * stored the inflated view, so init can bind the widgets and show the loading panel before
 * fetchData starts a PointsTableAsyncTask. The task's listener sends the downloaded map to setData
 * or a failure flag to displayNetworkError. setData turns the map keys into group headers, gives
 * headers and map to an ExpandablePointsTableListAdapter, and expands every group. Its group-click
 * listener stops groups from collapsing.
 */
package com.wi.kkr.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.wi.kkr.R;
import com.wi.kkr.adapter.ExpandablePointsTableListAdapter;
import com.wi.kkr.asyncktask.PointsTableAsyncTask;
import com.wi.kkr.asyncktask.PointsTableAsyncTask.DataDownloadListener;
import com.wi.kkr.dataobject.PointsTableRow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

public class PointsTableFragment extends SherlockFragment {
	private View view;
	private TextView tvDate;
	private ExpandableListView explvPointsTable;
	private LinearLayout llPointsTableLoading;
	private TextView tvPointsTableLoading;
	private ProgressBar pbPointsTableLoading;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment adds no items to the action bar.
		setHasOptionsMenu(false);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the layout root's own layout_ attributes are not resolved against
		// the container. The view is kept so init can look up children later.
		view = inflater.inflate(R.layout.frag_pointstable, null);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must come first because both download callbacks change the loading views it binds.
		init();
		fetchData();
	}

	private void init() {
		explvPointsTable = (ExpandableListView) view.findViewById(R.id.explvPointsTableList);
		tvDate = (TextView) view.findViewById(R.id.tvPointsTableDate);
		// The date is the device's current date in day-month-year form when the view is set up,
		// not a time taken from the downloaded data.
		tvDate.setText("Last Updated On: "+getDate());
		llPointsTableLoading = (LinearLayout) view.findViewById(R.id.llPointsTableLoading);
		tvPointsTableLoading = (TextView) view.findViewById(R.id.tvPointsTableLoading);
		pbPointsTableLoading = (ProgressBar) view.findViewById(R.id.pbPointsTableLoading);
		// The panel, text and spinner stay visible until setData or displayNetworkError changes
		// them.
		llPointsTableLoading.setVisibility(View.VISIBLE);
		tvPointsTableLoading.setVisibility(View.VISIBLE);
		pbPointsTableLoading.setVisibility(View.VISIBLE);
		
	}

	private void setData(LinkedHashMap<String, ArrayList<PointsTableRow>> ptRow) {
		// Logs the number of groups (map keys) at error level, or 0 for a null map.
		Log.e("points table", "Total rows="+(ptRow != null ? ptRow.size() : 0));
		// The adapter needs the activity as its context, so a detached fragment is treated like
		// missing data. The spinner is hidden and the panel stays up with the message.
		if(ptRow == null || ptRow.size() ==0 || getSherlockActivity()==null) {
			pbPointsTableLoading.setVisibility(View.GONE);
			tvPointsTableLoading.setText("Points table not available");
			return;
		}
		// LinkedHashMap iterates in insertion order, so groups appear in the order the task
		// inserted its keys.
		ArrayList<String> header = new ArrayList<String>();
		for (String h : ptRow.keySet())
			header.add(h);

		llPointsTableLoading.setVisibility(View.GONE);
		ExpandablePointsTableListAdapter explAdapter = new ExpandablePointsTableListAdapter(getSherlockActivity(), header, ptRow);
		explvPointsTable.setAdapter(explAdapter);
		
		// Every group starts expanded, one expandGroup call per group index.
		for (int i = 0; i < explAdapter.getGroupCount(); i++) {
			explvPointsTable.expandGroup(i);
		}
		
		explvPointsTable.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {
				// Returning true consumes the click so the default collapse never runs, and
				// tapping a header leaves its group open.
				explvPointsTable.expandGroup(groupPosition);
				return true;
			}
		});
	}


	/**
	 * Uses the default time zone and locale.
	 */
	private String getDate() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		String date = df.format(cal.getTime());
		return date;
	}

	private void fetchData() {
		PointsTableAsyncTask ptAsyncTask = new PointsTableAsyncTask();
		ptAsyncTask.setDataDownloadListener(new DataDownloadListener() {

			@Override
			public void dataDownloadedSuccessfully(Object data) {
				// The listener delivers an Object, and the cast assumes the task supplies this map
				// of headers to rows.
				setData((LinkedHashMap<String, ArrayList<PointsTableRow>>) data);
			}

			@Override
			public void dataDownloadFailed(boolean isFileNotFound) {
				displayNetworkError(isFileNotFound);
			}
		});
		// The standings address is the task's only execute argument.
		ptAsyncTask.execute(new String[] {"http://standings.example/v2/standings/t20champions_table.xml"});

	}

	private void displayNetworkError(boolean isFileNotFound) 
	{
		// A fragment that has left its activity has nothing to show the error on.
		if (getSherlockActivity() == null) {
			return;
		}
		// A file-not-found failure shows a dialog and leaves the loading panel and spinner as they
		// were.
		if(isFileNotFound == true)
		{
		AlertDialog alertDialog = new AlertDialog.Builder(getSherlockActivity())
		.setTitle("Points Table unavailable")
		.setMessage("Sorry! We don't seem to have the details for the points table.")
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			// The handler is empty; pressing a positive button on an AlertDialog dismisses it by
			// default.
			public void onClick(DialogInterface dialog, int which) {

				}
		})
		.create();

		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});

		alertDialog.show();
		} 
		else 
		{
			// Any other failure stops the spinner and puts the error in the panel, and also shows
			// it as a long toast.
			pbPointsTableLoading.setVisibility(View.GONE);
			tvPointsTableLoading.setText("An error occured while retrieving points table");
			Toast.makeText(getSherlockActivity(), "An error occured while retrieving points table", Toast.LENGTH_LONG).show();
		}
	}
}
