/*
 * Renders points table rows showing team, matches, won, lost, net run rate and points, with the
 * numeric fields turned into text by DataConverter. Odd rows get a purple background for striping.
 * Any row whose team name contains KKR is restyled with a gradient background and bold purple
 * text. Each getView call inflates a new row from pointstable_listitem.
 */
package com.wi.kkr.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wi.kkr.DataConverter;
import com.wi.kkr.R;
import com.wi.kkr.dataobject.PointsTableRow;

import java.util.ArrayList;

public class PointsTableListAdapter extends ArrayAdapter<PointsTableRow> {
	
	/**
	 * The same list the ArrayAdapter was built with; getView reads rows from it by position.
	 */
	private ArrayList<PointsTableRow> ptRow;
	private Context context;
	
	public PointsTableListAdapter(Context context, int textViewResourceId,
			ArrayList<PointsTableRow> ptRow) {
		super(context, textViewResourceId, ptRow);
		this.ptRow = ptRow;
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater vi = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on every call instead of reusing convertView, so styling set for
        // one row never carries over to another.
        View v = vi.inflate(R.layout.pointstable_listitem, null);

        // The local name shadows the field, hence this.ptRow for the lookup.
        final PointsTableRow ptRow = this.ptRow.get(position);

        if (ptRow != null) {
        		LinearLayout llPointsTableLayout = (LinearLayout)v.findViewById(R.id.llPointsTableRow); 
        		// Stripes by index: positions 1, 3 and 5 get the purple background, while 0, 2 and
        		// 4 keep the layout default.
        		if(position % 2 == 1){
        			llPointsTableLayout.setBackgroundResource(R.color.app_background_purple);
        		}
        		TextView tvTeam = (TextView) v.findViewById(R.id.tvPointsTableTeam);
                TextView tvMatches = (TextView) v.findViewById(R.id.tvPointsTableMatches);
                TextView tvWon= (TextView) v.findViewById(R.id.tvPointsTableWon);
                TextView tvLost= (TextView) v.findViewById(R.id.tvPointsTableLost);
                TextView tvNRR= (TextView) v.findViewById(R.id.tvPointsTableNRR);
                TextView tvPoints = (TextView)v.findViewById(R.id.tvPointsTablePoints);

                tvTeam.setText(ptRow.team);
                tvMatches.setText(DataConverter.getStringValueOf(ptRow.matches, ""));
                tvWon.setText(DataConverter.getStringValueOf(ptRow.won, ""));
                tvLost.setText(DataConverter.getStringValueOf(ptRow.lost, ""));
                // nrr is already text and is shown as given.
                tvNRR.setText(ptRow.nrr);
                tvPoints.setText(DataConverter.getStringValueOf(ptRow.points, ""));
                
                // Matching is by substring, so any team name containing KKR gets this style, and
                // the gradient replaces the striping background even on odd rows.
                if(ptRow.team.contains("KKR")){
                	llPointsTableLayout.setBackgroundResource(R.drawable.pointstable_kkr_gradient);
                	tvTeam.setTextColor(context.getResources().getColor(R.color.app_background_purple));
                	tvTeam.setTypeface(null, Typeface.BOLD);
                	tvMatches.setTextColor(context.getResources().getColor(R.color.app_background_purple));
                	tvMatches.setTypeface(null, Typeface.BOLD);
                	tvWon.setTextColor(context.getResources().getColor(R.color.app_background_purple));
                	tvWon.setTypeface(null, Typeface.BOLD);
                	tvLost.setTextColor(context.getResources().getColor(R.color.app_background_purple));
                	tvLost.setTypeface(null, Typeface.BOLD);
                	tvNRR.setTextColor(context.getResources().getColor(R.color.app_background_purple));
                	tvNRR.setTypeface(null, Typeface.BOLD);
                	tvPoints.setTextColor(context.getResources().getColor(R.color.app_background_purple));
                	tvPoints.setTypeface(null, Typeface.BOLD);
                }
        }

        return v;

}

}
