/*
 * On each update, asks the manager for every widget id of this provider rather than only the ids
 * passed in, and hands them to the MyAlarmsDataHandler service to refresh. When the first widget
 * is placed, onEnabled records true under PREF_KEY_WIDGET_ENABLED in a preferences file of the
 * same name.
 */
package com.wi.kkr;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class KKRWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context mContext, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		// Get all ids
		ComponentName thisWidget = new ComponentName(mContext, KKRWidgetProvider.class);
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

		// Start the data handler service with all widget ids
		Intent intent = new Intent(mContext.getApplicationContext(), MyAlarmsDataHandler.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
		
		mContext.startService(intent);
		super.onUpdate(mContext, appWidgetManager, appWidgetIds);

	}
	
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		SharedPreferences pref = context.getSharedPreferences(AD.PREF_KEY_WIDGET_ENABLED, KKRConstants.sharedPrefMode);
		pref.edit().putBoolean(AD.PREF_KEY_WIDGET_ENABLED, true).commit();
	}
}
