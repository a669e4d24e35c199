/*
 * Lists upcoming fixtures, optionally after one "updating" placeholder row, and lets the user
 * follow KKR fixtures and open a ticket page. For a fixture whose label contains KKR, getView
 * shows a follow row. Its checkbox mirrors whether the host activity's alarm set holds the match
 * id. Toggling it adds or removes that alarm and then asks the activity to write the alarms to
 * disk. While a preference flag is unset, a check also sets the flag and shows an explanatory
 * dialog. The host activity must implement IDiskReadActivity, because both the alarms and the disk
 * write come from it.
 */
package com.wi.kkr.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wi.kkr.R;
import com.wi.kkr.dataobject.AllAlarms;
import com.wi.kkr.dataobject.FixtureMatchDetails;
import com.wi.kkr.old.IDiskReadActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ScheduleUpcomingAdapter extends ArrayAdapter<FixtureMatchDetails> {
    private Activity                          activity;
    private ArrayList<FixtureMatchDetails>    fixtureMatchDetailsList;
    private ResultsHolder                     resultsHolder;
    private boolean                           showUpdatingRow;


    public ScheduleUpcomingAdapter(Activity activity, ArrayList<FixtureMatchDetails> fixtureMatchDetailsList,
            boolean showUpdatingRow) {

        // -1 is passed as the layout because getView inflates its own layouts.
        super(activity, -1, fixtureMatchDetailsList);

        this.activity = activity;
        this.fixtureMatchDetailsList = fixtureMatchDetailsList;
        this.showUpdatingRow = showUpdatingRow;

    }


    /**
     * When shown, the placeholder counts as one extra item ahead of the fixtures.
     */
    public int getCount() {
        return fixtureMatchDetailsList.size() + (showUpdatingRow ? 1 : 0);
    }


    public View getView(int position, View convertView, android.view.ViewGroup parent) {
        // Tagging the placeholder null makes the check below refuse to reuse it as a fixture row.
        if (position == 0 && showUpdatingRow) {
            View tempView = activity.getLayoutInflater().inflate(R.layout.listview_updating_row, parent, false);
            tempView.setTag(null);
            return tempView;
        } else {
            // Rows built here get no tag, so every fixture row is freshly inflated. Its checkbox
            // therefore starts with no listener attached.
            if (convertView == null || convertView.getTag() == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.schedule_upcoming_items, parent, false);
                resultsHolder = new ResultsHolder();
                resultsHolder.tvMatchDetails = (TextView) convertView.findViewById(R.id.tvMatchDetails);
                resultsHolder.tvMatchDate = (TextView) convertView.findViewById(R.id.tvMatchDate);
                resultsHolder.tvMatchVenue = (TextView) convertView.findViewById(R.id.tvMatchVenue);
                resultsHolder.ivBuyTickets = (ImageView) convertView.findViewById(R.id.ivBuyTickets);
                resultsHolder.cbScheduleUpcomingFollow = (CheckBox) convertView.findViewById(R.id.cbScheduleUpcomingFollow);
                resultsHolder.llFollowRow = (LinearLayout) convertView.findViewById(R.id.llFollowRow);
            }

            // With the placeholder shown, position 1 reads list index 0.
            final FixtureMatchDetails fixtureMatchDetails = fixtureMatchDetailsList.get(position-(showUpdatingRow ? 1 : 0));
            
            String matchDetailsString = fixtureMatchDetails.matchNumber + ": " + fixtureMatchDetails.teamAShort + " v/s " + fixtureMatchDetails.teamBShort;
            resultsHolder.tvMatchDetails.setText(matchDetailsString);
            // Shows, for example, "Date/Time: Apr 08/" followed by matchTimeIst. The month name
            // follows the device's default locale.
            resultsHolder.tvMatchDate.setText("Date/Time: "
                    + new SimpleDateFormat("MMM dd").format(fixtureMatchDetails.matchDateIst) + "/"
                    + fixtureMatchDetails.matchTimeIst);
            resultsHolder.tvMatchVenue.setText("Venue: " + fixtureMatchDetails.venue);
            
            if (matchDetailsString.contains("KKR")){
                convertView.setBackgroundResource(R.drawable.pointstable_kkr_gradient);
                resultsHolder.tvMatchDetails.setTextColor(activity.getResources().getColor(R.color.app_background_dark_purple));
                resultsHolder.tvMatchDate.setTextColor(activity.getResources().getColor(R.color.app_background_dark_purple));
                resultsHolder.tvMatchVenue.setTextColor(activity.getResources().getColor(R.color.app_background_dark_purple));
                resultsHolder.llFollowRow.setVisibility(View.VISIBLE);
                
                // Only fixtures with KKR as team A show the tickets button.
                if(fixtureMatchDetails.teamAShort.contains("KKR")) {
                    resultsHolder.ivBuyTickets.setVisibility(View.VISIBLE);
                }
                
                // The checked state is restored before this row's listener is attached below, so
                // restoring it adds, removes or writes no alarm.
                if (getAllAlarms().getMatchAlarms().containsKey(fixtureMatchDetails.mchId)) {
                    resultsHolder.cbScheduleUpcomingFollow.setChecked(true);
                } else {
                    resultsHolder.cbScheduleUpcomingFollow.setChecked(false);
                }
                
                resultsHolder.cbScheduleUpcomingFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.follow_selector, 0, 0, 0);
                
                resultsHolder.cbScheduleUpcomingFollow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // The preference flag limits the explanatory dialog to the first
                            // follow. commit writes the flag synchronously before the dialog
                            // opens.
                            if (!activity.getSharedPreferences("SHARE_PREF_KEY_FOLLOW_MATCH", Context.MODE_PRIVATE).getBoolean(
                                    "PREF_KEY_FOLLOW_MATCH", false)) {
                                
                                activity.getSharedPreferences("SHARE_PREF_KEY_FOLLOW_MATCH", Context.MODE_PRIVATE).edit()
                                        .putBoolean("PREF_KEY_FOLLOW_MATCH", true).commit();
                                
                                showAlertDialog2();
                               
                            }
                            // The alarm is keyed by match id and carries an "A vs B" label and
                            // both team ids.
                            getAllAlarms().addMatchAlarm(fixtureMatchDetails.mchId,
                                    fixtureMatchDetails.teamAShort + " vs " + fixtureMatchDetails.teamBShort,
                                    fixtureMatchDetails.teamAId, fixtureMatchDetails.teamBId);

                            
                        } else {
                            getAllAlarms().removeMatchAlarm(fixtureMatchDetails.mchId);
                        }
                        
                        ((IDiskReadActivity) activity).writeAlarmsToDisk();
                        
                    }
                });
                
                resultsHolder.ivBuyTickets.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        String url;
                        
                        // Fixture ids of 175938 and above open the first ticket link; lower ids,
                        // such as 175937, open the second.
                        if(fixtureMatchDetails.mchId >= 175938) {
                            url = "http://bit.ly/1nILzuQ";
                        } else {
                            url = "https://ticketgenie.in/Cricket/KKR-IPL-2015";
                        }
                        
                        // The link opens in whichever app handles ACTION_VIEW for that URI.
                        Intent buyTicketsIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        activity.startActivity(buyTicketsIntent);
                    }
                });
                
            } else {
                // Fixtures without KKR in the label hide the follow row.
                resultsHolder.llFollowRow.setVisibility(View.GONE);
            }
            
            return convertView;
        }
    }
    
    
    /**
     * Reads the alarms from the host activity on every call, so the adapter keeps no alarm state
     * of its own.
     */
    private AllAlarms getAllAlarms() {
        return ((IDiskReadActivity) activity).getAllAlarms();
    }
    
    
    /**
     * Builds the follow explanation. Its HTML message is rendered through Html.fromHtml, and the
     * OK button only dismisses the dialog.
     */
    void showAlertDialog2(){
        
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        
        alertDialogBuilder.setTitle("Follow");
        alertDialogBuilder.setMessage(Html.fromHtml("<html><body>" +
        		"<h5>You would get alerts during the match in the following cases</h5>" +
        		"<p>&bull; Reminder before the match starts</p>" +
        		"<p>&bull; Every 5 overs</p>" +
        		"<p>&bull; At the fall of every wicket</p>" +
        		"<p>&bull; Chasing team needs 20 runs to win</p>" +
        		"</body></html>"))
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog,int id) {
                          dialog.dismiss();
                     }
                  });     
         
                     // Show Alert 
                     AlertDialog alertDialog = alertDialogBuilder.create();
                     alertDialog.show();
    }
    
    
    /**
     * Holds the views of the fixture row currently being filled.
     */
    static class ResultsHolder {
        TextView  tvMatchDetails;
        TextView  tvMatchDate;
        TextView  tvMatchVenue;
        ImageView ivBuyTickets;
        CheckBox  cbScheduleUpcomingFollow;
        LinearLayout llFollowRow;
    }
}
