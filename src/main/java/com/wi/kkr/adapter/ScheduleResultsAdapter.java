/*
 * Lists finished matches, optionally after one "updating" placeholder row, and opens a match's
 * full score card when its row is tapped. When the placeholder is shown, getCount adds one and
 * getView shifts every other position down by one before reading the list. Rows whose label
 * contains KKR get a highlighted background, purple text and a selected score card icon. The host
 * activity must be a MenuChangeActivity, because a tap hands the new fragment to it.
 */
package com.wi.kkr.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wi.kkr.MenuChangeActivity;
import com.wi.kkr.R;
import com.wi.kkr.dataobject.ResultMatchDetails;
import com.wi.kkr.fragment.LiveScoreCardFragment;

import java.util.ArrayList;

public class ScheduleResultsAdapter extends ArrayAdapter<ResultMatchDetails> {
    private Activity  activity;
    private ArrayList<ResultMatchDetails> resultMatchDetailsList;
    private ResultsHolder resultsHolder;
    private boolean showUpdatingRow;


    /**
     * When showUpdatingRow is true, position 0 is the updating row.
     */
    public ScheduleResultsAdapter(Activity activity, ArrayList<ResultMatchDetails> resultMatchDetailsList,
            boolean showUpdatingRow) {
        // -1 is passed as the layout because getView inflates its own layouts.
        super(activity, -1, resultMatchDetailsList);

        this.activity = activity;
        this.resultMatchDetailsList = resultMatchDetailsList;
        this.showUpdatingRow = showUpdatingRow;

    }


    @Override
    public int getCount() {
        return resultMatchDetailsList.size() + (showUpdatingRow ? 1 : 0);
    }


    public View getView(int position, View convertView, android.view.ViewGroup parent) {
        // The placeholder is tagged null so that, if the list hands it back as convertView, the
        // tag check below refuses it and a match row is inflated instead.
        if (position == 0 && showUpdatingRow) {
            View tempView = activity.getLayoutInflater().inflate(R.layout.listview_updating_row, parent, false);
            tempView.setTag(null);
            return tempView;
        } else {
            // No match row is given a tag here, so this test passes on every call. Each match row
            // is inflated anew, and the shared resultsHolder field always belongs to the row being
            // filled.
            if (convertView == null || convertView.getTag() == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.schedule_resultslist_items, parent, false);
                resultsHolder = new ResultsHolder();
                resultsHolder.tvMatchDetails = (TextView) convertView.findViewById(R.id.tvMatchDetails);
                resultsHolder.tvMatchResult = (TextView) convertView.findViewById(R.id.tvMatchResult);
                resultsHolder.ivScoreCard = (ImageView) convertView.findViewById(R.id.ivScoreCard);
                resultsHolder.llScheduleResultsRow = (LinearLayout) convertView.findViewById(R.id.llScheduleResultsRow);
                
            }

            // With the placeholder shown, position 3 reads list index 2; without it, position 3
            // reads index 3.
            final ResultMatchDetails matchDetails = resultMatchDetailsList.get(position-(showUpdatingRow ? 1 : 0));
            
            String matchDetailsString = matchDetails.matchNumber + ": " + matchDetails.teamAShort + " v/s " + matchDetails.teamBShort;
            resultsHolder.tvMatchDetails.setText(matchDetailsString);
            resultsHolder.tvMatchResult.setText(matchDetails.result);
            
            // The highlight depends on the composed label, so a KKR short name on either side
            // triggers it.
            if (matchDetailsString.contains("KKR")){
                convertView.setBackgroundResource(R.drawable.pointstable_kkr_gradient);
                resultsHolder.tvMatchDetails.setTextColor(activity.getResources().getColor(R.color.app_background_dark_purple));
                resultsHolder.tvMatchResult.setTextColor(activity.getResources().getColor(R.color.app_background_dark_purple));
                resultsHolder.ivScoreCard.setImageResource(R.drawable.full_scorecard_selected);
            }
 
            resultsHolder.llScheduleResultsRow.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    LiveScoreCardFragment liveScoreCardFragment = new LiveScoreCardFragment();
                    
                    Bundle args = new Bundle();
                    // The tapped match's file name and the notification flag reach the score card
                    // fragment as its arguments. matchDetails is final so that the listener can
                    // capture it.
                    args.putBoolean("IS_NOTIFICATION", true);
                    args.putString("NOTIFICATION_MATCHFILE", matchDetails.matchFile);
                    liveScoreCardFragment.setArguments(args);
                    ((MenuChangeActivity) activity).addFragment(liveScoreCardFragment);
                }
            });

            return convertView;
        }
    }


    static class ResultsHolder {
        TextView  tvMatchDetails;
        TextView  tvMatchResult;
        ImageView ivScoreCard;
        LinearLayout llScheduleResultsRow;
    }
}
