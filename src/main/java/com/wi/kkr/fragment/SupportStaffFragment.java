/*
 * Shows the people in the shared KKRConstants map whose category is "Support Staff" as a list.
 * onCreateView inflates the layout that the owners-and-staff screen also uses. onActivityCreated
 * then binds the ListView and filters the map. The adapter is set only when at least one entry
 * matches and the fragment is attached to an activity, so an empty result leaves the list without
 * an adapter.
 */
package com.wi.kkr.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.wi.kkr.KKRConstants;
import com.wi.kkr.R;
import com.wi.kkr.adapter.OwnersAndSupportStaffListAdapter;
import com.wi.kkr.dataobject.OwnersAndSupportStaff;

import java.util.ArrayList;

public class SupportStaffFragment extends SherlockFragment {
	private View view;
	private ListView lvSupportStaff;
	private ArrayList<OwnersAndSupportStaff> listRow;
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		setData();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.view = inflater.inflate(R.layout.frag_owners_and_supportstaff, null);
		return view;
	}	
	
	private void init() {		 
		lvSupportStaff = (ListView)view.findViewById(R.id.lvOwnersAndSupportStaff);
		listRow = new ArrayList<OwnersAndSupportStaff>();
	}

	private void setData() {		
		// Rows appear in the map's key iteration order.
		for (Integer id : KKRConstants.ownersAndSupportStaffMap.keySet()) {
			if(KKRConstants.ownersAndSupportStaffMap.get(id).category.equals("Support Staff"))
				listRow.add(KKRConstants.ownersAndSupportStaffMap.get(id));
		}
		if(listRow!=null && listRow.size()!=0 && getSherlockActivity()!=null) {
			lvSupportStaff.setAdapter(new OwnersAndSupportStaffListAdapter(getSherlockActivity(), android.R.layout.simple_list_item_1, listRow));
		}
	}
}
