/*
 * Builds one scorecard row per bowler from the FCBolwer at the same position in the list that is
 * also handed to ArrayAdapter. Each row shows the name, overs, maidens, runs given and wickets,
 * and alternate rows are shaded. When KKRConstants.isKKRPlayer accepts the bowler's playerId, the
 * name is underlined and tapping the row opens a PlayerAlertsTabFragment for that player through
 * the host MenuChangeActivity.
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
import com.wi.kkr.fullcarddo.FCBolwer;
import com.wi.kkr.tab.fragment.PlayerAlertsTabFragment;

import java.util.ArrayList;

public class ScorecardBowlersAdapter extends ArrayAdapter<FCBolwer> {

	private int layoutResourceId;
	private Fragment callingFragment;
	private ArrayList<FCBolwer> fCBowlerList=null;

	public ScorecardBowlersAdapter(Fragment callingFragment, int layoutResourceId,
			ArrayList<FCBolwer> fCBowlerList) {
		super(callingFragment.getActivity(), layoutResourceId, fCBowlerList);

		this.layoutResourceId = layoutResourceId;
		this.callingFragment = callingFragment;
		this.fCBowlerList = fCBowlerList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FCBolwer fcBowler;
		LayoutInflater inflater = callingFragment.getActivity().getLayoutInflater();
		// convertView is not reused, so each call inflates a new row and builds a new holder for
		// it.
		View row = inflater.inflate(layoutResourceId, parent, false);

		FCBowlerHolder fcBowHolder = new FCBowlerHolder();
		fcBowHolder.llScorecardBowler=(LinearLayout)row.findViewById(R.id.llScorecardBowler);
		fcBowHolder.tvBowName=(TextView)row.findViewById(R.id.tvBowName);
		fcBowHolder.tvBowOvers=(TextView)row.findViewById(R.id.tvBowOvers);
		fcBowHolder.tvBowMaidens=(TextView)row.findViewById(R.id.tvBowMaidens);
		fcBowHolder.tvBowRuns=(TextView)row.findViewById(R.id.tvBowRuns);
		fcBowHolder.tvBowWickets=(TextView)row.findViewById(R.id.tvBowWickets);

		row.setTag(fcBowHolder);

		fcBowler = fCBowlerList.get(position);
		// A null name leaves the layout's default text in tvBowName and attaches no click listener
		// to the row.
		if(fcBowler.bowlerName!=null){
			SpannableString playerNameSpan = new SpannableString(fcBowler.bowlerName);

			if(KKRConstants.isKKRPlayer(fcBowler.playerId)){
				playerNameSpan.setSpan(new UnderlineSpan(), 0, playerNameSpan.length(), 0);
				// The listener is attached only for KKR players, and it casts the fragment's
				// activity to MenuChangeActivity, so the host activity must be of that type.
				fcBowHolder.llScorecardBowler.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						PlayerAlertsTabFragment playerAlertsTabFragment = new PlayerAlertsTabFragment();		
						Bundle bundle = new Bundle();
						bundle.putBoolean("EXTRA_SHOW_ALARMS_PAGE",false);
						// The player is looked up in KKRConstants.playerMap by playerId, and a
						// missing entry is stored in the bundle as null.
						bundle.putSerializable("PLAYER", KKRConstants.playerMap.get(fcBowler.playerId));
						playerAlertsTabFragment.setArguments(bundle);
						((MenuChangeActivity)callingFragment.getActivity()).addFragment(playerAlertsTabFragment);
					}

				});
			}else{
				// Names of bowlers from other teams stay plain, and their rows get no click
				// listener.
				playerNameSpan.setSpan(null, 0, 0, 0);
			}

			fcBowHolder.tvBowName.setText(playerNameSpan);
		}
		// Each stat is written only when it is non-null, so a missing value keeps whatever text
		// the layout defines.
		if(fcBowler.overs!=null){
			fcBowHolder.tvBowOvers.setText(fcBowler.overs.toString());
		}
		if(fcBowler.maidens!=null){
			fcBowHolder.tvBowMaidens.setText(fcBowler.maidens.toString());
		}
		if(fcBowler.runsGiven!=null){
			fcBowHolder.tvBowRuns.setText(fcBowler.runsGiven.toString());
		}
		if(fcBowler.wickets!=null){
			fcBowHolder.tvBowWickets.setText(fcBowler.wickets.toString());
		}

		// Even positions (0, 2, 4 and so on) get the purple background and odd ones are
		// transparent, which gives striped rows.
		if(position%2 == 0){
			row.setBackgroundColor(callingFragment.getActivity().getResources().getColor(R.color.app_background_purple));
		}else{
			row.setBackgroundColor(callingFragment.getActivity().getResources().getColor(R.color.transparent));
		}
		return row;
	}

	static class FCBowlerHolder {
		LinearLayout llScorecardBowler;
		TextView tvBowName;
		TextView tvBowOvers;
		TextView tvBowMaidens;
		TextView tvBowRuns;
		TextView tvBowWickets;
	}
}
