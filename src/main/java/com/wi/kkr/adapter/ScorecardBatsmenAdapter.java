/*
 * Builds one score card row per batsman, showing name, dismissal, runs, balls, fours, sixes and a
 * whole-number strike rate on alternating backgrounds. Names that KKRConstants.isKKRPlayer accepts
 * are underlined, and tapping their row opens that player's alerts screen through the host
 * MenuChangeActivity. The calling fragment supplies the activity for inflation, colours and
 * navigation, so it must be attached whenever rows are built or tapped.
 */
package com.wi.kkr.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wi.kkr.KKRConstants;
import com.wi.kkr.MenuChangeActivity;
import com.wi.kkr.R;
import com.wi.kkr.fullcarddo.FCBatsman;
import com.wi.kkr.tab.fragment.PlayerAlertsTabFragment;

import java.util.ArrayList;

public class ScorecardBatsmenAdapter extends ArrayAdapter<FCBatsman> {
    private Fragment             callingFragment;
    private int                  layoutResourceId;
    private ArrayList<FCBatsman> fCBatsmanList = null;
    
    
    /**
     * The layout must contain every view id looked up in getView, since each row is inflated from
     * it.
     */
    public ScorecardBatsmenAdapter(Fragment callingFragment, int layoutResourceId, ArrayList<FCBatsman> fCBatsmanList) {
        super(callingFragment.getActivity(), layoutResourceId, fCBatsmanList);
        
        this.layoutResourceId = layoutResourceId;
        this.callingFragment  = callingFragment;
        this.fCBatsmanList    = fCBatsmanList;
    }
    
    
    @Override
    public View getView(final   int     position, View convertView, ViewGroup parent) {
        // convertView is ignored, and every call inflates a new row and a new holder. No listener
        // or colour carries over from a previous batsman.
        LayoutInflater  inflater = callingFragment.getActivity().getLayoutInflater();
        View            row      = inflater.inflate(layoutResourceId, parent, false);
        
        FCBatsmenHolder fcBatsmenHolder = new FCBatsmenHolder();
        fcBatsmenHolder.llScorecardBatsman = (LinearLayout) row.findViewById(R.id.llScorecardBatsman);
        fcBatsmenHolder.tvBatName          = (TextView) row.findViewById(R.id.tvBatName);
        fcBatsmenHolder.tvBatHowOut        = (TextView) row.findViewById(R.id.tvBatHowOut);
        fcBatsmenHolder.tvBatRuns          = (TextView) row.findViewById(R.id.tvBatRuns);
        fcBatsmenHolder.tvBatBalls         = (TextView) row.findViewById(R.id.tvBatBalls);
        fcBatsmenHolder.tvBatFours         = (TextView) row.findViewById(R.id.tvBatFours);
        fcBatsmenHolder.tvBatSixes         = (TextView) row.findViewById(R.id.tvBatSixes);
        fcBatsmenHolder.tvBatStrikeRate    = (TextView) row.findViewById(R.id.tvBatStrikeRate);
        row.setTag(fcBatsmenHolder);
        
        
        final   FCBatsman     fCBatsman  = fCBatsmanList.get(position);
        // A null name leaves the name field as the layout defines it, and sets no tap handler.
        if(fCBatsman.batsmanName != null) {
            SpannableString playerNameSpan = new SpannableString(fCBatsman.batsmanName);
            if(KKRConstants.isKKRPlayer(    fCBatsman.playerId)) {
                playerNameSpan.setSpan(new UnderlineSpan(), 0, playerNameSpan.length(), 0);
                
                // The listener goes on the llScorecardBatsman layout rather than on the name text.
                fcBatsmenHolder.llScorecardBatsman.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        PlayerAlertsTabFragment playerAlertsTabFragment = new PlayerAlertsTabFragment();
                        
                        Bundle  bundle = new Bundle();
                        bundle.putBoolean(      "EXTRA_SHOW_ALARMS_PAGE", false);
                        // The player object is looked up by id in KKRConstants.playerMap and
                        // passed as a Serializable, along with EXTRA_SHOW_ALARMS_PAGE set to
                        // false.
                        bundle.putSerializable( "PLAYER", KKRConstants.playerMap.get(fCBatsman.playerId));
                        
                        playerAlertsTabFragment.setArguments(   bundle);
                        
                        ((MenuChangeActivity) callingFragment.getActivity()).addFragment(playerAlertsTabFragment);
                    }
                });
            }
            else {
                playerNameSpan.setSpan(null, 0, 0, 0);
            }
            
            fcBatsmenHolder.tvBatName.setText(playerNameSpan);
        }
        
        // howOut is set as it comes, while each count below is set only when present, so a missing
        // figure leaves its column as inflated.
        fcBatsmenHolder.tvBatHowOut.setText(     fCBatsman.howOut);
        
        if(fCBatsman.runs != null)          fcBatsmenHolder.tvBatRuns.setText(      fCBatsman.runs.       toString());
        if(fCBatsman.ballsFaced != null)    fcBatsmenHolder.tvBatBalls.setText(     fCBatsman.ballsFaced. toString());
        if(fCBatsman.fours != null)         fcBatsmenHolder.tvBatFours.setText(     fCBatsman.fours.      toString());
        if(fCBatsman.sixes != null)         fcBatsmenHolder.tvBatSixes.setText(     fCBatsman.sixes.      toString());
        
        // Strike rate is runs per 100 balls, in whole numbers: 45 off 30 gives 150, and 7 off 9
        // gives 77. Zero balls is skipped to avoid division by zero, and unknown runs too.
        if(fCBatsman.runs != null && fCBatsman.ballsFaced != null && fCBatsman.ballsFaced != 0) {
            fcBatsmenHolder.tvBatStrikeRate.setText(
                    Integer.valueOf((fCBatsman.runs * 100) / fCBatsman.ballsFaced).toString());
        }
        
        // Even positions, such as 0 and 2, get the purple background and odd ones are transparent,
        // which stripes the table.
        if(position % 2 == 0) {
            row.setBackgroundColor(callingFragment.getActivity().getResources().getColor(R.color.app_background_purple));
        }
        else {
            row.setBackgroundColor(callingFragment.getActivity().getResources().getColor(R.color.transparent));
        }
        
        return  row;
    }
    
    
    /**
     * Groups the row's views and is filled once for each inflated row.
     */
    static class FCBatsmenHolder {
        LinearLayout    llScorecardBatsman;
        TextView        tvBatName;
        TextView        tvBatHowOut;
        TextView        tvBatRuns;
        TextView        tvBatBalls;
        TextView        tvBatFours;
        TextView        tvBatSixes;
        TextView        tvBatStrikeRate;
    }
    
}
