/*
 * Runs as an Android service that polls live cricket scores, turns the user's saved alarms into
 * notifications, and refreshes the home-screen widget. onStartCommand books the next run through
 * AlarmManager and starts two async tasks, one reading the saved alarms and one fetching live
 * matches. Each completion callback sets its own flag, and whichever finishes second calls
 * compareAlarms. That method builds triggers from team, player and match alarms, records on each
 * fired alarm the match-and-innings key that stops it firing again, posts notifications and calls
 * stopSelf. onDestroy then writes the changed alarms to a file and broadcasts a refresh, and the
 * live-fetch callback also broadcasts the scores and redraws every widget.
 */
package com.wi.kkr;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.wi.kkr.asyncktask.AllAlarmsReadAsyncTask;
import com.wi.kkr.asyncktask.LiveMatchesFetchAsyncTask;
import com.wi.kkr.asynctask.listener.AllAlarmsReadListener;
import com.wi.kkr.dataobject.AlarmEntityType;
import com.wi.kkr.dataobject.AlarmTrigger;
import com.wi.kkr.dataobject.AlarmType;
import com.wi.kkr.dataobject.AllAlarms;
import com.wi.kkr.dataobject.AllMatchDetails;
import com.wi.kkr.dataobject.CurrentBatsman;
import com.wi.kkr.dataobject.CurrentBowler;
import com.wi.kkr.dataobject.Innings;
import com.wi.kkr.dataobject.MatchAlarm;
import com.wi.kkr.dataobject.MatchDetails;
import com.wi.kkr.dataobject.MatchTeamAlarm;
import com.wi.kkr.dataobject.PlayerAlarm;
import com.wi.kkr.dataobject.TeamAlarm;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements AllAlarmsReadListener so the alarm-reading task can hand back its result;
 * onCompleteLiveMatchesFetch and netCheck are public entry points outside that interface.
 */
public class MyAlarmsDataHandler extends Service implements AllAlarmsReadListener {

	/**
	 * Poll period while an alert check is due or the network is off: 1000 * 90 = 90,000 ms, that
	 * is 90 seconds. The 300,000 ms value, 5 minutes, is used when there is nothing to alert on
	 * and the network is up.
	 */
	private static final int LIVE_REFRESH_INTERVAL_MS = 1000 * 90;
	private static final int NONLIVE_REFRESH_INTERVAL_MS = 1000 * 300;
	/**
	 * Static, so the interval chosen by one run's compareAlarms carries into the next service
	 * instance in the same process, where onStartCommand uses it to book the following run before
	 * any data arrives. Starts at the live period.
	 */
	private static int currentRefreshInterval = LIVE_REFRESH_INTERVAL_MS;
	private static final String LOG_TAG = "MyAlarmsDataHandler"; 
	/**
	 * Dirty flag: set by each update method that changes allAlarms, checked by onDestroy to decide
	 * whether to rewrite the alarm file, and cleared only after a write succeeds.
	 */
	private boolean writeAlarmsToDisk = false;
    /**
     * Notification ids and their PendingIntent request codes run from this base to base + 2; see
     * the notifyCount wrap in sendNotificationsAndSaveAlarms.
     */
    private final int baseNotifyUniqueId = 10081980;
	/**
	 * Join flags for the two async tasks started in onStartCommand. compareAlarms needs both
	 * allAlarms and allMatchDetails, so each callback sets its own flag and runs the comparison
	 * only if the other flag is already set.
	 */
	private boolean allAlarmsRead = false;
	private boolean allMatchDetailsFetched = false;
	private AllAlarms allAlarms;
	private AllMatchDetails allMatchDetails;
	/**
	 * Intent from the latest start; sendDataToWidget reads its WIDGET_MATCH extra to pick the
	 * match the widget shows.
	 */
	private Intent widgetIdIntent;
	/**
	 * Set through netCheck and read only when there is nothing to alert on, to choose between the
	 * short and the long retry period.
	 */
	private boolean isNetOff;
	private NotificationManager nm;
	/**
	 * Batsmen ids and batting side from the previous poll. They are restored from the
	 * PREF_LASTPLAYERIDS preferences and used to detect a dismissal, and they are reset on every
	 * start because the stored string is the lasting copy.
	 */
	private List<Integer> lastBatsmenIds;
	private Integer lastBattingTeamId;
	private String alertMode;

	@Override
	public int onStartCommand(Intent intent, int flags,int startId) {
		// Booked before any data loads, so a failed fetch still leads to another run;
		// compareAlarms later replaces this booking with one that uses the newly chosen interval.
		scheduleNextServiceRun();
	       nm = (NotificationManager) this
	                .getSystemService(Context.NOTIFICATION_SERVICE);
		widgetIdIntent = intent;
		lastBatsmenIds = new ArrayList<>();
		lastBattingTeamId = null;
		// Both tasks get this service as their callback target and run concurrently. The order in
		// which they finish is not fixed, which is why the join flags exist.
		new AllAlarmsReadAsyncTask().execute(this);
		new LiveMatchesFetchAsyncTask().execute(this);
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Start-only service; binding is not supported, so null is returned.
		return null;
	}
	
	@Override
	public void onDestroy() {
		// Runs after stopSelf from either path of compareAlarms, so alarm state changed while
		// building triggers reaches disk here, once per run.
		if(this.writeAlarmsToDisk) {
			writeAlarmsToDisk();
		}
		super.onDestroy();
	}

	/**
	 * Posts one notification per trigger and then stops the service, which saves the alarm changes
	 * in onDestroy. It needs allMatchDetails set and nm obtained in onStartCommand. An empty list
	 * posts nothing but still stops the service.
	 */
	private void sendNotificationsAndSaveAlarms(List<AlarmTrigger> alarmTriggers) {
	      Notification notification;
		 if(!alarmTriggers.isEmpty()) {
			 int notifyCount = 0;
			 for(AlarmTrigger alarmTrigger : alarmTriggers) {
				 // Only three notification slots are used. With five triggers the ids are base+0,
				 // +1, +2, +0, +1, so the fourth and fifth replace the first and second on screen.
				 if(notifyCount==3) notifyCount=0;
					 // Preferences are reread for each trigger. The ringtone value defaults to
					 // "1", and the branches below map "1", "SYSTEM_DEFAULT" and any other value
					 // to a sound.
					 SharedPreferences p = getSharedPreferences("prekey",KKRConstants.sharedPrefMode);
			         String ringtone = p.getString("PREF_KEY_RINGTONE",Integer.toString(1));
					 String body = createBodyString(alarmTrigger);
					 String title = alarmTrigger.alarmNotification;
				     // Tapping opens MenuChangeActivity with the title and the match id, plus that
				     // match's file name when a listed match has the same id. SINGLE_TOP with
				     // CLEAR_TOP brings forward an existing instance and clears activities above
				     // it instead of stacking a new one.
				     Intent intent = new Intent(this,MenuChangeActivity.class);
				     intent.putExtra("IS_NOTIFICATION", true);
				     intent.putExtra("NOTIFICATION_TEXT", title);
				     intent.putExtra("MATCH_ID",alarmTrigger.matchId);
					 // If several listed matches share the id, the last one's file name wins
					 // because each match found overwrites the extra.
					 for(MatchDetails matchDetails : allMatchDetails.matchDetailsList) {
						 if(matchDetails.matchId.equals(alarmTrigger.matchId)) {
						      intent.putExtra("NOTIFICATION_MATCHFILE",matchDetails.fileName);
						 }
					 }
				     intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				     // The request code is the notification's own id, so each notification shown has
				     // its own PendingIntent, and FLAG_UPDATE_CURRENT rewrites only the extras of the
				     // notification that this one replaces.
				     int UNIQUE_ID = baseNotifyUniqueId+notifyCount;
				     PendingIntent pi = PendingIntent.getActivity(this,UNIQUE_ID ,intent,PendingIntent.FLAG_UPDATE_CURRENT);
				     NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
				                                                                .setContentText(body).setContentTitle(title)
				                                                                .setSmallIcon(R.drawable.ic_stat_notify)
				                                                                .setLargeIcon(getDefaultImageBitmap(getApplicationContext()))
				                                                                .setContentIntent(pi).setWhen(System.currentTimeMillis())
				                                                                .setDefaults(Notification.DEFAULT_LIGHTS);
				        // The alert mode picks the channel. Vibrate gives vibration only, Sound
				        // gives sound only, and Vibrate And Sound gives both. Any other value,
				        // including the Default fallback, goes to the last branch.
				        this.alertMode = p.getString("PREF_KEY_ALERT_MODE", "Default");
				        if(this.alertMode.equalsIgnoreCase("Vibrate")) {
				        	   // Android vibration patterns alternate off and on times starting
				        	   // with a delay, so this waits 1 s, vibrates 1 s, pauses 1 s,
				        	   // vibrates 1 s, then has a trailing 1 s off.
				        	   builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
				        }
				        else if(this.alertMode.equalsIgnoreCase("Sound")) {
			        		   if(ringtone.equalsIgnoreCase("1")) {
			        			   // Resource URI of the bundled sound, built from the package
			        			   // name and the raw resource id.
			        			   builder.setSound(Uri.parse("android.resource://" + getPackageName()+ "/"+ R.raw.whackdoorbell));          
			        		   } else if(ringtone.equalsIgnoreCase("SYSTEM_DEFAULT")) {
			        			   builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);              		 
			        		   } else {
			        			   // Any stored value other than the two markers is parsed as a
			        			   // sound URI as it stands.
			        			   builder.setSound(Uri.parse(ringtone));
			        		   }			        		   
				        }
				        else if(this.alertMode.equalsIgnoreCase("Vibrate And Sound")) {
			        		   if(ringtone.equalsIgnoreCase("1")) {
				        			   builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);          
			        		   } else if(ringtone.equalsIgnoreCase("SYSTEM_DEFAULT")) {
			        			   builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);              		 
			        		   } else {
			        			   builder.setSound(Uri.parse(ringtone));
			        		   }
				        	   builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
				        }
				        else {
			        		   if(ringtone.equalsIgnoreCase("1")) {
			        			   builder.setSound(Uri.parse("android.resource://" + getPackageName()+ "/"+ R.raw.whackdoorbell));          
			        		   } else if(ringtone.equalsIgnoreCase("SYSTEM_DEFAULT")) {
				        			   builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);              		 
				        	   } else {
				        			   builder.setSound(Uri.parse(ringtone));
				        	   }
				        	   builder.setDefaults(Notification.DEFAULT_VIBRATE);
				        }
				        notification = builder.build();
				        // Uses the same id as the PendingIntent request code above, so a
				        // notification and its tap target are replaced together.
				        nm.notify(baseNotifyUniqueId+notifyCount,notification); 
				        ++notifyCount;
			 }
		 }
		 stopSelf();
	}
	
	/**
	 * Scales the launcher icon to the system's large-icon size for notifications. The cast assumes
	 * ic_launcher is a BitmapDrawable; any other drawable type throws ClassCastException.
	 * getDimension returns pixels as a float, which the int cast truncates.
	 */
	public static Bitmap getDefaultImageBitmap(Context context)
	   {
	      Resources res = context.getResources();
	      int height = (int) res.getDimension(android.R.dimen.notification_large_icon_height);
	      int width = (int) res.getDimension(android.R.dimen.notification_large_icon_width);

	      Drawable myDrawable = context.getResources().getDrawable(R.drawable.ic_launcher);
	      return Bitmap.createScaledBitmap(((BitmapDrawable) myDrawable).getBitmap(), width, height, false);
	  }
	
	/**
	 * Builds the notification body from the trigger's score fields, with each team name passed
	 * through getShortNameForTeamName. For example, batting side X, 145 runs, 3 wickets, 15.2
	 * overs, home H and away A give "X: 145/3 (15.2) H vs A".
	 */
	private String createBodyString(AlarmTrigger alarmTrigger) {
		StringBuffer body = new StringBuffer();
		body.append(KKRConstants.getShortNameForTeamName(alarmTrigger.battingTeam)).append(":").
		append(" ").append(alarmTrigger.runsScored).append("/").
		append(alarmTrigger.wickets).append(" ").append("(").
		append(alarmTrigger.overs).append(")").append(" ").
		append(KKRConstants.getShortNameForTeamName(alarmTrigger.homeTeam)).
		append(" vs ").append(KKRConstants.getShortNameForTeamName(alarmTrigger.awayTeam));
		return new String(body);
	}
	
	/**
	 * Callback from AllAlarmsReadAsyncTask. It stores the alarms and runs the comparison if the
	 * live matches have already arrived.
	 */
	@Override
	public void onCompleteAllAlarmsRead(AllAlarms allAlarms) {
		this.allAlarms = allAlarms;
		this.allAlarmsRead = true;
		if(this.allMatchDetailsFetched) {
			compareAlarms();
		}
	}

	/**
	 * Stores the fetch result, broadcasts it to in-app listeners, runs the comparison if the
	 * alarms are already loaded, and then redraws the widgets. The widget update happens on every
	 * fetch, whether or not any alarm fires.
	 */
	public void onCompleteLiveMatchesFetch(AllMatchDetails allMatchDetails) {
		this.allMatchDetails = allMatchDetails;
		// Sent before compareAlarms in this call, so listeners get the scores even if the
		// comparison later throws.
		broadcastMatchDetails(allMatchDetails);
		this.allMatchDetailsFetched = true;
		if(this.allAlarmsRead) {
			compareAlarms();
		}
		sendDataToWidget();
	}

	/**
	 * Records whether the fetch found no network; compareAlarms reads it only on the
	 * nothing-to-alert path.
	 */
	public void netCheck(boolean isNetOff) {
		this.isNetOff = isNetOff;
	}
	
	/**
	 * Local broadcast, so only receivers registered in this app's process get the scores.
	 */
	private void broadcastMatchDetails(AllMatchDetails allMatchDetails) {
		Intent intent = new Intent("com.wi.kkr.REFRESH_LIVE_SCORE");
		intent.putExtra("ALL_MATCH_DETAILS", allMatchDetails);
		// The flag is read before this call's comparison runs. It therefore only reports alarm
		// changes from an earlier comparison in this instance that onDestroy has not yet written.
		if(this.writeAlarmsToDisk) {
			intent.putExtra("ALL_ALARMS_FILE_UPDATED", true);
		}
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * Chooses the next poll interval and what to do with this fetch. With at least one listed
	 * match and alarms enabled, it reschedules at 90 s and posts triggers. Otherwise it
	 * reschedules at 90 s when the net is off or 300 s when it is up, and then stops. For example,
	 * no live matches with the net up gives a 300,000 ms wait.
	 */
	private void compareAlarms() {
		try {
			if(!allMatchDetails.matchDetailsList.isEmpty() && allAlarms.isEnabled) {
				currentRefreshInterval = LIVE_REFRESH_INTERVAL_MS;
				// Rescheduling here replaces the booking made in onStartCommand, whose interval
				// was chosen by the previous run.
				scheduleNextServiceRun();
				// Building the triggers changes allAlarms as it goes. An exception from it is
				// caught below, possibly after some alarms are already marked as fired.
				sendNotificationsAndSaveAlarms(retrieveRequiredAlarmTriggers(allMatchDetails, allAlarms));
			}
			else {
				if(isNetOff) {
					currentRefreshInterval = LIVE_REFRESH_INTERVAL_MS;
				} else {
					currentRefreshInterval = NONLIVE_REFRESH_INTERVAL_MS;
				}
				scheduleNextServiceRun();
				// Nothing to notify; stopping still runs onDestroy, which writes the alarms only
				// if the dirty flag is set.
				stopSelf();
			}
		}
		catch(Exception e) {
			Log.e(LOG_TAG, "Exception", e);
			// The next run is already scheduled; onDestroy saves the alarms that did fire.
			stopSelf();
		}
	}
	
	/**
	 * The PendingIntent uses request code 0 and no extras, so it matches the previous booking, and
	 * cancel followed by set keeps a single pending run. ELAPSED_REALTIME does not wake the
	 * device, so a run that falls due during sleep is delivered when the device next wakes.
	 */
	private void scheduleNextServiceRun() {
		Intent i = new Intent(this, MyAlarmsDataHandler.class);
		PendingIntent pending = PendingIntent.getService(this, 0, i, 0);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.cancel(pending);
		am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + currentRefreshInterval, pending);
	}

	/**
	 * Serialises the whole AllAlarms object to the AllAlarmsObjR2 app file with Java
	 * serialization, then tells in-app listeners through REFRESH_ALARM to reload. On an IO failure
	 * the error is logged, the flag stays set and no broadcast is sent.
	 */
	private void writeAlarmsToDisk() {
		try {
			FileOutputStream fos = openFileOutput("AllAlarmsObjR2", KKRConstants.sharedPrefMode);
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(fos);
			objectOutputStream.writeObject(allAlarms);
			// Closing the object stream also closes fos, so the second close has no further
			// effect.
			objectOutputStream.close();
			fos.close();
			this.writeAlarmsToDisk = false;
			Intent intent = new Intent("com.wi.kkr.REFRESH_ALARM");
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		} catch (FileNotFoundException fnf) {
			Log.e(LOG_TAG, "FileNotFoundException", fnf);
		} catch (IOException io) {
			Log.e(LOG_TAG, "IOException", io);
		}
	}
	
	/**
	 * Collects triggers in a fixed order: team alarms, then player alarms, then match alarms. The
	 * order matters because team alarms record their fired key first, and
	 * fetchMatchTeamBattingAlarms checks those records to skip a match alert whose team alert
	 * already fired for this match and innings. The update methods act on the allAlarms field, so
	 * the argument must be that same object.
	 */
	public ArrayList<AlarmTrigger> retrieveRequiredAlarmTriggers(AllMatchDetails allmatchDetails, AllAlarms allAlarms) {
		ArrayList<AlarmTrigger> allAlarmTriggers = new ArrayList<AlarmTrigger>();
		if(!allmatchDetails.matchDetailsList.isEmpty()) {
			allAlarmTriggers.addAll(fetchTeamAlarms(allmatchDetails, allAlarms));
			allAlarmTriggers.addAll(fetchPlayerAlarms(allmatchDetails, allAlarms));
			allAlarmTriggers.addAll(fetchMatchAlarms(allmatchDetails, allAlarms));
		}
		return allAlarmTriggers;
	}
	
	/**
	 * For each listed match, checks the start reminders of the home and away team alarms. When an
	 * innings is in progress, it also checks the batting side's batting alarms and the bowling
	 * side's bowling alarms. Team alarms are looked up by team id.
	 */
	private List<AlarmTrigger> fetchTeamAlarms(AllMatchDetails allmatchDetails, AllAlarms allAlarms) {
		List<AlarmTrigger> teamAlarms = new ArrayList<AlarmTrigger>();
		for(MatchDetails matchDetails : allmatchDetails.matchDetailsList) {
			if(allAlarms.getTeamAlarms().containsKey(matchDetails.homeTeamId)) {
				List<AlarmTrigger> homeTeamMatchRemAlarm = fetchMatchRemindAlarms(matchDetails, allAlarms.getTeamAlarms().get(matchDetails.homeTeamId));
				teamAlarms.addAll(homeTeamMatchRemAlarm);
			}
			if(allAlarms.getTeamAlarms().containsKey(matchDetails.awayTeamId)) {
				List<AlarmTrigger> awayTeamMatchRemAlarm = fetchMatchRemindAlarms(matchDetails, allAlarms.getTeamAlarms().get(matchDetails.awayTeamId));
				teamAlarms.addAll(awayTeamMatchRemAlarm);
			}
			// Without a current innings, only the reminders above can fire.
			if(matchDetails.currentInningsObj!=null) {
				if(allAlarms.getTeamAlarms().containsKey(matchDetails.currentInningsObj.battingTeamId)) {
					  List<AlarmTrigger> teamBattingAlarms = fetchTeamBattingAlarms(matchDetails, allAlarms.getTeamAlarms().get(matchDetails.currentInningsObj.battingTeamId));
					  teamAlarms.addAll(teamBattingAlarms);
				}
				if(allAlarms.getTeamAlarms().containsKey(matchDetails.currentInningsObj.bowlingTeamId)) {
					  List<AlarmTrigger> teamBowlingAlarms = fetchTeamBowlingAlarms(matchDetails, allAlarms.getTeamAlarms().get(matchDetails.currentInningsObj.bowlingTeamId));
					  teamAlarms.addAll(teamBowlingAlarms);
				}
			}
		}
		return teamAlarms;
	}
	
	/**
	 * Player alarms need a current innings. The current bowler is compared with the bowler id
	 * saved by the previous poll, and that id is then overwritten. The batsmen are compared with
	 * the previous poll's pair to find a dismissal, and the current pair is then saved. Both
	 * values live in PREF_LASTPLAYERIDS, one slot shared by every listed match, and are written
	 * with commit so they are on disk before the next run.
	 */
	private List<AlarmTrigger> fetchPlayerAlarms(AllMatchDetails allmatchDetails, AllAlarms allAlarms) {
		List<AlarmTrigger> playerAlarms = new ArrayList<AlarmTrigger>();
		for(MatchDetails matchDetails : allmatchDetails.matchDetailsList) {
			if(matchDetails.currentInningsObj!=null) {
				  SharedPreferences lastPlayerIds = getSharedPreferences("PREF_LASTPLAYERIDS",KKRConstants.sharedPrefMode);				  
				  if(matchDetails.currentInningsObj.currentBowler!=null) {
					  // -1 when nothing is stored, so any real bowler id counts as a change.
					  int lastBowlerId = lastPlayerIds.getInt("PREF_KEY_LASTBOWLERID", -1);
					  if(allAlarms.getPlayerAlarms().containsKey(matchDetails.currentInningsObj.currentBowler.playerId)) {
						  List<AlarmTrigger> playerBowlingAlarms = fetchPlayerBowlingAlarms(matchDetails, allAlarms.getPlayerAlarms().get(matchDetails.currentInningsObj.currentBowler.playerId), matchDetails.currentInningsObj.currentBowler, lastBowlerId);
						  playerAlarms.addAll(playerBowlingAlarms);
					  }
					  // Saved whether or not this bowler has an alarm, so the next poll compares
					  // against the latest bowler.
					  lastPlayerIds.edit().putInt("PREF_KEY_LASTBOWLERID", matchDetails.currentInningsObj.currentBowler.playerId).commit();
				  }
				  if(!matchDetails.currentInningsObj.currentBatsmen.isEmpty()) {					  
					  // The stored form is "batsman1,batsman2,battingTeamId", for example
					  // "101,205,3", which the split breaks into the two batsmen and the batting
					  // side.
					  String bothBatsmenIds = lastPlayerIds.getString("PREF_KEY_LASTBATSMENIDS", "");
					  if(!bothBatsmenIds.isEmpty()) {
						  String[] temp = bothBatsmenIds.split(",");
						  this.lastBatsmenIds.add(DataConverter.getIntegerValueOf(temp[0]));
						  this.lastBatsmenIds.add(DataConverter.getIntegerValueOf(temp[1]));
						  this.lastBattingTeamId = DataConverter.getIntegerValueOf(temp[2]);
					  }
					  // a previous batsman of the same batting side who is no longer at the crease got out
					  for(int i=0;i<2;++i) {
						  if(lastBatsmenIds.size()>i && lastBatsmenIds.get(i)!=null  && matchDetails.currentInningsObj.battingTeamId.equals(this.lastBattingTeamId) &&
								(matchDetails.currentInningsObj.currentBatsmen.get(0)==null || !matchDetails.currentInningsObj.currentBatsmen.get(0).playerId.equals(lastBatsmenIds.get(i)))  &&
								(matchDetails.currentInningsObj.currentBatsmen.size()<=1 || matchDetails.currentInningsObj.currentBatsmen.get(1)==null || !matchDetails.currentInningsObj.currentBatsmen.get(1).playerId.equals(lastBatsmenIds.get(i))) && 
								allAlarms.getPlayerAlarms().containsKey(lastBatsmenIds.get(i))) {
							  // Only players with the gets-out option on fire. The fired key is
							  // recorded but not checked, so what limits repeats is the condition
							  // itself: a batsman who has left the crease.
							  if(allAlarms.getPlayerAlarms().get(lastBatsmenIds.get(i)).getGetsOutAlarm().bool) {
								  playerAlarms.add(createAlarmTrigger(matchDetails, allAlarms.getPlayerAlarms().get(lastBatsmenIds.get(i)).getPlayerName() + NOTIF_GETS_OUT, AlarmEntityType.PLAYER_ALARM, AlarmType.getsOutAlarm));
								  updateLastMatchIdForPlayer(lastBatsmenIds.get(i), AlarmType.getsOutAlarm, null, matchDetails.matchId, matchDetails.currentInnings);
							  }
						  }
					  }
					  // Replaces the previous pair with this poll's batsmen and batting side,
					  // adding each id whether or not that player has an alarm.
					  lastBatsmenIds.clear();
					  this.lastBattingTeamId = matchDetails.currentInningsObj.battingTeamId;					  
					  for(CurrentBatsman currentBatsman : matchDetails.currentInningsObj.currentBatsmen) {
						  if(allAlarms.getPlayerAlarms().containsKey(currentBatsman.playerId)) {
							  List<AlarmTrigger> playerBattingAlarms = fetchPlayerBattingAlarms(matchDetails, allAlarms.getPlayerAlarms().get(currentBatsman.playerId), currentBatsman);
							  playerAlarms.addAll(playerBattingAlarms);
						  }
						  this.lastBatsmenIds.add(currentBatsman.playerId);						  
					  }
					  // When only one batsman is at the crease, the second slot is given null,
					  // which getStringValueOf turns into the empty fallback.
					  lastPlayerIds.edit().putString("PREF_KEY_LASTBATSMENIDS", DataConverter.getStringValueOf(lastBatsmenIds.get(0), "") + "," + DataConverter.getStringValueOf(lastBatsmenIds.size()>1 ? lastBatsmenIds.get(1) : null, "") + "," + this.lastBattingTeamId).commit();
				  }
			}
		}
		return playerAlarms;
	}
	
	/**
	 * Match-specific alarms for matches with a current innings and a known batting side. They
	 * cover a one-shot start reminder, a one-shot close-finish alert, and the batting side's over
	 * and wicket alerts from the match's team map.
	 */
	private List<AlarmTrigger> fetchMatchAlarms(AllMatchDetails allmatchDetails, AllAlarms allAlarms) {
		List<AlarmTrigger> matchAlarms = new ArrayList<AlarmTrigger>();
		for(MatchDetails matchDetails : allmatchDetails.matchDetailsList) {
			if(matchDetails.currentInningsObj!=null && matchDetails.currentInningsObj.battingTeamId!=null) {
			   if(allAlarms.getMatchAlarms().containsKey(matchDetails.matchId)) {
				   MatchAlarm matchAlarm = allAlarms.getMatchAlarms().get(matchDetails.matchId);
				   // One-shot: updateBooleanForMatch clears the flag, so the reminder fires once
				   // for the match, not once per innings.
				   if(matchAlarm.isTriggerMatchReminder()) {
					   AlarmTrigger alarmTrigger = createAlarmTrigger(matchDetails, "KKR"+NOTIF_MATCH_REMINDER, AlarmEntityType.MATCH_ALARM, AlarmType.matchReminderAlarm);
					   matchAlarms.add(alarmTrigger);
					   updateBooleanForMatch(AlarmType.matchReminderAlarm, matchDetails.matchId);
				   }
				   // Example: a target of 160 with 145 scored leaves 15, which is under 20, so the
				   // alert fires. At 140 scored the gap is exactly 20, so it does not.
				   if(matchAlarm.isTriggerRunsToWin20() && 
						   matchDetails.currentInningsObj.target!=null && matchDetails.currentInningsObj.inningsDetails!=null &&
						   (matchDetails.currentInningsObj.target-matchDetails.currentInningsObj.inningsDetails.runsScored)<MATCH_ALARMS_RUNS_TO_WIN_LESS_THAN) {
					   // A batting side with id KKRConstants.homeTeamId gets the "need runs to win"
					   // wording. Any other batting side gets the defending wording.
					   String conditionalString = matchDetails.currentInningsObj.battingTeamId.equals(KKRConstants.homeTeamId) ? NOTIF_RUNS_TO_WIN : NOTIF_PASSIVE_RUNS_TO_WIN; 
					   AlarmTrigger alarmTrigger = createAlarmTrigger(matchDetails, "KKR"+conditionalString, AlarmEntityType.MATCH_ALARM, AlarmType.match20RunsToWin);
					   matchAlarms.add(alarmTrigger);
					   updateBooleanForMatch(AlarmType.match20RunsToWin, matchDetails.matchId);
				   }
				   if(matchAlarm.getTeamAlarmsMap().containsKey(matchDetails.currentInningsObj.battingTeamId)) {
					    MatchTeamAlarm matchTeamAlarm = matchAlarm.getTeamAlarmsMap().get(matchDetails.currentInningsObj.battingTeamId);
					    matchAlarms.addAll(fetchMatchTeamBattingAlarms(matchDetails, matchTeamAlarm));
				   }
			   }
			}
		}
		return matchAlarms;
	}
	
	/**
	 * Alerts for a team chosen inside one match's alarm. Each alert is skipped when the same
	 * team's general alarm already holds this match-and-innings key for that event, because
	 * fetchTeamAlarms ran earlier and has notified. The match record is updated even when the
	 * notification is skipped, so the alert is not reconsidered. Assumes inningsDetails is set; a
	 * null here throws, and compareAlarms catches it.
	 */
	private List<AlarmTrigger> fetchMatchTeamBattingAlarms(MatchDetails matchDetails, MatchTeamAlarm matchTeamAlarm) {
		List<AlarmTrigger> matchTeamBattingAlarmTriggers = new ArrayList<AlarmTrigger>();

		if(matchTeamAlarm.getComeToBatAlarm().bool && 
		   isNotSameMatch(matchDetails.matchId, matchDetails.currentInnings, matchTeamAlarm.getComeToBatAlarm().lastMatchId) &&
		   matchDetails.currentInningsObj.inningsDetails.overs>=0.1) {
			 if(!allAlarms.getTeamAlarms().containsKey(matchTeamAlarm.getTeamId()) || 
					 !allAlarms.getTeamAlarms().get(matchTeamAlarm.getTeamId()).getComeToBatAlarm().bool ||
					isNotSameMatch(matchDetails.matchId, matchDetails.currentInnings, allAlarms.getTeamAlarms().get(matchTeamAlarm.getTeamId()).getComeToBatAlarm().lastMatchId)) {
					String conditionalString = matchTeamAlarm.getTeamId()==KKRConstants.homeTeamId ? NOTIF_COME_TO_BAT : NOTIF_COME_TO_BOWL; 
					AlarmTrigger alarmTrigger = createAlarmTrigger(matchDetails, "KKR"+conditionalString, AlarmEntityType.MATCH_ALARM, AlarmType.comeToBatAlarm);
					matchTeamBattingAlarmTriggers.add(alarmTrigger);
			 }
			 updateLastMatchIdForMatch(matchTeamAlarm.getTeamId(), AlarmType.comeToBatAlarm, null, matchDetails.matchId, matchDetails.currentInnings);
		}
		Float oversCompleted = matchDetails.currentInningsObj.inningsDetails.overs;
		// Over alerts step in 5-over bands once 5 overs are done. For example, 12.3 overs gives
		// 12.3 / 5 = 2.46, truncated to 2, times 5 = band 10. Each band fires once per innings,
		// since its key then holds the current match key.
		if(Float.valueOf((float)oversCompleted/MATCH_ALARMS_OVER_INTERVAL).compareTo(Float.valueOf(1))>=0) {
				Integer oversForAlarm = Float.valueOf((float)oversCompleted/MATCH_ALARMS_OVER_INTERVAL).intValue() * (Float.valueOf(MATCH_ALARMS_OVER_INTERVAL).intValue()); 
				if(!matchTeamAlarm.getOverAlarms().containsKey(oversForAlarm) || isNotSameMatch(matchDetails.matchId, matchDetails.currentInnings, matchTeamAlarm.getOverAlarms().get(oversForAlarm))) {
					if(!allAlarms.getTeamAlarms().containsKey(matchTeamAlarm.getTeamId()) || 
							!allAlarms.getTeamAlarms().get(matchTeamAlarm.getTeamId()).getOverAlarms().containsKey(oversForAlarm) ||
							isNotSameMatch(matchDetails.matchId, matchDetails.currentInnings, allAlarms.getTeamAlarms().get(matchTeamAlarm.getTeamId()).getOverAlarms().get(oversForAlarm))) {
						String conditionalString = matchTeamAlarm.getTeamId()==KKRConstants.homeTeamId ? NOTIF_OVERS_PLAYED + oversForAlarm + NOTIF_OVERS_PLAYED1 : NOTIF_PASSIVE_OVERS_PLAYED  + oversForAlarm + NOTIF_OVERS_PLAYED1; 
						AlarmTrigger alarmTrigger = createAlarmTrigger(matchDetails, "KKR"+conditionalString, AlarmEntityType.MATCH_ALARM, AlarmType.overAlarm);
						matchTeamBattingAlarmTriggers.add(alarmTrigger);
					}
					updateLastMatchIdForMatch(matchTeamAlarm.getTeamId(), AlarmType.overAlarm, DataConverter.getStringValueOf(oversForAlarm), matchDetails.matchId, matchDetails.currentInnings);
				}
			}
		Integer teamWicketsDown = matchDetails.currentInningsObj.inningsDetails.wickets;
		// With an interval of 1, every wicket count is its own band. For example, 3 down gives key
		// 3 and the wording " lost 3 wickets" for the home side or " took 3 wickets" otherwise; 0
		// down sends nothing.
		if(teamWicketsDown/MATCH_ALARMS_WICKET_INTERVAL!=0) {
			Integer wicketsForAlarm = (teamWicketsDown/MATCH_ALARMS_WICKET_INTERVAL) * MATCH_ALARMS_WICKET_INTERVAL; 
	    			if(!matchTeamAlarm.getWicketDownAlarms().containsKey(wicketsForAlarm) || isNotSameMatch(matchDetails.matchId, matchDetails.currentInnings, matchTeamAlarm.getWicketDownAlarms().get(wicketsForAlarm))) {
	    				if(!allAlarms.getTeamAlarms().containsKey(matchTeamAlarm.getTeamId()) || 
	    						!allAlarms.getTeamAlarms().get(matchTeamAlarm.getTeamId()).getWicketDownAlarms().containsKey(wicketsForAlarm) ||
	    						isNotSameMatch(matchDetails.matchId, matchDetails.currentInnings, allAlarms.getTeamAlarms().get(matchTeamAlarm.getTeamId()).getWicketDownAlarms().get(wicketsForAlarm))) {
							String conditionalString = matchTeamAlarm.getTeamId()==KKRConstants.homeTeamId ? NOTIF_DOWN_WICKETS + wicketsForAlarm + (wicketsForAlarm==1 ? NOTIF_TAKEN_WICKETS1 : NOTIF_TAKEN_WICKETS2) : NOTIF_PASSIVE_DOWN_WICKETS + wicketsForAlarm  + (wicketsForAlarm==1 ? NOTIF_TAKEN_WICKETS1 : NOTIF_TAKEN_WICKETS2); 
	    					AlarmTrigger alarmTrigger = createAlarmTrigger(matchDetails, "KKR"+conditionalString, AlarmEntityType.MATCH_ALARM, AlarmType.wicketDownAlarm);
			    			matchTeamBattingAlarmTriggers.add(alarmTrigger);
	    				}
	    				updateLastMatchIdForMatch(matchTeamAlarm.getTeamId(), AlarmType.wicketDownAlarm, DataConverter.getStringValueOf(wicketsForAlarm), matchDetails.matchId, matchDetails.currentInnings);
	    			}
		}
		return matchTeamBattingAlarmTriggers;
	}

	/**
	 * Fires a team's start reminder once per match and innings, on the first poll that lists the
	 * match with that team on either side.
	 */
	private List<AlarmTrigger> fetchMatchRemindAlarms(MatchDetails matchDetails, TeamAlarm teamAlarm) {
		List<AlarmTrigger> matchReminderAlarmTriggers = new ArrayList<AlarmTrigger>();
		if(teamAlarm.getMatchReminderAlarm().bool && 
		   isNotSameMatch(matchDetails.matchId, matchDetails.currentInnings, teamAlarm.getMatchReminderAlarm().lastMatchId)) {
			AlarmTrigger alarmTrigger = createAlarmTrigger(matchDetails, teamAlarm.getTeamName()+NOTIF_MATCH_REMINDER, AlarmEntityType.TEAM_ALARM, AlarmType.matchReminderAlarm);
			matchReminderAlarmTriggers.add(alarmTrigger);
			updateLastMatchIdForTeam(teamAlarm.getTeamId(), AlarmType.matchReminderAlarm, null, matchDetails.matchId,matchDetails.currentInnings);
		}
		return matchReminderAlarmTriggers;
	}
	
	private List<AlarmTrigger> fetchTeamBattingAlarms(MatchDetails matchDetails, TeamAlarm teamAlarm) {
		List<AlarmTrigger> teamBattingAlarmTriggers = new ArrayList<AlarmTrigger>();
		
		// Fires on the first poll after at least one ball of this team's innings.
		if(teamAlarm.getComeToBatAlarm().bool && 
		   isNotSameMatch(matchDetails.matchId, matchDetails.currentInnings, teamAlarm.getComeToBatAlarm().lastMatchId) &&
		   matchDetails.currentInningsObj.inningsDetails.overs>=0.1) {
					AlarmTrigger alarmTrigger = createAlarmTrigger(matchDetails, teamAlarm.getTeamName()+NOTIF_COME_TO_BAT, AlarmEntityType.TEAM_ALARM, AlarmType.comeToBatAlarm);
					teamBattingAlarmTriggers.add(alarmTrigger);
					updateLastMatchIdForTeam(teamAlarm.getTeamId(), AlarmType.comeToBatAlarm, null, matchDetails.matchId, matchDetails.currentInnings);
		}
		
		Integer runsScored = matchDetails.currentInningsObj.inningsDetails.runsScored;
		// Each threshold loop stops at the first key that fires, so at most one alert of a kind is
		// sent per poll. Any other crossed threshold still holds an older key and fires on a later
		// poll. For example, 110 runs with 50 and 100 both unfired sends one now and the other
		// about 90 s later. Keys are visited in the map's own iteration order.
		Iterator<Integer> iterator = teamAlarm.getRunAlarms().keySet().iterator();
		while(iterator.hasNext()) {
			Integer runCount = iterator.next();
			if(runsScored>=runCount && isNotSameMatch(matchDetails.matchId, matchDetails.currentInnings, teamAlarm.getRunAlarms().get(runCount))) {
					AlarmTrigger alarmTrigger = createAlarmTrigger(matchDetails, teamAlarm.getTeamName()+NOTIF_SCORED_RUNS+runCount+NOTIF_SCORED_RUNS1, AlarmEntityType.TEAM_ALARM, AlarmType.runAlarm);
					teamBattingAlarmTriggers.add(alarmTrigger);
					updateLastMatchIdForTeam(teamAlarm.getTeamId(), AlarmType.runAlarm, runCount.toString(), matchDetails.matchId, matchDetails.currentInnings);
					break;
			}
		}
		
		Float oversCompleted = matchDetails.currentInningsObj.inningsDetails.overs;
		iterator = teamAlarm.getOverAlarms().keySet().iterator();
		while(iterator.hasNext()) {
			Integer overCount = iterator.next();
			// Overs compare as a float, so a 10-over alert fires at 10.0 and above, while 9.5,
			// meaning nine overs and five balls, does not.
			if(oversCompleted>=overCount && isNotSameMatch(matchDetails.matchId, matchDetails.currentInnings, teamAlarm.getOverAlarms().get(overCount))) {
					AlarmTrigger alarmTrigger = createAlarmTrigger(matchDetails, teamAlarm.getTeamName()+NOTIF_OVERS_PLAYED+overCount+NOTIF_OVERS_PLAYED1, AlarmEntityType.TEAM_ALARM, AlarmType.overAlarm);
					teamBattingAlarmTriggers.add(alarmTrigger);
					updateLastMatchIdForTeam(teamAlarm.getTeamId(), AlarmType.overAlarm, overCount.toString(), matchDetails.matchId, matchDetails.currentInnings);
					break;
			}
		}
		
		Float currentRunRate = matchDetails.currentInningsObj.inningsDetails.runRate;
		iterator = teamAlarm.getRunRateAlarms().keySet().iterator();
		while(iterator.hasNext()) {
			Integer runRateCount = iterator.next();
			// Run-rate alerts wait for 5 overs, so an early burst of scoring does not trigger
			// them.
			if(currentRunRate>=runRateCount && oversCompleted>=5.0 && isNotSameMatch(matchDetails.matchId, matchDetails.currentInnings, teamAlarm.getRunRateAlarms().get(runRateCount))) {
					AlarmTrigger alarmTrigger = createAlarmTrigger(matchDetails, teamAlarm.getTeamName()+NOTIF_RUN_RATE+runRateCount, AlarmEntityType.TEAM_ALARM, AlarmType.runRateAlarm);
					teamBattingAlarmTriggers.add(alarmTrigger);
					updateLastMatchIdForTeam(teamAlarm.getTeamId(), AlarmType.runRateAlarm, runRateCount.toString(), matchDetails.matchId, matchDetails.currentInnings);
					break;
			}
		}
		
		float oversCompletedFloat = matchDetails.currentInningsObj.inningsDetails.overs;
		// Needs a chase context, meaning a target and an allotted overs count, plus 10 overs
		// played.
		if(matchDetails.currentInningsObj.target!=null && matchDetails.currentInningsObj.allottedOvers!=null && oversCompletedFloat>=10) {
			// overs come as "overs.balls"; convert to a fraction of whole overs
			Float oversCompletedDecimal = (((int)oversCompletedFloat*6) + ((oversCompletedFloat % 1)*10))/6;
			 // Worked example: 12.4 overs is (72 + 4) / 6 = 12.67 overs. With a target of 180, 100
			 // scored and 20 overs allotted, this gives 80 / 7.33 = 10.9, so thresholds up to 10
			 // qualify.
			 Float currentReqRunRate = (float)(matchDetails.currentInningsObj.target - matchDetails.currentInningsObj.inningsDetails.runsScored)/(matchDetails.currentInningsObj.allottedOvers - oversCompletedDecimal);
		 iterator = teamAlarm.getReqRunRateAlarms().keySet().iterator();
		 while(iterator.hasNext()) {
			Integer reqRunRateCount = iterator.next();
				if(currentReqRunRate>=reqRunRateCount && isNotSameMatch(matchDetails.matchId, matchDetails.currentInnings, teamAlarm.getReqRunRateAlarms().get(reqRunRateCount))) {
					AlarmTrigger alarmTrigger = createAlarmTrigger(matchDetails, teamAlarm.getTeamName()+NOTIF_REQ_RUN_RATE+reqRunRateCount, AlarmEntityType.TEAM_ALARM, AlarmType.reqRunRateAlarm);
					teamBattingAlarmTriggers.add(alarmTrigger);
					updateLastMatchIdForTeam(teamAlarm.getTeamId(), AlarmType.reqRunRateAlarm, reqRunRateCount.toString(), matchDetails.matchId, matchDetails.currentInnings);
					break;
				}
		 }
		}
		
		Integer teamWicketsDown = matchDetails.currentInningsObj.inningsDetails.wickets;
		iterator = teamAlarm.getWicketDownAlarms().keySet().iterator();
		while(iterator.hasNext()) {
			Integer wicketDownCount = iterator.next();
			// A count of 1 uses the singular wording.
			if(teamWicketsDown>=wicketDownCount && isNotSameMatch(matchDetails.matchId, matchDetails.currentInnings, teamAlarm.getWicketDownAlarms().get(wicketDownCount))) {
					AlarmTrigger alarmTrigger;
                    if(wicketDownCount==1)
                    {
                        alarmTrigger = createAlarmTrigger(matchDetails, teamAlarm.getTeamName()+NOTIF_DOWN_WICKETS+wicketDownCount+NOTIF_TAKEN_WICKETS1, AlarmEntityType.TEAM_ALARM, AlarmType.wicketDownAlarm);
                    }
                    else
                    {
                        alarmTrigger = createAlarmTrigger(matchDetails, teamAlarm.getTeamName()+NOTIF_DOWN_WICKETS+wicketDownCount+NOTIF_TAKEN_WICKETS2, AlarmEntityType.TEAM_ALARM, AlarmType.wicketDownAlarm);
                    }
					teamBattingAlarmTriggers.add(alarmTrigger);
					updateLastMatchIdForTeam(teamAlarm.getTeamId(), AlarmType.wicketDownAlarm, wicketDownCount.toString(), matchDetails.matchId, matchDetails.currentInnings);
					break;
			}
		}
		return teamBattingAlarmTriggers;
	}
	
	/**
	 * Bowling-side alerts: a start-of-bowling alert once per innings after the first ball, and a
	 * wicket-count alert. The side's wickets taken are read from the batting innings' wickets
	 * down.
	 */
	private List<AlarmTrigger> fetchTeamBowlingAlarms(MatchDetails matchDetails, TeamAlarm teamAlarm) {
		List<AlarmTrigger> teamBowlingAlarmTriggers = new ArrayList<AlarmTrigger>();
		
		if(teamAlarm.getComeToBowlAlarm().bool && 
		   isNotSameMatch(matchDetails.matchId, matchDetails.currentInnings, teamAlarm.getComeToBowlAlarm().lastMatchId) &&
		   matchDetails.currentInningsObj.inningsDetails.overs>=0.1) {
		   	AlarmTrigger alarmTrigger = createAlarmTrigger(matchDetails, teamAlarm.getTeamName()+NOTIF_COME_TO_BOWL, AlarmEntityType.TEAM_ALARM, AlarmType.comeToBowlAlarm);
			teamBowlingAlarmTriggers.add(alarmTrigger);
			updateLastMatchIdForTeam(teamAlarm.getTeamId(), AlarmType.comeToBowlAlarm, null, matchDetails.matchId, matchDetails.currentInnings);
		}
		
		Integer teamWicketsTaken = matchDetails.currentInningsObj.inningsDetails.wickets;
		for(Integer wicketCount : teamAlarm.getWicketAlarms().keySet()) {
			if(teamWicketsTaken>=wicketCount && isNotSameMatch(matchDetails.matchId, matchDetails.currentInnings, teamAlarm.getWicketAlarms().get(wicketCount))) {
					AlarmTrigger alarmTrigger;
                    if(wicketCount==1)
                    {
                        alarmTrigger = createAlarmTrigger(matchDetails, teamAlarm.getTeamName()+NOTIF_TAKEN_WICKETS+wicketCount+NOTIF_TAKEN_WICKETS1, AlarmEntityType.TEAM_ALARM, AlarmType.wicketAlarm);
                    }
                    else
                    {
                        alarmTrigger = createAlarmTrigger(matchDetails, teamAlarm.getTeamName()+NOTIF_TAKEN_WICKETS+wicketCount+NOTIF_TAKEN_WICKETS2, AlarmEntityType.TEAM_ALARM, AlarmType.wicketAlarm);
                    }
					teamBowlingAlarmTriggers.add(alarmTrigger);
					updateLastMatchIdForTeam(teamAlarm.getTeamId(), AlarmType.wicketAlarm, wicketCount.toString(), matchDetails.matchId, matchDetails.currentInnings);
					break;
			}
		}
		return teamBowlingAlarmTriggers;
	}
	
	/**
	 * Batsman alerts: the at-the-crease alert has no overs check, so it fires on the first poll
	 * where the player appears among the current batsmen in this innings.
	 */
	private List<AlarmTrigger> fetchPlayerBattingAlarms(MatchDetails matchDetails, PlayerAlarm playerAlarm, CurrentBatsman currentBatsman) {
		List<AlarmTrigger> playerBattingAlarmTriggers = new ArrayList<AlarmTrigger>();
		
		if(playerAlarm.getComeToBatAlarm().bool && 
			   isNotSameMatch(matchDetails.matchId, matchDetails.currentInnings, playerAlarm.getComeToBatAlarm().lastMatchId)) {
					AlarmTrigger alarmTrigger = createAlarmTrigger(matchDetails, KKRConstants.getShortNameForPlayerName(playerAlarm.getPlayerName())+NOTIF_COME_TO_BAT, AlarmEntityType.PLAYER_ALARM, AlarmType.comeToBatAlarm);
					playerBattingAlarmTriggers.add(alarmTrigger);
					updateLastMatchIdForPlayer(playerAlarm.getPlayerId(), AlarmType.comeToBatAlarm, null, matchDetails.matchId, matchDetails.currentInnings);
		}
		
		Integer playerRunsScored = currentBatsman.runsScored;
		Iterator<Integer> iterator = playerAlarm.getRunAlarms().keySet().iterator();
		while(iterator.hasNext()) {
			Integer runCount = iterator.next();
			if(playerRunsScored>=runCount && isNotSameMatch(matchDetails.matchId, matchDetails.currentInnings, playerAlarm.getRunAlarms().get(runCount))) {
					AlarmTrigger alarmTrigger = createAlarmTrigger(matchDetails, KKRConstants.getShortNameForPlayerName(playerAlarm.getPlayerName())+NOTIF_SCORED_RUNS+runCount+NOTIF_SCORED_RUNS1, AlarmEntityType.PLAYER_ALARM, AlarmType.runAlarm);
					playerBattingAlarmTriggers.add(alarmTrigger);
					updateLastMatchIdForPlayer(playerAlarm.getPlayerId(), AlarmType.runAlarm, runCount.toString(), matchDetails.matchId, matchDetails.currentInnings);
					break;
			}
		}
		// Strike rate is runs per 100 balls and is only checked after 10 balls faced. For example,
		// 24 runs off 16 balls gives 2400 / 16 = 150, so thresholds up to 150 qualify.
		if(Float.valueOf(currentBatsman.ballsFaced)>=10.0f) {
		Float currentPlayerRunRate = ((Float.valueOf(currentBatsman.runsScored)*100)/(Float.valueOf(currentBatsman.ballsFaced)));
		iterator = playerAlarm.getRunRateAlarms().keySet().iterator();
		while(iterator.hasNext()) {
			Integer runRateCount = iterator.next();
			if(currentPlayerRunRate>=runRateCount && isNotSameMatch(matchDetails.matchId, matchDetails.currentInnings, playerAlarm.getRunRateAlarms().get(runRateCount))) {
					AlarmTrigger alarmTrigger = createAlarmTrigger(matchDetails, KKRConstants.getShortNameForPlayerName(playerAlarm.getPlayerName())+NOTIF_PLR_RUN_RATE+runRateCount, AlarmEntityType.PLAYER_ALARM, AlarmType.runRateAlarm);
					playerBattingAlarmTriggers.add(alarmTrigger);
					updateLastMatchIdForPlayer(playerAlarm.getPlayerId(), AlarmType.runRateAlarm, runRateCount.toString(), matchDetails.matchId, matchDetails.currentInnings);
					break;
			}
		}
		}
		return playerBattingAlarmTriggers;
	}
	
	/**
	 * The bowling alert compares with the previous poll's bowler instead of the match key. It
	 * therefore fires again each time this player takes over from a different bowler between
	 * polls. Wicket alerts use the bowler's own wickets, with once-per-innings keys.
	 */
	private List<AlarmTrigger> fetchPlayerBowlingAlarms(MatchDetails matchDetails, PlayerAlarm playerAlarm, CurrentBowler currentBowler, int lastBowlerId) {
		List<AlarmTrigger> playerBowlingAlarmTriggers = new ArrayList<AlarmTrigger>();
		
		if(playerAlarm.getComeToBowlAlarm().bool && 
				   playerAlarm.getPlayerId()!=lastBowlerId) {
		   	AlarmTrigger alarmTrigger = createAlarmTrigger(matchDetails, KKRConstants.getShortNameForPlayerName(playerAlarm.getPlayerName())+NOTIF_COME_TO_BOWL, AlarmEntityType.PLAYER_ALARM, AlarmType.comeToBowlAlarm);
			playerBowlingAlarmTriggers.add(alarmTrigger);
			updateLastMatchIdForPlayer(playerAlarm.getPlayerId(), AlarmType.comeToBowlAlarm, null, matchDetails.matchId, matchDetails.currentInnings);
		}
		
		Integer playerWicketsTaken = currentBowler.wicketsTaken;
		for(Integer wicketCount : playerAlarm.getWicketAlarms().keySet()) {
			if(playerWicketsTaken>=wicketCount && isNotSameMatch(matchDetails.matchId, matchDetails.currentInnings, playerAlarm.getWicketAlarms().get(wicketCount))) {
					AlarmTrigger alarmTrigger = createAlarmTrigger(matchDetails, KKRConstants.getShortNameForPlayerName(playerAlarm.getPlayerName())+NOTIF_TAKEN_WICKETS+wicketCount+(wicketCount==1? NOTIF_TAKEN_WICKETS1 : NOTIF_TAKEN_WICKETS2), AlarmEntityType.PLAYER_ALARM, AlarmType.wicketAlarm);
					playerBowlingAlarmTriggers.add(alarmTrigger);
					updateLastMatchIdForPlayer(playerAlarm.getPlayerId(), AlarmType.wicketAlarm, wicketCount.toString(), matchDetails.matchId, matchDetails.currentInnings);
					break;
			}
		}
		return playerBowlingAlarmTriggers;
	}

	/**
	 * Marks a player alarm as fired for this match and innings. Threshold kinds store the key
	 * under the threshold parsed from value, while single kinds set lastMatchId. Players without
	 * an alarm are ignored, and the dirty flag is then left as it was.
	 */
	public void updateLastMatchIdForPlayer(Integer playerId, AlarmType alarmType, String value, Integer currentMatchId,String currentInnings) {
		if(allAlarms.getPlayerAlarms().containsKey(playerId)) {
			PlayerAlarm playerAlarm = allAlarms.getPlayerAlarms().get(playerId);
			Integer currentMatchIdWithInnings = appendLastMatchIdWithInnings(currentMatchId, currentInnings);
			switch(alarmType) {
			   case runAlarm:
				   playerAlarm.getRunAlarms().put(DataConverter.getIntegerValueOf(value), currentMatchIdWithInnings);
				   break;
			   case wicketAlarm:
				   playerAlarm.getWicketAlarms().put(DataConverter.getIntegerValueOf(value), currentMatchIdWithInnings);
				   break;
			   case getsOutAlarm:
				   playerAlarm.getGetsOutAlarm().lastMatchId = currentMatchIdWithInnings;
				   break;
			   case runRateAlarm:
				   playerAlarm.getRunRateAlarms().put(DataConverter.getIntegerValueOf(value), currentMatchIdWithInnings);
				   break;
			   case comeToBatAlarm:
				   playerAlarm.getComeToBatAlarm().lastMatchId = currentMatchIdWithInnings;
				   break;
			   case comeToBowlAlarm:
				   playerAlarm.getComeToBowlAlarm().lastMatchId = currentMatchIdWithInnings;
				   break;
		    }
			allAlarms.getPlayerAlarms().put(playerId, playerAlarm);
			this.writeAlarmsToDisk = true;
		}
	}
	
	/**
	 * Same as for players, but over the team alarm kinds. value is null for single kinds and the
	 * threshold as text for map kinds, for example "50".
	 */
	public void updateLastMatchIdForTeam(Integer teamId, AlarmType alarmType, String value, Integer currentMatchId,String currentInnings) {
		if(allAlarms.getTeamAlarms().containsKey(teamId)) {
			TeamAlarm teamAlarm = allAlarms.getTeamAlarms().get(teamId);
			Integer currentMatchIdWithInnings = appendLastMatchIdWithInnings(currentMatchId, currentInnings);
			switch(alarmType) {
			   case runAlarm:
				   teamAlarm.getRunAlarms().put(DataConverter.getIntegerValueOf(value), currentMatchIdWithInnings);
				   break;
			   case wicketAlarm:
				   teamAlarm.getWicketAlarms().put(DataConverter.getIntegerValueOf(value), currentMatchIdWithInnings);
				   break;
			   case comeToBatAlarm:
				   teamAlarm.getComeToBatAlarm().lastMatchId = currentMatchIdWithInnings;
				   break;
			   case comeToBowlAlarm:
				   teamAlarm.getComeToBowlAlarm().lastMatchId = currentMatchIdWithInnings;
				   break;
			   case overAlarm:
				   teamAlarm.getOverAlarms().put(DataConverter.getIntegerValueOf(value), currentMatchIdWithInnings);
				   break;
			   case runRateAlarm:
				   teamAlarm.getRunRateAlarms().put(DataConverter.getIntegerValueOf(value), currentMatchIdWithInnings);
				   break;
			   case wicketDownAlarm:
				   teamAlarm.getWicketDownAlarms().put(DataConverter.getIntegerValueOf(value), currentMatchIdWithInnings);
				   break;
			   case reqRunRateAlarm:
				   teamAlarm.getReqRunRateAlarms().put(DataConverter.getIntegerValueOf(value), currentMatchIdWithInnings);
				   break;
			   case matchReminderAlarm:
				   teamAlarm.getMatchReminderAlarm().lastMatchId = currentMatchIdWithInnings;
				   break;
		    }
			allAlarms.getTeamAlarms().put(teamId, teamAlarm);
			this.writeAlarmsToDisk = true;
		}
	}
	
	/**
	 * Convenience form that passes no day.
	 */
	public void updateLastMatchIdForMatch(Integer teamId, AlarmType alarmType, String value, Integer currentMatchId,String currentInnings) {
		updateLastMatchIdForMatch(teamId, alarmType, value, currentMatchId, currentInnings, null);
	}
	
	/**
	 * Clears one of the match's one-shot flags. The change reaches disk because the dirty flag is
	 * set.
	 */
	public void updateBooleanForMatch(AlarmType alarmType, Integer currentMatchId) {
		  if(allAlarms.getMatchAlarms().containsKey(currentMatchId)) {
			    MatchAlarm matchAlarm = this.allAlarms.getMatchAlarms().get(currentMatchId);
			    switch(alarmType) {
			       case matchReminderAlarm: 
			    	   matchAlarm.setTriggerMatchReminder(false);
			    	   break;
			       case match20RunsToWin:
			    	   matchAlarm.setTriggerRunsToWin20(false);
			           break;
			    }
			    this.writeAlarmsToDisk = true;
		  }		
	}
	
	/**
	 * Records a fired alert in one team's entry inside a match alarm. It does nothing unless the
	 * match has an alarm and that team is in its map.
	 */
	public void updateLastMatchIdForMatch(Integer teamId, AlarmType alarmType, String value, Integer currentMatchId,String currentInnings, Integer day) {
		if(allAlarms.getMatchAlarms().containsKey(currentMatchId) && allAlarms.getMatchAlarms().get(currentMatchId).getTeamAlarmsMap().containsKey(teamId)) {
		    MatchAlarm matchAlarm = this.allAlarms.getMatchAlarms().get(currentMatchId);
			MatchTeamAlarm matchTeamAlarm = matchAlarm.getTeamAlarmsMap().get(teamId);
			Integer currentMatchIdWithInnings = appendLastMatchIdWithInnings(currentMatchId, currentInnings);
			switch(alarmType) {
			   case comeToBatAlarm: 
    			   matchTeamAlarm.getComeToBatAlarm().lastMatchId = currentMatchIdWithInnings;
			       break;
			   case matchReminderAlarm:
				   matchAlarm.setTriggerMatchReminder(false);
				   break;
			   case overAlarm:
				   matchTeamAlarm.getOverAlarms().put(DataConverter.getIntegerValueOf(value), currentMatchIdWithInnings);
				   break;
			   case wicketDownAlarm:
				   matchTeamAlarm.getWicketDownAlarms().put(DataConverter.getIntegerValueOf(value), currentMatchIdWithInnings);
				   break;
			   case match20RunsToWin:
				   matchAlarm.setTriggerRunsToWin20(false);
			}
			this.allAlarms.getMatchAlarms().get(currentMatchId).getTeamAlarmsMap().put(teamId, matchTeamAlarm);
			this.writeAlarmsToDisk = true;
		}
	}
	
	/**
	 * Builds the key that marks an alarm as fired: the match id digits followed by the innings
	 * number from getIntegerValueFromRankString, or the bare match id when that call yields null.
	 * For example, match 1234 in innings 2 gives 12342. A joined number above 2147483647 makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	private Integer appendLastMatchIdWithInnings(Integer lastMatchId, String currentInnings) {
		Integer currentInningsInt = DataConverter.getIntegerValueFromRankString(currentInnings);
		Integer integer;
		if(currentInningsInt==null) {
			integer = Integer.valueOf(Integer.toString(lastMatchId));
		}
		else {
		    String resultString = Integer.toString(lastMatchId) + Integer.toString(currentInningsInt);
		    integer = Integer.valueOf(resultString);
		}
		return integer;
	}
	
	/**
	 * Copies identity and score fields when they are present, so the body text can be built later
	 * without the MatchDetails. Missing innings data leaves the score fields at their defaults.
	 */
	private AlarmTrigger createAlarmTrigger(MatchDetails matchDetails,String alarmNotification,AlarmEntityType alarmEntityType,AlarmType alarmType) {
		AlarmTrigger alarmTrigger = new AlarmTrigger();
		if(matchDetails!=null) {
		 alarmTrigger.matchId = matchDetails.matchId;
		 alarmTrigger.event = matchDetails.event;
		 alarmTrigger.homeTeam = matchDetails.homeTeam;
		 alarmTrigger.awayTeam = matchDetails.awayTeam;
		 alarmTrigger.venue = matchDetails.venue;
		 if(matchDetails.currentInningsObj!=null) {
			 alarmTrigger.battingTeam = matchDetails.currentInningsObj.battingTeam;
			 if(matchDetails.currentInningsObj.inningsDetails!=null) {
				 alarmTrigger.runsScored = matchDetails.currentInningsObj.inningsDetails.runsScored;
				 alarmTrigger.wickets = matchDetails.currentInningsObj.inningsDetails.wickets;
				 alarmTrigger.overs = matchDetails.currentInningsObj.inningsDetails.overs;
			 }
		 }
		}
		alarmTrigger.alarmNotification = alarmNotification;
		alarmTrigger.alarmEntityType = alarmEntityType;
		alarmTrigger.alarmType = alarmType;
		return alarmTrigger;
	}
	
    /**
     * True when the alarm has never fired (null) or last fired in a different match or innings;
     * this is what limits most alerts to once per innings.
     */
    private boolean isNotSameMatch(Integer matchId, String currentInnings, Integer lastMatchId) {
    	Integer matchIdWithInnings = appendLastMatchIdWithInnings(matchId, currentInnings);
    	return lastMatchId==null || !lastMatchId.equals(matchIdWithInnings);
    }
    	
    /**
     * Same idea with a day number instead of an innings: match 1234 on day 3 gives 12343, and a
     * null day gives 1234.
     */
    private boolean isNotSameMatchDay(Integer matchId, Integer matchDay, Integer lastMatchId) {
    	Integer matchIdWithday = Integer.valueOf(Integer.toString(matchId) + (matchDay!=null ? Integer.toString(matchDay) : ""));
    	return lastMatchId==null || !lastMatchId.equals(matchIdWithday);
    }
    
	/**
	 * Message fragments placed after a team or player name, for example name + " scored over " +
	 * 50 + " runs".
	 */
	public final String NOTIF_MATCH_ALARM = "";
	public final String NOTIF_MATCH_REMINDER = "'s match has started";
	public final String NOTIF_COME_TO_BAT = " is batting";
	public final String NOTIF_COME_TO_BOWL = " is bowling";
	public final String NOTIF_GETS_OUT = " got out";
	public final String NOTIF_SCORED_RUNS = " scored over ";
	public final String NOTIF_SCORED_RUNS1 = " runs";
	public final String NOTIF_OVERS_PLAYED = " batted for ";
	public final String NOTIF_PASSIVE_OVERS_PLAYED = " bowled for ";
	public final String NOTIF_OVERS_PLAYED1 = " overs";
	public final String NOTIF_RUN_RATE = "'s run rate above ";
	public final String NOTIF_PLR_RUN_RATE = "'s strike rate above ";
	public final String NOTIF_REQ_RUN_RATE = "'s req run rate above ";
	public final String NOTIF_TAKEN_WICKETS = " took ";
	public final String NOTIF_DOWN_WICKETS = " lost ";
	public final String NOTIF_PASSIVE_DOWN_WICKETS = " took ";
	public final String NOTIF_TAKEN_WICKETS1 = " wicket";
	public final String NOTIF_TAKEN_WICKETS2 = " wickets";
	public final String NOTIF_RUNS_TO_WIN = " need under 20 runs to win";
	public final String NOTIF_PASSIVE_RUNS_TO_WIN = " defending a 20 run lead";
	/**
	 * Step sizes for match alarms: over alerts every 5 overs, wicket alerts on every wicket, and a
	 * run gap under 20 for the close-finish alert.
	 */
	public final Integer MATCH_ALARMS_RUN_INTERVAL = 50;
	public final Float MATCH_ALARMS_OVER_INTERVAL = 5.0f;
	public final Integer MATCH_ALARMS_WICKET_INTERVAL = 1;
	public final Integer MATCH_ALARMS_RUNS_TO_WIN_LESS_THAN = 20;
	
	/**
	 * Redraws every placed widget from allMatchDetails, showing the one match chosen by position.
	 * Its prev and next buttons restart this service with the neighbouring position. Any exception
	 * is logged, so a widget error cannot stop the rest of the run.
	 */
	private void sendDataToWidget() {
		try {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
			SharedPreferences p = getSharedPreferences("WIDGET_MATCH", KKRConstants.sharedPrefMode);
			int prevPosition = p.getInt("WIDGET_MATCH",0);
			// An explicit position from a prev/next tap wins; otherwise the last saved position is
			// used. A position past the end, for example after a match finished, falls back to 0.
			// A sticky restart passes no intent, and keeps the saved position.
			int position = widgetIdIntent == null ? prevPosition : widgetIdIntent.getIntExtra("WIDGET_MATCH", prevPosition); 
			if(position>=allMatchDetails.matchDetailsList.size()) position = 0;
			// The clamped position is saved so that the next timed run, whose intent carries no
			// extra, shows the same match.
			p.edit().putInt("WIDGET_MATCH",position).commit();
			ComponentName thisWidget = new ComponentName(getApplicationContext(), KKRWidgetProvider.class);
	        int[] allids = appWidgetManager.getAppWidgetIds(thisWidget);
	        for(int i : allids)     {      
	              // A fresh RemoteViews is built for each widget, and the update replaces that
	              // widget's whole content.
	              RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.widget_kkrwidget);
	              if(allMatchDetails.matchDetailsList.isEmpty()) {
	            	  remoteViews.setViewVisibility(R.id.ivWidgetNotLiveTextUnderline, View.VISIBLE);
	                  remoteViews.setViewVisibility(R.id.llWidgetSubContainerNotLive, View.VISIBLE);
	                  remoteViews.setViewVisibility(R.id.llWidgetSubContainerLive, View.GONE);
	                  remoteViews.setViewVisibility(R.id.ivWidgetLive, View.GONE);
					  Intent openClickIntent = new Intent(getApplicationContext(),MenuChangeActivity.class);
					  openClickIntent.putExtra("WIDGET_MATCH_NOT_LIVE", true);
					  // Request codes 1 to 4 keep the four widget PendingIntents apart from each
					  // other and from the service timer's code 0. FLAG_UPDATE_CURRENT then
					  // refreshes their extras on each redraw.
					  PendingIntent openPendingIntent = PendingIntent.getActivity(getApplicationContext(),4,openClickIntent,PendingIntent.FLAG_UPDATE_CURRENT);
					  remoteViews.setOnClickPendingIntent(R.id.tvWidgetNotLiveView, openPendingIntent);
					  remoteViews.setOnClickPendingIntent(R.id.rlWidgetLayout, openPendingIntent);
	              }
	              else {
	            	  remoteViews.setViewVisibility(R.id.ivWidgetNotLiveTextUnderline, View.GONE);
	                  remoteViews.setViewVisibility(R.id.llWidgetSubContainerNotLive, View.GONE);
	                  remoteViews.setViewVisibility(R.id.llWidgetSubContainerLive, View.VISIBLE);
	                  remoteViews.setViewVisibility(R.id.ivWidgetLive, View.VISIBLE);
	                  // Every score field is blanked first, so any field the branches below leave
	                  // unset shows nothing.
	                  remoteViews.setTextViewText(R.id.tvWidgetTeamARuns, "");
	                  remoteViews.setTextViewText(R.id.tvWidgetTeamAOvers, "");
	                  remoteViews.setTextViewText(R.id.tvWidgetTeamA, "");
	                  remoteViews.setTextViewText(R.id.tvWidgetTeamAStatus, "");
	                  remoteViews.setTextViewText(R.id.tvWidgetTeamBRuns, "");
	                  remoteViews.setTextViewText(R.id.tvWidgetTeamBOvers, "");
	                  remoteViews.setTextViewText(R.id.tvWidgetTeamB, "");
	                  remoteViews.setTextViewText(R.id.tvWidgetTeamBStatus, "");
	                  remoteViews.setTextViewText(R.id.tvWidgetMatchEquation, "");
	                  MatchDetails matchDetails = allMatchDetails.matchDetailsList.get(position);
					  remoteViews.setTextViewText(R.id.tvWidgetTeamA, KKRConstants.getShortNameForTeamName(matchDetails.homeTeam));
					  remoteViews.setTextViewText(R.id.tvWidgetTeamB, KKRConstants.getShortNameForTeamName(matchDetails.awayTeam));
					  Innings currentInningsObj = matchDetails.currentInningsObj;
					  // Column A is the home team and column B the away team; the batting side's
					  // column gets the live score and the Batting status.
					  if(currentInningsObj!=null && matchDetails.homeTeamId.equals(currentInningsObj.battingTeamId)) {
						      if(currentInningsObj!=null && currentInningsObj.inningsDetails!=null) {
								  remoteViews.setTextViewText(R.id.tvWidgetTeamARuns, currentInningsObj.inningsDetails.runsScored +"/"+currentInningsObj.inningsDetails.wickets);
								  remoteViews.setTextViewText(R.id.tvWidgetTeamAOvers, currentInningsObj.inningsDetails.overs +" Overs");
								  remoteViews.setTextViewText(R.id.tvWidgetTeamAStatus, "Batting");
						      }
						      // In an innings other than the first or third, the other side has
						      // already batted. Its column shows its previous innings total, or
						      // target - 1 when only the target is known; for example, a target of
						      // 161 shows 160.
						      if(matchDetails.currentInnings!=null && !"".equals(matchDetails.currentInnings) && !"First".equals(matchDetails.currentInnings) && !"Third".equals(matchDetails.currentInnings)) {
						          if(currentInningsObj.prevInningsRuns!=null) {
									  remoteViews.setTextViewText(R.id.tvWidgetTeamBRuns, DataConverter.getStringValueOf(currentInningsObj.prevInningsRuns, ""));
									  if(currentInningsObj.prevInningsWickets!=null) {
										  remoteViews.setTextViewText(R.id.tvWidgetTeamBRuns, DataConverter.getStringValueOf(currentInningsObj.prevInningsRuns, "")+"/"+currentInningsObj.prevInningsWickets);
									  }
									  remoteViews.setTextViewText(R.id.tvWidgetTeamBOvers,"");
						          }
						          else if(currentInningsObj.target!=null && currentInningsObj.target!=0) {
									  remoteViews.setTextViewText(R.id.tvWidgetTeamBRuns, DataConverter.getStringValueOf(currentInningsObj.target-1, ""));
									  remoteViews.setTextViewText(R.id.tvWidgetTeamBOvers,"");
						          }
					              else {
									   remoteViews.setTextViewText(R.id.tvWidgetTeamBRuns, "");
					              }
					      	  remoteViews.setTextViewText(R.id.tvWidgetTeamBOvers,"");
						      }
					  }
					  else {
					      if(currentInningsObj!=null && currentInningsObj.inningsDetails!=null) {
							  remoteViews.setTextViewText(R.id.tvWidgetTeamBRuns, currentInningsObj.inningsDetails.runsScored +"/"+currentInningsObj.inningsDetails.wickets);
							  remoteViews.setTextViewText(R.id.tvWidgetTeamBOvers, currentInningsObj.inningsDetails.overs +" Overs");
							  remoteViews.setTextViewText(R.id.tvWidgetTeamBStatus, "Batting");  
					      }
					      if(matchDetails.currentInnings!=null && !"".equals(matchDetails.currentInnings) && !"First".equals(matchDetails.currentInnings) && !"Third".equals(matchDetails.currentInnings)) {
					          if(currentInningsObj.prevInningsRuns!=null) {
								  remoteViews.setTextViewText(R.id.tvWidgetTeamARuns, DataConverter.getStringValueOf(currentInningsObj.prevInningsRuns, ""));
								  if(currentInningsObj.prevInningsWickets!=null) {
									  remoteViews.setTextViewText(R.id.tvWidgetTeamARuns, DataConverter.getStringValueOf(currentInningsObj.prevInningsRuns, "")+"/"+currentInningsObj.prevInningsWickets);
								  }
					          }
					          else if(currentInningsObj.target!=null && currentInningsObj.target!=0) {
								  remoteViews.setTextViewText(R.id.tvWidgetTeamARuns, DataConverter.getStringValueOf(currentInningsObj.target-1, ""));
								  remoteViews.setTextViewText(R.id.tvWidgetTeamAOvers,"");
					          }
					          else {
								  remoteViews.setTextViewText(R.id.tvWidgetTeamARuns, "");
					          }
							  remoteViews.setTextViewText(R.id.tvWidgetTeamAOvers,"");
					      }
					  }
					  // Status line preference: the match equation with short team names, then the
					  // toss winner with the batting side, then the toss winner alone, and
					  // otherwise blank.
					  if(matchDetails.equation!=null && !matchDetails.equation.trim().isEmpty()) {
						  remoteViews.setTextViewText(R.id.tvWidgetMatchEquation, KKRConstants.shortenTeamNameIfExists(matchDetails.equation.toString()));
					  }
					  else if(matchDetails.tossWonBy!=null && currentInningsObj!=null  && currentInningsObj.battingTeam!=null)
					  {
						  remoteViews.setTextViewText(R.id.tvWidgetMatchEquation, KKRConstants.tossWonByString(matchDetails.tossWonBy, currentInningsObj.battingTeam));
					  }
					  else if(matchDetails.tossWonBy!=null) {
						  remoteViews.setTextViewText(R.id.tvWidgetMatchEquation, KKRConstants.getShortNameForTeamName(matchDetails.tossWonBy) + " won the toss");
					  }
					  else {
						  remoteViews.setTextViewText(R.id.tvWidgetMatchEquation, "");
					  }
		              Intent prevClickIntent = new Intent(getApplicationContext(),MyAlarmsDataHandler.class);
		              // The prev arrow is hidden at position 0 and the next arrow at the last
		              // index below, so these taps stay within the list.
		              prevClickIntent.putExtra("WIDGET_MATCH", position-1);
		              PendingIntent prevPendingIntent = PendingIntent.getService(getApplicationContext(),1,prevClickIntent ,PendingIntent.FLAG_UPDATE_CURRENT);
		              remoteViews.setOnClickPendingIntent(R.id.ivWidgetPrevMatch, prevPendingIntent);
		              Intent nextClickIntent = new Intent(getApplicationContext(),MyAlarmsDataHandler.class);
		              nextClickIntent.putExtra("WIDGET_MATCH", position+1);
		              PendingIntent nextPendingIntent = PendingIntent.getService(getApplicationContext(),2,nextClickIntent ,PendingIntent.FLAG_UPDATE_CURRENT);
		              remoteViews.setOnClickPendingIntent(R.id.ivWidgetNextMatch, nextPendingIntent);
					  Intent openClickIntent = new Intent(getApplicationContext(),MenuChangeActivity.class);
					  // The tapped match object is passed whole as an extra to the activity.
					  openClickIntent.putExtra("SINGLE_MATCH_DETAILS", matchDetails);
					  PendingIntent openPendingIntent = PendingIntent.getActivity(getApplicationContext(),3,openClickIntent,PendingIntent.FLAG_UPDATE_CURRENT);
					  remoteViews.setOnClickPendingIntent(R.id.rlWidgetLayout, openPendingIntent);
		              if(position==0) {
		                  remoteViews.setViewVisibility(R.id.ivWidgetPrevMatch, View.INVISIBLE);
		              }
		              else {
		                  remoteViews.setViewVisibility(R.id.ivWidgetPrevMatch, View.VISIBLE);
		              }
		              if(position==allMatchDetails.matchDetailsList.size()-1) {
		                  remoteViews.setViewVisibility(R.id.ivWidgetNextMatch, View.INVISIBLE);
		              }
		              else {
		            	  remoteViews.setViewVisibility(R.id.ivWidgetNextMatch, View.VISIBLE);
		              }
	              }
	              appWidgetManager.updateAppWidget(i, remoteViews);
	        }
		}
		catch(Exception e) {
			Log.e(LOG_TAG, "Widget error", e);
		}
	}

}
