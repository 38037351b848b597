/*
 * Robolectric tests drive the widget, the taskbar and HowToUse through HomeScreen's static
 * helpers. Each test instance installs Mail and Clock, with Clock as the running task and Mail as
 * the recent one, so with all rows on the taskbar reads user items, then Mail, then Clock.
 * Settings and items are set by writing customize.ay and myapps.ay into the app's files directory
 * before anything reads them. Results are compared with the strings that HomeScreen.shows and rows
 * build.
 */
package com.mivolio.WindowsTaskbarPro;

import static com.mivolio.WindowsTaskbarPro.HomeScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.*;
import android.os.*;
import android.provider.ContactsContract.Contacts;
import android.view.*;
import android.widget.ImageView;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * JUnit makes a new instance for each test, so every test starts with these apps and tasks.
	 */
	final ComponentName mail = install("com.example.mail", "Mail");
	final ComponentName clock = install("com.example.clock", "Clock");
	{
		// setTasks takes the running task first and the recent task second.
		setTasks(clock, mail);
	}

	void write(String name, String text) throws Exception {
		// This is the same directory that openFileInput and openFileOutput use in the app.
		Files.write(new File(app().getFilesDir(), name).toPath(), text.getBytes());
	}

	/** Starts the taskbar with these settings off. */
	MyWidgetActivity open(String... off) {
		Intent intent = new Intent(app(), MyWidgetActivity.class);
		// Only the named settings are put, as false; the rest are missing, so the activity's
		// defaults of true apply.
		for (String setting : off) intent.putExtra(setting, false);
		return Robolectric.buildActivity(MyWidgetActivity.class, intent).setup().get();
	}

	/** Taps the middle of a cell, 1.5 by 2 sizes of the 48-pixel default icon. */
	Intent tapItem(MyWidgetActivity activity, int column, int row) {
		// Assumes the 48-pixel default icon, so cells are 72 by 96 and the middle of a cell is at
		// column*72+36, row*96+48. Bar only acts on ACTION_UP. Returns null when nothing was
		// started.
		shadowOf(activity).getContentView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, column * 72 + 36, row * 96 + 48, 0));
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void howToUseShowsToastKeepsScreenOnAndShowsItsLayout() {
		HowToUse activity = Robolectric.setupActivity(HowToUse.class);
		assertEquals("Released by sample_user", ShadowToast.getTextOfLatestToast());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		ImageView image = (ImageView) shadowOf(activity).getContentView();
		assertEquals(R.drawable.how_to_use, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void widgetDrawsSettingsAndOpensTaskbarWithThem() throws Exception {
		write("customize.ay", "16\nfalse\nfalse\n3\nfalse\nfalse\nfalse\ntrue\n");
		// bg4 is View.INVISIBLE, the visibility of the bg view when isIconBgOn is false. After the
		// class name come the eight extras in file order.
		assertEquals("icon5_2 bg4 .MyWidgetActivity 16 false false 3 false false false true", shows(widget()));
	}

	@Test
	public void missingBrokenOrOldSettingsGiveDefaults() throws Exception {
		assertEquals("icon1_1 bg0 .MyWidgetActivity 0 true true 0 true true true true", shows(widget()));
		// A first line that is not a number gives all defaults, even though line two says false.
		write("customize.ay", "x\nfalse\n");
		assertEquals("icon1_1 bg0 .MyWidgetActivity 0 true true 0 true true true true", shows(widget()));
		// a file from before the recent and running settings keeps them on
		write("customize.ay", "5\nfalse\nfalse\n1\nfalse\nfalse\n");
		assertEquals("icon2_4 bg4 .MyWidgetActivity 5 false false 1 false false true true", shows(widget()));
	}

	@Test
	public void updateBroadcastRedrawsEveryWidget() throws Exception {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));
		int[] ids = widgets.createWidgets(MyWidgetMain.class, R.layout.layout, 2);
		write("customize.ay", "2\nfalse\ntrue\n0\ntrue\ntrue\ntrue\ntrue\n");
		app().sendBroadcast(new Intent("com.mivolio.AndroidowsTaskbar.Update"));
		// Runs the main looper so the broadcast reaches both widgets before they are checked.
		shadowOf(Looper.getMainLooper()).idle();
		for (int id : ids)
			assertEquals("icon2_1 bg4 .MyWidgetActivity 2 false true 0 true true true true", shows(widgets.getViewFor(id)));
	}

	@Test
	public void taskbarShowsUserItemsRecentAndRunningAppsAndDropsRowsTurnedOff() throws Exception {
		write("myapps.ay", "News\n\nmyBookmarks\nhttp://news.example/\n");
		// Each "|" starts a row, and each item is name1/name2. News has an empty name2, hence
		// "News/".
		assertEquals("| News/| Mail/| Clock/", rows(open()));
		assertEquals("| News/| Clock/", rows(open("isRecentOn")));
		assertEquals("| Mail/| Clock/", rows(open("isUserIconOn")));
		assertEquals("| News/| Mail/", rows(open("isRunningOn")));
	}

	@Test
	public void tapStartsAppBookmarkOrContactAndVibratesWhenOn() throws Exception {
		write("myapps.ay", "News\n\nmyBookmarks\nhttp://news.example/\nAnn\n\nmyContacts\n7\n");
		Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
		// Rows here are the user items, then Mail, then Clock, so column 0 of row 1 is Mail.
		assertEquals(mail, tapItem(open("isVibrationOn"), 0, 1).getComponent());
		assertFalse(shadowOf(vibrator).isVibrating());
		MyWidgetActivity activity = open();
		assertEquals(clock, tapItem(activity, 0, 2).getComponent());
		assertEquals(30, shadowOf(vibrator).getMilliseconds());
		assertEquals("http://news.example/", tapItem(activity, 0, 0).getDataString());
		assertEquals(Contacts.CONTENT_URI + "/7", tapItem(activity, 1, 0).getDataString());
		// Row 0 holds only two items, so column 2 starts nothing.
		assertNull(tapItem(activity, 2, 0));
	}

	@Test
	public void pickedProgramBookmarkAndContactJoinUserItemsAfterRestart() {
		install("com.example.abc", "abcdefghijklm");
		MyWidgetActivity activity = open("isRecentOn", "isRunningOn");
		// Before setUpProviders the contacts query has no provider, so the dialog lists nothing.
		assertEquals(List.of(), pick(activity, 2, null)); // no contacts provider
		setUpProviders();
		insert(BOOKMARKS, "title", "Daily News Site", "url", "http://news.example/", "bookmark", "1");
		// Flagged 0, so the bookmark query leaves it out, as the next pick's list shows.
		insert(BOOKMARKS, "title", "Visited", "url", "http://old.example/", "bookmark", "0");
		insert(Contacts.CONTENT_URI.toString(), Contacts.DISPLAY_NAME, "Ann Lee");
		// The program's label is expected split into two names, as the rows string shows with
		// "abcdefghij/klm".
		pick(activity, 0, "abcdefghij klm");
		assertEquals(List.of("Daily News Site"), pick(activity, 1, "Daily News Site"));
		pick(activity, 2, "Ann Lee");
		assertEquals("| abcdefghij/klm Daily/News Site Ann Lee/", rows(activity));
		// A reopened taskbar reads myapps.ay back into the same rows.
		assertEquals(rows(activity), rows(activity = open("isRecentOn", "isRunningOn")));
		// Ann Lee is the first row in the contacts table, so her _ID is 1.
		assertEquals(Contacts.CONTENT_URI + "/1", tapItem(activity, 2, 0).getDataString());
	}

	@Test
	public void menuChangesSettingsRedrawsWidgetAndTaskbar() throws Exception {
		write("customize.ay", "16\ntrue\ntrue\n4\ntrue\ntrue\ntrue\ntrue\n");
		View widget = widget();
		// Opens the taskbar with the intent a widget tap starts, so the settings arrive as extras.
		MyWidgetActivity activity = Robolectric.buildActivity(MyWidgetActivity.class, tap(widget)).setup().get();
		// Next icon takes 16 to 0, icon background turns off, and next colour takes 4 to 0.
		for (int item : new int[] {3, 4, 6}) shadowOf(activity).clickMenuItem(item);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("icon1_1 bg4 .MyWidgetActivity 0 false true 0 true true true true", shows(widget));
		shadowOf(activity).clickMenuItem(9);
		// The empty user row prints as a lone "|"; the recent row is dropped, leaving Clock from
		// running.
		assertEquals("|| Clock/", rows(activity));
	}
}
