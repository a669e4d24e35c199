/*
 * Lists the club's owners. After the view is inflated, onActivityCreated finds the list view, then
 * scans the shared KKRConstants.ownersAndSupportStaffMap and keeps only entries whose category is
 * exactly "Owners". An adapter is attached only when at least one owner was found and the fragment
 * still has an activity; otherwise the list is left without one.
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
import java.util.Iterator;

public class OwnersFragment extends SherlockFragment {

	private ListView lvOwners;
	private View view;
	private ArrayList<OwnersAndSupportStaff> listRow;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		setData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field because init looks up the list view through it rather than through
		// getView().
		view = inflater.inflate(R.layout.frag_owners_and_supportstaff, null);
		return view;
	}

	private void init() {
		lvOwners = (ListView) view.findViewById(R.id.lvOwnersAndSupportStaff);
		// A new list on each init, so re-creating the activity does not add rows twice.
		listRow = new ArrayList<OwnersAndSupportStaff>();
	}

	private void setData() {
		// Rows appear in the iteration order of the shared map's keys.
		Iterator it = KKRConstants.ownersAndSupportStaffMap.keySet().iterator();
		while (it.hasNext()) {
			Integer key = (Integer) it.next();
			// equals is case sensitive, so only the exact text "Owners" selects an entry.
			if (KKRConstants.ownersAndSupportStaffMap.get(key).category
					.equals("Owners")) {
				listRow.add(KKRConstants.ownersAndSupportStaffMap.get(key));
			}
		}
		if ((listRow != null) && (listRow.size() != 0)
				&& (this.getSherlockActivity() != null)) {
			lvOwners
					.setAdapter(new OwnersAndSupportStaffListAdapter(
							this.getSherlockActivity(),
							android.R.layout.simple_list_item_1, listRow));
		}
	}

}
