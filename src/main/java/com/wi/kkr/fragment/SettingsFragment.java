/*
 * Lets the user set alert options with three spinners (alert status, alert mode, auto alerts) and
 * pick a notification tone. onCreateView inflates the layout, then onActivityCreated runs init,
 * which binds views and listeners and opens the "prekey" preferences, and then setData, which
 * fills the spinners and restores the saved choices. From then on onItemSelected writes each
 * spinner choice to preferences, or flips the enabled flag on the activity's shared AllAlarms
 * object. A tap on the ringtone row scans the system audio directory through the inner FileUtils
 * and adds a bundled tone and the system default in front. It then shows a single-choice dialog
 * that previews tones on one shared MediaPlayer and saves the path, short name and index on OK.
 */
package com.wi.kkr.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.wi.kkr.KKRConstants;
import com.wi.kkr.MenuChangeActivity;
import com.wi.kkr.R;
import com.wi.kkr.dataobject.AllAlarms;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class SettingsFragment extends SherlockFragment implements android.widget.AdapterView.OnItemSelectedListener,View.OnClickListener {
	private View view;
	private Spinner spSettingsAlertsStatus;
	private Spinner spSettingsAlertsMode;
	private Spinner spSettingsAutoAlerts;
	private LinearLayout lvsettingringtones;
	private TextView tvFragSettingsRingtone;
	private List<String> alertsStatusList;
	private List<String> alertsModeList;
	private List<String> autoAlertsList;
	/**
	 * Copy of the activity's AllAlarms enabled flag, taken in setData to pick the initial status
	 * position.
	 */
	private boolean alertsEnabled;
	
	private String alertMode;
	private String alertAutoAlert;
	
	/**
	 * One player reused for every preview; it is created with the fragment and released in
	 * onDestroy, so each preview resets it before giving it a new data source.
	 */
	public MediaPlayer mpSettingActivity = new MediaPlayer();
	
	private TextView tvFragSettingRingtone;
	ArrayAdapter<String> dataAdapter;
	private String ringtonevalue;
	private SharedPreferences prefsRingtone;
	/**
	 * Root directory that the FileUtils listing scans, with recursion, for tone files.
	 */
	static final String DIRECTORY = "/system/media/audio/"; 
	private AlertDialog ringtoneDialog;
	
	/**
	 * Parallel to ringtonesshortpath: index i in both lists names the same tone, with 0 the
	 * bundled tone, 1 the system default and the scanned files from 2 on.
	 */
	private List<String> ringtonesfullpath = new ArrayList<String>();
	private List<String> ringtonesshortpath = new ArrayList<String>();
	
	/**
	 * Set by the directory checks in onClick; while it is true the tone dialog is not built.
	 */
	private Boolean hasErrors = false;
	private int selectedrig = 0; 
	/**
	 * Index of the tone currently chosen in the open dialog; the OK handler saves this index.
	 */
	private int buffKey=0;
	
	/**
	 * Descriptor for the bundled raw tone, reopened on each row click; previews of entry 0 read
	 * from it.
	 */
	private AssetFileDescriptor file;
	private Uri path;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
	}


	@Override
	public void onDestroy() {
		// The player cannot be used after release, so this happens only when the fragment itself
		// is destroyed.
		mpSettingActivity.release();
		super.onDestroy();
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must run first because setData fills the lists and reads the preferences that init
		// creates.
		init();
		setData();
	}
	
	private void init() {
		spSettingsAlertsStatus = (Spinner)view.findViewById(R.id.spSettingsAlertsStatus);
		spSettingsAlertsMode = (Spinner)view.findViewById(R.id.spSettingsAlertsMode);
		spSettingsAutoAlerts = (Spinner)view.findViewById(R.id.spSettingsAutoAlerts);	
		lvsettingringtones = (LinearLayout) view.findViewById(R.id.lvsettingringtones);
		tvFragSettingsRingtone = (TextView)view.findViewById(R.id.tvFragSettingsRingtone);
		alertsStatusList = new ArrayList<String>();
		alertsModeList = new ArrayList<String>();
		autoAlertsList = new ArrayList<String>();
		spSettingsAlertsMode.setOnItemSelectedListener(this);
		spSettingsAutoAlerts.setOnItemSelectedListener(this);
		spSettingsAlertsStatus.setOnItemSelectedListener(this);
		lvsettingringtones.setOnClickListener(this);
		// Every setting on this screen is kept in this one preferences file under separate keys.
		prefsRingtone = getSherlockActivity().getSharedPreferences("prekey", KKRConstants.sharedPrefMode);
		// Before any tone has been saved this shows "KKR", the same label the dialog gives entry
		// 0.
		tvFragSettingsRingtone.setText(prefsRingtone.getString("PREF_KEY_RINGTONE_SHORT_NAME", "KKR"));
	}
	
	
	private void setData() {
		alertsStatusList.add("Enabled");
		alertsStatusList.add("Disabled");
		dataAdapter = new ArrayAdapter<String>(getSherlockActivity(),R.layout.settings_spinner_item, alertsStatusList);
		dataAdapter.setDropDownViewResource(R.layout.settings_spinner_dropdown_item);
		spSettingsAlertsStatus.setAdapter(dataAdapter);
				
		alertsModeList.add("Default");
		alertsModeList.add("Vibrate");
		alertsModeList.add("Sound");
		alertsModeList.add("Vibrate + Sound");
		
		dataAdapter = new ArrayAdapter<String>(getSherlockActivity(),
				R.layout.settings_spinner_item, alertsModeList);
		dataAdapter.setDropDownViewResource(R.layout.settings_spinner_dropdown_item);
		spSettingsAlertsMode.setAdapter(dataAdapter);
		
		autoAlertsList.add("Off");
		autoAlertsList.add("On");
		
		dataAdapter = new ArrayAdapter<String>(getSherlockActivity(),
				R.layout.settings_spinner_item, autoAlertsList);
		dataAdapter.setDropDownViewResource(R.layout.settings_spinner_dropdown_item);
		spSettingsAutoAlerts.setAdapter(dataAdapter);
		
		// Maps the stored mode string back to a spinner position, using the strings that
		// onItemSelected writes; an unknown value leaves position 0 selected.
		alertMode = prefsRingtone.getString("PREF_KEY_ALERT_MODE", "Default");
		if (alertMode.equalsIgnoreCase("Default"))
			spSettingsAlertsMode.setSelection(0);
		else if (alertMode.equalsIgnoreCase("Vibrate"))
			spSettingsAlertsMode.setSelection(1);
		else if (alertMode.equalsIgnoreCase("Sound"))
			spSettingsAlertsMode.setSelection(2);
		else if (alertMode.equalsIgnoreCase("Vibrate And Sound"))
			spSettingsAlertsMode.setSelection(3);
		// The saved auto alerts choice is restored the same way, so the spinner's first callback
		// writes it back rather than "Off".
		alertAutoAlert = prefsRingtone.getString("PREF_KEY_ALERT_AUTO_ALERT", "Off");
		if (alertAutoAlert.equalsIgnoreCase("On"))
			spSettingsAutoAlerts.setSelection(1);
	
		// Alert status comes from the activity's alarm object, not from preferences. Selecting it
		// here fires onItemSelected, but enableAlerts and disableAlerts do nothing when the flag
		// already matches.
		alertsEnabled=((MenuChangeActivity)getSherlockActivity()).getAllAlarms().isEnabled;
		if (alertsEnabled) {
			spSettingsAlertsStatus.setSelection(0);
		} else {
			spSettingsAlertsStatus.setSelection(1);
		}
	}
	

	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) { 
		this.view = inflater.inflate(R.layout.frag_settings, null);
		return view;
	}
	
	/**
	 * One listener serves all three spinners and tells them apart by view id. The setSelection
	 * calls in setData also end up here and rewrite the values they restore.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
			case R.id.spSettingsAlertsMode:
				if(parent.getItemAtPosition(position).toString().equalsIgnoreCase("Default")){
					prefsRingtone.edit().putString("PREF_KEY_ALERT_MODE", "Default").commit();
				}
				else if(parent.getItemAtPosition(position).toString().equalsIgnoreCase("Vibrate")){
					prefsRingtone.edit().putString("PREF_KEY_ALERT_MODE", "Vibrate").commit();
				}
				else if(parent.getItemAtPosition(position).toString().equalsIgnoreCase("Sound")){
					prefsRingtone.edit().putString("PREF_KEY_ALERT_MODE", "Sound").commit();
				}
				else{
					// The dropdown label "Vibrate + Sound" matches none of the three tests, so it
					// lands here and is stored as "Vibrate And Sound", the string setData maps to
					// position 3.
					prefsRingtone.edit().putString("PREF_KEY_ALERT_MODE", "Vibrate And Sound").commit();
				}
				break;
				
			case R.id.spSettingsAutoAlerts:
				if(parent.getItemAtPosition(position).toString().equalsIgnoreCase("Off")){
					prefsRingtone.edit().putString("PREF_KEY_ALERT_AUTO_ALERT", "Off").commit();
				}
				else{
					prefsRingtone.edit().putString("PREF_KEY_ALERT_AUTO_ALERT", "On").commit();
				}
				break;
				
			case R.id.spSettingsAlertsStatus:
				if(parent.getItemAtPosition(position).toString().equalsIgnoreCase("Enabled")){
					enableAlerts();
				}
				else{
					disableAlerts();
				}
				break;
		}
	}
	

	/**
	 * Nothing to do: each spinner always has one of its fixed entries selected.
	 */
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	 @Override
	    public void onClick(View v) {
	       
	     	switch(v.getId()){
	     	case R.id.lvsettingringtones:
	     	File ringtones_directory = new File(DIRECTORY);
	        if(!ringtones_directory.exists()){
	            AlertDialog.Builder ad = new AlertDialog.Builder(getSherlockActivity());
	            ad.setInverseBackgroundForced(true);
	            ad.setTitle("Directory Not Found");
	            ad.setMessage("Sorry! The ringtones directory doesn't exist.");
	            ad.setPositiveButton("OK",null);
	            ad.show();            
	            hasErrors = true;
	        }
	        if(ringtones_directory.canRead()){
	            // Obtain the file list, and proceed.
	        	ringtonesfullpath =  findFilesFullPath(false);
	        	Uri defaultPath = Settings.System.DEFAULT_RINGTONE_URI;
	        	if (file != null) {
	        		try {
	        			file.close();
	        		} catch (IOException e) {
	        		}
	        	}
	        	// The descriptor from the previous click is closed first (above) so that only one
	        	// is open at a time.
	        	file = getResources().openRawResourceFd(R.raw.kkr);
	        	// This exact string is rebuilt in the preview listener and compared with the
	        	// tapped entry to decide whether to play from the raw descriptor.
	        	path = Uri.parse("android.resource://" + getSherlockActivity().getPackageName()+ "/2131034113");
	        	// Both inserts push the scanned files two places down; ringtonesshortpath gets the
	        	// same two inserts below, so the two lists keep matching indices.
	        	ringtonesfullpath.add(0,path.toString());
	        	 ringtonesfullpath.add(1, defaultPath.toString());
	        	
	        	this.selectedrig = 0;
	        	ringtonevalue = prefsRingtone.getString("PREF_KEY_RINGTONE", "KKR");
	        	
	        	// Finds the saved path in the list; a match leaves selectedrig at that index. With
	        	// no match every pass sets rig + 1, so a 5-entry list ends at 5, which is out of
	        	// range and triggers the fallback below.
	        	for ( int rig = 0; rig < this.ringtonesfullpath.size(); rig++ ){
	        		if (this.ringtonesfullpath.get(rig).equalsIgnoreCase(ringtonevalue)){
	        			this.selectedrig = rig;
	        			break;
	        		}
	        		this.selectedrig = rig + 1;
	        	}
	        	if (ringtonevalue == "KKR"){
	        		selectedrig = 0 ;
	        		 
	        	}
	        		
	        	 else if (selectedrig >= ringtonesfullpath.size()) {
	        		 // The saved path is no longer in the list: fall back to the index saved on OK,
	        		 // which points into the list as it was built at save time.
	        		 selectedrig=prefsRingtone.getInt("PREF_KEY_RINGTONE_ID", 0);
	        		 
	        	 }
	        	 
	        	// Names come from the same directory scan as the full paths, so both lists have
	        	// the same order.
	        	this.ringtonesshortpath =  findFilesshortName(false);
	        	   ringtonesshortpath.add(0, "KKR" );
	        	 ringtonesshortpath.add(1, "System Default");
	        	
	            if(this.ringtonesfullpath.size() < 1 ){
	                AlertDialog.Builder ad = new AlertDialog.Builder(getSherlockActivity());
	                ad.setTitle("Permissions");
	                ad.setMessage("Sorry! No ringtones exists in "+DIRECTORY+".");
	                ad.setPositiveButton("OK",null);
	                ad.show();            
	                Log.e("Ringtones", "No ringtones were found.");
	                hasErrors = true;
	            }
	        } else{
	            // Can't read directory: inform user with error box.
	            AlertDialog.Builder ad = new AlertDialog.Builder(getSherlockActivity());
	            ad.setTitle("Permissions");
	            ad.setMessage("Sorry! You don't have permission to list the files in that folder");
	            ad.setPositiveButton("OK",null);
	            ad.show();            
	            hasErrors = true;
	        }
	     	
	        if(!hasErrors){
	            // Seeded with the preselected index so that OK without a tap saves the tone
	            // already shown as checked.
	            buffKey = selectedrig;
	            AlertDialog.Builder builder = new AlertDialog.Builder(getSherlockActivity());
	            builder.setTitle("Notification tone");
	            builder.setInverseBackgroundForced(true);
	            
	            builder.setSingleChoiceItems(
	        			new ArrayAdapter<String>(getSherlockActivity(), android.R.layout.simple_list_item_single_choice, ringtonesshortpath),
	                    selectedrig, new DialogInterface.OnClickListener() {
	                
	                // A tap while a tone is playing only stops it and does not start the tapped
	                // tone. Otherwise the player is reset, since a new data source can only be set
	                // on a reset player, and the tapped tone is played.
	                public void onClick(DialogInterface dialog, int item) {
	                    buffKey = item;
	                    if (mpSettingActivity.isPlaying()){
	                    	mpSettingActivity.stop();
	                    }else{
                            mpSettingActivity.reset();
                            try {
                                if((ringtonesfullpath.get(buffKey)).equalsIgnoreCase("android.resource://"+getSherlockActivity().getPackageName()+"/2131034113")){
                                    // The bundled tone sits inside the package file, so it is
                                    // played from the descriptor's offset and length, not from a
                                    // URI.
                                    mpSettingActivity.setDataSource(file.getFileDescriptor(),file.getStartOffset(),file.getLength());
                                }else{
                                    mpSettingActivity.setDataSource(getSherlockActivity(), Uri.parse(ringtonesfullpath.get(buffKey)));
                                }
                                // prepare blocks until the source is ready; any failure is caught
                                // below and leaves the dialog open with no sound.
                                mpSettingActivity.prepare();
                                mpSettingActivity.start();
	                    	}
	                    	catch (Exception e) {
	            			
	                    	}
	                }
	                }
	                
	                }
	            ).setPositiveButton("OK", new DialogInterface.OnClickListener() { // define the 'OK' button
	                public void onClick(DialogInterface dialog, int which) {
	                	// buffKey holds the last tap in this dialog, or the preselected index when
	                	// there was none, so OK without a tap keeps the saved tone.
	                	// Path, short name and index are saved together so that they stay
	                	// consistent.
	                	selectedrig = buffKey; 
		                SharedPreferences.Editor editor=prefsRingtone.edit();
		                
		                // Reads from the same lists the dialog showed, so buffKey must index both
		                // ringtonesfullpath and ringtonesshortpath.
		                editor.putString("PREF_KEY_RINGTONE",ringtonesfullpath.get(buffKey));
		                editor.putString("PREF_KEY_RINGTONE_SHORT_NAME",ringtonesshortpath.get(buffKey));
		                editor.putInt("PREF_KEY_RINGTONE_ID", buffKey);
		                
	                	tvFragSettingsRingtone.setText(ringtonesshortpath.get(buffKey));
		                
		                editor.commit();
	                    if (mpSettingActivity.isPlaying()){
	                    	mpSettingActivity.stop();
	                    	mpSettingActivity.reset();
	                    }
	                    // Dismissing also runs the dismiss listener set below, which checks the
	                    // player again.
	                    ringtoneDialog.dismiss();
	                }
	            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() { // define the 'Cancel' button
	                public void onClick(DialogInterface dialog, int which) {
	                    // Just close the window.
	     	                    if (mpSettingActivity.isPlaying()){
	                        mpSettingActivity.stop();
	                    	mpSettingActivity.reset();
	                    }
	                }
	            });
	            
	            ringtoneDialog = builder.create();
	            ringtoneDialog.show();
	            // Set after show; it also covers the back key and taps outside the dialog, which
	            // reach neither button.
	            ringtoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
	                
	                public void onDismiss(DialogInterface dialog) { 
	                    // if the dialog was dismissed, stop the mp if it's playing.
	                    if (mpSettingActivity.isPlaying()){
	                    	mpSettingActivity.stop();
	                    	mpSettingActivity.reset();
	                    }
	                }
	                
	            });
	        }
	        
	        break;
	 	}
	}  
	 /**
	  * Builds one name filter per extension in R.array.audio and collects every matching file's
	  * absolute path; recurse -1 means every level is searched.
	  */
	 private List<String> findFilesFullPath(Boolean fullPath) {
       	  
         List<String> tFileList = new ArrayList<String>(); 
         String[] audioTypes = getResources().getStringArray(R.array.audio);
         FilenameFilter[] filter = new FilenameFilter[audioTypes.length];
         int i = 0;
         // type is final so that each anonymous filter keeps its own extension; i points to the
         // next free slot.
         for (final String type : audioTypes) {
            filter[i] = new FilenameFilter(){
            
                  public boolean accept(File dir, String name) {
                  return name.endsWith("." + type);
                  }
                  };
                  i++;
                  }
                  FileUtils fileUtils = new FileUtils();
                  File[] allMatchingFiles = fileUtils.listFilesAsArray(
                  new File(DIRECTORY), filter, -1);
                  
 		for (File f : allMatchingFiles ) {
 			
			tFileList.add(f.getAbsolutePath());
       }
 		
           
		return tFileList;
	}
   
		/**
		 * Same scan as findFilesFullPath; with false, each file name is cut at its first dot.
		 */
		private List<String> findFilesshortName(Boolean fullPath) {
		    
           List<String> tFileList = new ArrayList<String>(); 
           String[] audioTypes = getResources().getStringArray(R.array.audio);
           FilenameFilter[] filter = new FilenameFilter[audioTypes.length];
           int i = 0;
           for (final String type : audioTypes) {
              filter[i] = new FilenameFilter(){
              
                    public boolean accept(File dir, String name) {
                    return name.endsWith("." + type);
                    }
                    };
                    i++;
                    }
                    FileUtils fileUtils = new FileUtils();
                    File[] allMatchingFiles = fileUtils.listFilesAsArray(
                    new File(DIRECTORY), filter, -1);
   		 
   		  for (File f : allMatchingFiles ) {
               if (fullPath) {
                             tFileList.add(f.getAbsolutePath());
                     } else {
                      
                 	 // Cut at the first dot, so "Bell.ogg" gives "Bell" and "a.b.ogg" gives "a";
                 	 // each accepted name ends in "." plus an extension, so a dot is always found.
                 	 tFileList.add(f.getName().substring(0,f.getName().indexOf(".")));
                 	 
                 	}
             }
		 
		    
		return tFileList;
	}
	/**
	 * Listing helper for the tone scan, plus saveArray and loadArray, which write and read a
	 * string list as a GZIP-compressed Java serialized object.
	 */
	public class FileUtils {
	  public void saveArray(String filename, List<String> output_field) {
	    try {
	      FileOutputStream fos = new FileOutputStream(filename);
	      GZIPOutputStream gzos = new GZIPOutputStream(fos);
	      ObjectOutputStream out = new ObjectOutputStream(gzos);
	      out.writeObject(output_field);
	      out.flush();
	      out.close();
	    } catch (IOException e) {
	      e.getStackTrace();
	    }
	  }

	  /**
	   * Returns null when the file cannot be opened or read, because the exception is caught
	   * before fromLoad is set.
	   */
	  public List<String> loadArray(String filename) {
	    List<String> fromLoad = null;
	    try {
	      FileInputStream fis = new FileInputStream(filename);
	      GZIPInputStream gzis = new GZIPInputStream(fis);
	      ObjectInputStream in = new ObjectInputStream(gzis);
	      fromLoad = (List<String>) in.readObject();
	      in.close();
	    } catch (Exception e) {
		      e.getStackTrace();
		    }
		    return fromLoad;
		  }
	  /**
	   * Array form of listFiles, sized exactly to the collected entries.
	   */
	  public File[] listFilesAsArray(
	      File directory,
	      FilenameFilter[] filter,
	      int recurse)
	  {
	    Collection<File> files = listFiles(directory, filter, recurse);

	    File[] arr = new File[files.size()];
	    return files.toArray(arr);
	  }

	  /**
	   * Collects entries of directory that pass a filter, adding an entry once for each filter it
	   * matches. A negative recurse descends into every entry, and a positive one gives the levels
	   * left.
	   */
	  public Collection<File> listFiles(
	      File directory, 
	      FilenameFilter[] filter, 
	      int recurse)
	  {
	                  // List of files / directories
	    Vector<File> files = new Vector<File>();

	    // Get files / directories in the directory
	    File[] entries = directory.listFiles();

	    // Go over entries
	    if(entries != null) {
	    // For a plain file the recursive call gets null from listFiles, and the null check above
	    // makes that call return an empty list.
	    for (File entry : entries)
	    {
	      for (FilenameFilter filefilter : filter)
	      {
	        if (filter == null || filefilter.accept(directory, entry.getName()))
	        {
	          files.add(entry);
	          Log.v("FileUtils", "Added: " + entry.getName());
	        }
	      }
	      // Recurse?
	      if (recurse <= -1 || (recurse > 0 && entry.isDirectory()))
	      {
	        // The level count goes down for the nested call and back up after it: with 1 the child
	        // sees 0 and lists only its own entries, and with -1 the child sees -2, which still
	        // means unlimited.
	        recurse--;
	        files.addAll(listFiles(entry, filter, recurse));
	        recurse++; // Back in the same folder now
	      }
	    }
	    }
	    return files;
}
	}
	
/**
 * Writes to disk and shows a toast only when the state actually changes, so restoring the current
 * state in setData stays silent.
 */
private void enableAlerts() {
	AllAlarms allAlarms = ((MenuChangeActivity)getSherlockActivity()).getAllAlarms();
	if(!allAlarms.isEnabled) {
		allAlarms.isEnabled = true;
		((MenuChangeActivity)getSherlockActivity()).writeAlarmsToDisk();
		Toast.makeText(getSherlockActivity(), "Alerts enabled", Toast.LENGTH_SHORT).show();
	}
}

/**
 * Mirror of enableAlerts: it persists and shows a toast only when the alerts were enabled.
 */
private void disableAlerts() {
	AllAlarms allAlarms = ((MenuChangeActivity)getSherlockActivity()).getAllAlarms();
	if(allAlarms.isEnabled) {
		allAlarms.isEnabled = false;
		((MenuChangeActivity)getSherlockActivity()).writeAlarmsToDisk();
		Toast.makeText(getSherlockActivity(), "Alerts disabled", Toast.LENGTH_SHORT).show();
	}
}
	
}
