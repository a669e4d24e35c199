/*
 * Collects a name, an email and a message and checks them in that order. When all pass, it logs
 * the wish to Flurry and Google Analytics and then opens DownLoadWishActivity with the three
 * values as extras.
 */
package com.wi.kkr.slidingmenu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.wi.kkr.R;
import com.wi.kkr.slidingmenu.activity.DownLoadWishActivity;

import java.util.HashMap;

public class FanZoneWishFragment extends SherlockFragment implements View.OnClickListener{

	protected static final String TAG = "FanZoneTabWishFragment";
	private View view;
	ImageView ivSendMessage;
	EditText etName,etEmail,etMessage;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.frag_fanzone_wish, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The views are looked up here, after onCreateView has stored the inflated layout in view.
		etName = (EditText) view.findViewById(R.id.etName);
		etEmail = (EditText) view.findViewById(R.id.etEmail);
		etMessage = (EditText) view.findViewById(R.id.etMessage);
		ivSendMessage = (ImageView) view.findViewById(R.id.ivSendMessage);
		
		
		ivSendMessage.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivSendMessage:

			
			// The checks run in order, and only the first one that fails shows its toast. Name,
			// email and message must each be non-blank after trimming.
			if(etName.getText().toString().trim().isEmpty())
			{
				Toast.makeText(getSherlockActivity(), "Enter Name", Toast.LENGTH_SHORT).show();
			}
			else if(etEmail.getText().toString().trim().isEmpty())
			{
				Toast.makeText(getSherlockActivity(), "Enter Email Id", Toast.LENGTH_SHORT).show();
			}
			else if(!isValidEmail(etEmail.getText().toString()))
			{
				Toast.makeText(getSherlockActivity(), "Invalid Email Id", Toast.LENGTH_SHORT).show();
			}
			else if(etMessage.getText().toString().trim().isEmpty())
			{
				Toast.makeText(getSherlockActivity(), "Enter Message", Toast.LENGTH_SHORT).show();
			}
			else
			{
				// The values are sent untrimmed, exactly as typed.
				String getName = etName.getText().toString();
				String getEmail = etEmail.getText().toString();
				String getMessage = etMessage.getText().toString();
				
				HashMap<String, String> eventMap = new HashMap<String, String>();
				 eventMap.put("Name", getName);
				 eventMap.put("Email", getEmail);
				 eventMap.put("Message", getMessage);
				
				// Both analytics calls receive the same map and run before the activity starts.
				triggerFlurryEvent(eventMap);
				triggerGoogleAnalyticsEvent(eventMap);
				
				Intent in = new Intent(getSherlockActivity(), DownLoadWishActivity.class);
				in.putExtra("WISH_NAME", getName);
				in.putExtra("WISH_EMAIL", getEmail);
				in.putExtra("WISH_MESSAGE", getMessage);
				getSherlockActivity().startActivity(in);
			}
			
			
			break;
		}
	}
	
	
	private void triggerFlurryEvent(HashMap<String, String> eventMap) {
		// A Flurry session is opened and closed around this single event.
		FlurryAgent.onStartSession(getSherlockActivity(), "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("Wish Submitted", eventMap);
        FlurryAgent.onEndSession(getSherlockActivity());
		
	}
	
	private void triggerGoogleAnalyticsEvent(HashMap<String, String> eventMap) {
		
		EasyTracker easyTracker = EasyTracker.getInstance(getSherlockActivity());
    	// The toString of the whole map becomes the event label, and no value is sent.
    	easyTracker.send(MapBuilder
        	      .createEvent("Fanzone Wish Submitted",     // Event category (required)
        	                   "Wish",  // Event action (required)
        	                  eventMap.toString(),   // Event label
        	                   null)            // Event value
        	      .build()
        	    );
	}
	
	/**
	 * Returns false for null. Otherwise the whole text must match Android's EMAIL_ADDRESS pattern.
	 */
	private final static boolean isValidEmail(CharSequence target) {
		if (target == null)
			return false;
		else
			return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}
	
}
