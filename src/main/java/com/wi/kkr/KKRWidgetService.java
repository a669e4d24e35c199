/*
 * Redraws every widget whose id arrives in the start intent and then stops. isLiveMatch picks the
 * visible layout group: either the not-live group, or the live group with its score texts blanked.
 * Each widget also gets a tap action that opens MenuChangeActivity.
 */
package com.wi.kkr;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.wi.kkr.dataobject.AllMatchDetails;

public class KKRWidgetService extends Service {
	RemoteViews remoteViews;
	private AllMatchDetails allMatchDetails;
	private boolean isLiveMatch;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A fresh RemoteViews is built on each start so settings from an earlier run do not carry
		// over, and the same instance is then pushed to every widget id.
		remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.widget_kkrwidget);
		updateScore(intent);
		// The widgets are drawn, so the service has nothing left to do.
		stopSelf(startId);

		//For sticky:
		return START_STICKY;
	}

	private void updateScore(Intent intent){
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		// A sticky restart delivers a null intent
		if (intent == null)
			return;
		// KKRWidgetProvider puts these ids in the intent; a missing extra means there is nothing
		// to draw.
		int appWidgetIds[] = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
		if (appWidgetIds == null)
			return;
		for (int widgetId : appWidgetIds) {
			
			if(!isLiveMatch){
				remoteViews.setViewVisibility(R.id.ivWidgetNotLiveTextUnderline, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.llWidgetSubContainerNotLive, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.llWidgetSubContainerLive, View.GONE);
				remoteViews.setViewVisibility(R.id.ivWidgetBottomLive, View.GONE);
				remoteViews.setViewVisibility(R.id.ivWidgetLive, View.GONE);
			} else{
				remoteViews.setViewVisibility(R.id.ivWidgetNotLiveTextUnderline, View.GONE);
				remoteViews.setViewVisibility(R.id.llWidgetSubContainerNotLive, View.GONE);
				remoteViews.setViewVisibility(R.id.llWidgetSubContainerLive, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.ivWidgetBottomLive, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.ivWidgetLive, View.VISIBLE);

				remoteViews.setTextViewText(R.id.tvWidgetTeamARuns, "");
				remoteViews.setTextViewText(R.id.tvWidgetTeamAOvers, "");
				remoteViews.setTextViewText(R.id.tvWidgetMatchEquation,"");
			}


			Intent clickIntent = new Intent(getApplicationContext(), MenuChangeActivity.class);
			// Request code 0 and flags 0 make every widget share the same PendingIntent for
			// MenuChangeActivity.
			PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, clickIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.rlWidgetLayout, pendingIntent);

			appWidgetManager.updateAppWidget(widgetId, remoteViews);
		}
	}

}
