/*
 * Lists owners and support staff; each row shows a picture, a name parsed as HTML and a
 * designation, and the designation is hidden for the Owners category. Tapping a row opens a dialog
 * with the person's name as the title and their description as the message. Each getView call
 * inflates a new row, and rows are read by position from the list given to the constructor.
 */
package com.wi.kkr.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wi.kkr.R;
import com.wi.kkr.dataobject.OwnersAndSupportStaff;

import java.util.ArrayList;

public class OwnersAndSupportStaffListAdapter extends ArrayAdapter<OwnersAndSupportStaff>{
	
	private ArrayList<OwnersAndSupportStaff> listRow;
	private Context context;

	public OwnersAndSupportStaffListAdapter(Context context, int resource, ArrayList<OwnersAndSupportStaff> objects) {
		super(context, resource, objects);
		this.context = context;
		listRow = objects;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater vi = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent gives the row no parent layout params, and a new view is
		// built on every call rather than reusing convertView.
		View v = vi.inflate(R.layout.list_item_owners_and_supportstaff, null);
		
		final OwnersAndSupportStaff row = listRow.get(position);
		
		if (row != null) {
			ImageView ivPic = (ImageView)v.findViewById(R.id.ivOwnersAndSupportStaff);
			TextView tvName = (TextView)v.findViewById(R.id.tvOwnersAndSupportStaffName);
			TextView tvDesignation = (TextView)v.findViewById(R.id.tvOwnersAndSupportStaffDesignation);
			
			tvName.setText(Html.fromHtml(row.name));
			tvDesignation.setText(row.designation);
			ivPic.setImageResource(row.pic);
			
			// category must be non-null here; only the exact string Owners hides the designation.
			if(row.category.equals("Owners")){
				tvDesignation.setVisibility(View.GONE);
			}
			
			LinearLayout llrow = (LinearLayout) v.findViewById(R.id.llOwnersAndSupportStaff);
			llrow.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// row is final so the click listener can show this entry's details.
					showAlertDialog(row);
				}
			});
			
		}

		return v;

	}
	
	void showAlertDialog(OwnersAndSupportStaff row) {
		
        // Builds an OK-only dialog from the adapter's context, using the entry's name as the title
        // and its description as the message.
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
 
        // set title
        alertDialogBuilder.setTitle(row.name);
        
        // set dialog message
        alertDialogBuilder
                .setMessage(row.description)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.dismiss();
                    }
                  });
        
                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
     
                // show it
                alertDialog.show();
	}

}
