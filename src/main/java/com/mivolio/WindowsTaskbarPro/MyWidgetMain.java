/*
 * Drives a home-screen widget. On every update it reloads the saved settings, gives each widget
 * instance the chosen icon, shows or hides its background, and makes a tap open MyWidgetActivity
 * with all eight settings as extras. Updates come from the system or from the custom update
 * broadcast handled in onReceive. loadSetting fills the fields and myIntent, so it must run before
 * the per-widget loop uses them.
 */
package com.mivolio.WindowsTaskbarPro;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MyWidgetMain extends AppWidgetProvider {
	/**
	 * This is rebuilt on each loadSetting call and is null until the first update.
	 */
	private Intent myIntent;
	private int iconNumber = 0;
	private boolean isIconBgOn = true;
	/**
	 * The widget itself does not use isTransparent, bgColorNumber or the flags after them; they
	 * are only passed on as extras.
	 */
	private boolean isTransparent = true;
	private int bgColorNumber = 0;
	private boolean isVibrationOn = true;
	private boolean isUserIconOn = true;
	private boolean isRecentOn = true;
	private boolean isRunningOn = true;

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	
	}
	
	//updates all widgets of this provider when the update broadcast arrives
	public void onReceive(Context context, Intent intent) {	
		String action=intent.getAction();
		// Refreshes every instance of this provider and returns without calling the base class. If
		// any step throws, the broadcast falls through to the default handling.
		if(action.contentEquals("com.mivolio.AndroidowsTaskbar.Update")){
			try {
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				// The component name is built as the package name plus ".MyWidgetMain", which
				// names this class because it sits in the package root.
				int [] ids 					= appWidgetManager.getAppWidgetIds(new ComponentName
						(context.getPackageName(), context.getPackageName()+".MyWidgetMain"));			
				onUpdate(context, appWidgetManager, ids);
				return;     	 
			} catch (Exception e){ }
		}
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context _context, AppWidgetManager _appWidgetManager, int[] _appWidgetIds) {
		loadSetting(_context);
		
		for (int i = 0; i < _appWidgetIds.length; i++) {
			RemoteViews _remoteView 	= new RemoteViews(_context.getPackageName(), R.layout.layout);
			// Request code 0 with FLAG_UPDATE_CURRENT makes all instances share one PendingIntent,
			// and its extras are replaced with the latest settings on each update.
			PendingIntent pendingIntent	= PendingIntent.getActivity(_context, 0, myIntent,
						PendingIntent.FLAG_UPDATE_CURRENT
			);
			_remoteView.setOnClickPendingIntent(R.id.widgetLayout, pendingIntent);
			//bg on or off
			if(isIconBgOn) _remoteView.setViewVisibility(R.id.bg, View.VISIBLE);
			else _remoteView.setViewVisibility(R.id.bg, View.INVISIBLE);
			// Values 0 to 16 pick a drawable; for example, 8 gives icon3_1. Any other value leaves
			// the icon the layout defines.
			switch (iconNumber) {
				case 0:
					
					_remoteView.setImageViewResource(R.id.widgetIcon, R.drawable.icon1_1);
					break;
				case 1:
					_remoteView.setImageViewResource(R.id.widgetIcon, R.drawable.icon1_2);
					break;
				case 2:
					_remoteView.setImageViewResource(R.id.widgetIcon, R.drawable.icon2_1);
					break;
				case 3:
					_remoteView.setImageViewResource(R.id.widgetIcon, R.drawable.icon2_2);
					break;
				case 4:
					_remoteView.setImageViewResource(R.id.widgetIcon, R.drawable.icon2_3);
					break;
				case 5:
					_remoteView.setImageViewResource(R.id.widgetIcon, R.drawable.icon2_4);
					break;
				case 6:
					_remoteView.setImageViewResource(R.id.widgetIcon, R.drawable.icon2_5);
					break;
				case 7:
					_remoteView.setImageViewResource(R.id.widgetIcon, R.drawable.icon2_6);
					break;
				case 8:
					_remoteView.setImageViewResource(R.id.widgetIcon, R.drawable.icon3_1);
					break;
				case 9:
					_remoteView.setImageViewResource(R.id.widgetIcon, R.drawable.icon3_2);
					break;
				case 10:
					_remoteView.setImageViewResource(R.id.widgetIcon, R.drawable.icon3_3);
					break;
				case 11:
					_remoteView.setImageViewResource(R.id.widgetIcon, R.drawable.icon4_1);
					break;
				case 12:
					_remoteView.setImageViewResource(R.id.widgetIcon, R.drawable.icon4_2);
					break;
				case 13:
					_remoteView.setImageViewResource(R.id.widgetIcon, R.drawable.icon4_3);
					break;
				case 14:
					_remoteView.setImageViewResource(R.id.widgetIcon, R.drawable.icon4_4);
					break;
				case 15:
					_remoteView.setImageViewResource(R.id.widgetIcon, R.drawable.icon5_1);
					break;
				case 16:
					_remoteView.setImageViewResource(R.id.widgetIcon, R.drawable.icon5_2);
					break;
					
				
			}
			_appWidgetManager.updateAppWidget(_appWidgetIds[i], _remoteView);
		}
		super.onUpdate(_context, _appWidgetManager,_appWidgetIds);
	}

	private void loadSetting(Context _context) {
		
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(_context.openFileInput("customize.ay")));
			// Lines are read in a fixed order: icon number, background, transparency, background
			// colour, vibration, user icon, then recent and running. A missing boolean line reads
			// as false, but a missing or non-numeric number line throws.
			iconNumber = Integer.valueOf(in.readLine());
			isIconBgOn = Boolean.valueOf(in.readLine());
			isTransparent = Boolean.valueOf(in.readLine());
			bgColorNumber = Integer.valueOf(in.readLine());
			isVibrationOn = Boolean.valueOf(in.readLine());
			isUserIconOn = Boolean.valueOf(in.readLine());
			
			//older settings files may lack these two lines
			try {
				// readLine returns null past the end of the file, so the call throws and both
				// flags become true, even when only the last line is missing.
				isRecentOn 	= in.readLine().equalsIgnoreCase("true");
				isRunningOn = in.readLine().equalsIgnoreCase("true");
			} catch (Exception e) {
				isRecentOn	= true; 
				isRunningOn	= true;
			}
		}
		catch (Exception e) {
			
					// Any failure among the first six lines, including a missing file, discards
					// values already read and restores every default.
					iconNumber = 0;
					isIconBgOn = true;
					isTransparent = true;
					bgColorNumber = 0;
					isVibrationOn = true;
					isUserIconOn = true;
					isRecentOn	= true; 
					isRunningOn	= true;
		}
		finally {
			if(in != null) {
				try {in.close();}
				catch(IOException e) {}
							
			}
		}
		
		// The intent is built after the reads in both outcomes, so the extras always carry either
		// the file's values or the defaults.
		myIntent = new Intent(_context, MyWidgetActivity.class);
		myIntent.putExtra("iconNumber",iconNumber);
		myIntent.putExtra("isIconBgOn",isIconBgOn);
		myIntent.putExtra("isTransparent",isTransparent);
		myIntent.putExtra("bgColorNumber",bgColorNumber);
		myIntent.putExtra("isVibrationOn",isVibrationOn);
		myIntent.putExtra("isUserIconOn",isUserIconOn);
		myIntent.putExtra("isRecentOn", isRecentOn);
		myIntent.putExtra("isRunningOn", isRunningOn);
	}
}
