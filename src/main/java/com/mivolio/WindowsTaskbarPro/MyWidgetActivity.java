/*
 * Shows the taskbar from the settings carried in the launching intent. onCreate reads eight
 * settings from the intent and loads the user's saved items from the private file myapps.ay.
 * loadRows then builds up to three rows (user items, recent tasks, running tasks), and the inner
 * Bar view draws them as a grid and turns a tap into startActivity. A menu choice changes one
 * setting, rewrites customize.ay, broadcasts an update and rebuilds the rows. Picking a program,
 * bookmark or contact appends it to myItems and rewrites myapps.ay.
 */
package com.mivolio.WindowsTaskbarPro;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.ContactsContract.Contacts;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The taskbar screen that a tap on the widget opens: a row each of the user's items, the recent and
 * the running apps. Its options menu picks items and changes the eight settings.
 */
public class MyWidgetActivity extends Activity {
	/**
	 * bgColorNumber indexes this array, and the menu cycles it through 0..4.
	 */
	private static final int[] COLORS = {Color.BLACK, Color.BLUE, Color.rgb(0, 100, 0), Color.RED, Color.GRAY};
	/**
	 * Each label's position is both its menu item id and its order, and onOptionsItemSelected
	 * switches on those positions, so reordering this array changes what each label does.
	 */
	private static final String[] MENU = {"Programs", "Bookmarks", "Contacts", "Next icon", "Icon background",
			"Transparent", "Next colour", "Vibration", "User icons", "Recent", "Running"};
	/**
	 * Caps the recent row and the running row at five items each.
	 */
	private static final int MAX_TASKS = 5;
	/**
	 * iconNumber and isIconBgOn are only carried through to customize.ay here, and this activity's
	 * drawing reads neither.
	 */
	private int iconNumber;
	private boolean isIconBgOn;
	private boolean isTransparent;
	private int bgColorNumber;
	private boolean isVibrationOn;
	private boolean isUserIconOn;
	private boolean isRecentOn;
	private boolean isRunningOn;
	private Bitmap defaultIconBitmap;
	/**
	 * Width of the default icon in pixels; the cell size, icon rectangle and text size all derive
	 * from it (48 gives cells 72 by 96).
	 */
	private int iconSize;
	/**
	 * The one persistent row: loadItems fills it once, pick appends to it, and loadRows adds this
	 * same object to rows, so appended items show on the next redraw.
	 */
	private MyList myItems = new MyList();
	/**
	 * Rebuilt by loadRows in the order user, recent, running, leaving out rows that are turned
	 * off, so a row's index on screen depends on which settings are on.
	 */
	ArrayList<MyList> rows = new ArrayList<MyList>();
	private View bar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing extra leaves every switch on and both numbers at 0.
		iconNumber = intent.getIntExtra("iconNumber", 0);
		isIconBgOn = intent.getBooleanExtra("isIconBgOn", true);
		isTransparent = intent.getBooleanExtra("isTransparent", true);
		bgColorNumber = intent.getIntExtra("bgColorNumber", 0);
		isVibrationOn = intent.getBooleanExtra("isVibrationOn", true);
		isUserIconOn = intent.getBooleanExtra("isUserIconOn", true);
		isRecentOn = intent.getBooleanExtra("isRecentOn", true);
		isRunningOn = intent.getBooleanExtra("isRunningOn", true);
		// iconSize must be set before loadItems, because appItem passes it on for each saved item.
		defaultIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_icon);
		iconSize = defaultIconBitmap.getWidth();
		loadItems();
		// The bar must exist before loadRows, which ends by invalidating it.
		bar = new Bar();
		setContentView(bar);
		loadRows();
	}

	//the user's items, line by line: name1, name2, package, class
	private void loadItems() {
		try {
			// On the first run the file is missing, which throws FileNotFoundException (an
			// IOException), and the taskbar simply starts with no user items. Each pass of the
			// loop reads one four-line record.
			BufferedReader in = new BufferedReader(new InputStreamReader(openFileInput("myapps.ay")));
			String name1;
			while ((name1 = in.readLine()) != null) {
				String name2 = in.readLine();
				ComponentName componentName = new ComponentName(in.readLine(), in.readLine());
				myItems.apps.add(new MyAppList(appItem(componentName).icon, name1, name2, componentName));
			}
			in.close();
		} catch (IOException e) { }
	}

	private void loadRows() {
		// Clearing first keeps the rows from being added twice when the menu or a pick calls this
		// again.
		rows.clear();
		if (isUserIconOn) rows.add(myItems);
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		if (isRecentOn) {
			MyList recent = new MyList();
			// Recent tasks give their base intent's component, running tasks their base activity;
			// each becomes a cell through appItem.
			for (ActivityManager.RecentTaskInfo task : activityManager.getRecentTasks(MAX_TASKS, 0))
				recent.apps.add(appItem(task.baseIntent.getComponent()));
			rows.add(recent);
		}
		if (isRunningOn) {
			MyList running = new MyList();
			for (ActivityManager.RunningTaskInfo task : activityManager.getRunningTasks(MAX_TASKS))
				running.apps.add(appItem(task.baseActivity));
			rows.add(running);
		}
		// Requests a redraw so that added or dropped rows appear at once.
		bar.invalidate();
	}

	//an app not found (or a bookmark or contact) keeps its package name and the default icon
	private MyAppList appItem(ComponentName _componentName) {
		PackageManager packageManager = getPackageManager();
		AppList app;
		try {
			// Unknown components, including the myBookmarks and myContacts names that pick builds,
			// throw NameNotFoundException and fall to the catch branch.
			ActivityInfo info = packageManager.getActivityInfo(_componentName, 0);
			app = new AppList(defaultIconBitmap, info.loadLabel(packageManager), info.loadIcon(packageManager), iconSize, _componentName);
		} catch (PackageManager.NameNotFoundException e) {
			app = new AppList(defaultIconBitmap, _componentName.getPackageName(), null, iconSize, _componentName);
		}
		// Keeps the icon and the two names as AppList made them, but pairs them with the given
		// component.
		return new MyAppList(app.icon, app.name1, app.name2, _componentName);
	}

	private void write(String _fileName, String _text) {
		try {
			// MODE_PRIVATE replaces the file's whole contents. An IOException is dropped silently.
			OutputStream out = openFileOutput(_fileName, MODE_PRIVATE);
			out.write(_text.getBytes());
			out.close();
		} catch (IOException e) { }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Each item's id and order are both its index in MENU.
		for (int i = 0; i < MENU.length; i++) menu.add(0, i, i, MENU[i]);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 0:
			case 1:
			case 2:
				// Returns without saving settings; the pick dialog saves the items itself.
				pick(item.getItemId());
				return true;
			// Cycles through 0..16, so 16 becomes 0.
			case 3: iconNumber = (iconNumber + 1) % 17; break;
			case 4: isIconBgOn = !isIconBgOn; break;
			case 5: isTransparent = !isTransparent; break;
			// Wraps at the array length: 4 becomes 0.
			case 6: bgColorNumber = (bgColorNumber + 1) % COLORS.length; break;
			case 7: isVibrationOn = !isVibrationOn; break;
			case 8: isUserIconOn = !isUserIconOn; break;
			case 9: isRecentOn = !isRecentOn; break;
			case 10: isRunningOn = !isRunningOn; break;
		}
		//the line order that MyWidgetMain.loadSetting reads
		write("customize.ay", iconNumber + "\n" + isIconBgOn + "\n" + isTransparent + "\n" + bgColorNumber + "\n"
				+ isVibrationOn + "\n" + isUserIconOn + "\n" + isRecentOn + "\n" + isRunningOn + "\n");
		// Announces the new file, so receivers of this action can reread it.
		sendBroadcast(new Intent("com.mivolio.AndroidowsTaskbar.Update"));
		// Rebuilds the rows so a toggled row appears or vanishes; turning Recent off leaves user
		// items and then running apps.
		loadRows();
		return true;
	}

	//0 programs, 1 bookmarks, 2 contacts: the chosen entry joins the user's items
	private void pick(int _list) {
		final ArrayList<MyAppList> choices = new ArrayList<MyAppList>();
		if (_list == 0) {
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
			for (ResolveInfo info : getPackageManager().queryIntentActivities(launcher, 0))
				choices.add(appItem(new ComponentName(info.activityInfo.packageName, info.activityInfo.name)));
		} else {
			// Bookmarks are filtered to rows flagged 1 and sorted by title. Contacts are sorted by
			// display name.
			Cursor cursor = _list == 1
					? getContentResolver().query(Uri.parse("content://browser/bookmarks"), new String[] {"title", "url"},
							"bookmark = ?", new String[] {"1"}, "title")
					: getContentResolver().query(Contacts.CONTENT_URI, new String[] {Contacts.DISPLAY_NAME, Contacts._ID},
							null, null, Contacts.DISPLAY_NAME);
			// With no provider the cursor is null, choices stay empty, and the dialog still shows
			// with no entries.
			while (cursor != null && cursor.moveToNext()) {
				if (_list == 1) {
					// The URL, or for contacts the _ID, is stored as the class name under a
					// package name that no app has; loadItems reads these back the same way.
					BookmarkList b = new BookmarkList(defaultIconBitmap, cursor.getString(0), new ComponentName("myBookmarks", cursor.getString(1)));
					choices.add(new MyAppList(b.icon, b.name1, b.name2, b.componentName));
				} else {
					ContactsList c = new ContactsList(defaultIconBitmap, cursor.getString(0), new ComponentName("myContacts", cursor.getString(1)));
					choices.add(new MyAppList(c.icon, c.name1, c.name2, c.componentName));
				}
			}
			if (cursor != null) cursor.close();
		}
		String[] labels = new String[choices.size()];
		// Joins name1 and name2 with a space and trims the result, so an empty name2 leaves no
		// trailing space; "abcdefghij" and "klm" give "abcdefghij klm".
		for (int i = 0; i < labels.length; i++) labels[i] = (choices.get(i).name1 + " " + choices.get(i).name2).trim();
		new AlertDialog.Builder(this).setItems(labels, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The labels were built in choices order, so which indexes choices directly.
				myItems.apps.add(choices.get(which));
				StringBuilder text = new StringBuilder();
				// Rewrites every item as the four-line record that loadItems reads. An empty name2
				// becomes a blank line, which readLine returns as "", so each record stays four
				// lines.
				for (MyAppList app : myItems.apps)
					text.append(app.name1 + "\n" + app.name2 + "\n" + app.componentName.getPackageName() + "\n"
							+ app.componentName.getClassName() + "\n");
				write("myapps.ay", text.toString());
				loadRows();
			}
		}).show();
	}

	//each item sits in a cell of 1.5 by 2 icon sizes: its icon, then name1 over name2
	private class Bar extends View {
		private final Paint paint = new Paint();

		Bar() {
			super(MyWidgetActivity.this);
			paint.setColor(Color.WHITE);
			// Quarter of the icon size: 12 pixels for a 48-pixel icon.
			paint.setTextSize(iconSize / 4f);
			paint.setTextAlign(Paint.Align.CENTER);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The AND keeps RGB and cuts alpha from 0xFF to 0x80, so Color.BLACK 0xFF000000
			// becomes 0x80000000, about half opaque.
			canvas.drawColor(isTransparent ? COLORS[bgColorNumber] & 0x80FFFFFF : COLORS[bgColorNumber]);
			for (int r = 0; r < rows.size(); r++) {
				for (int i = 0; i < rows.get(r).apps.size(); i++) {
					MyAppList app = rows.get(r).apps.get(i);
					// Multiplying before dividing keeps odd sizes from rounding early. With 48,
					// column 1 row 1 starts at x 72, y 96.
					int x = i * iconSize * 3 / 2, y = r * iconSize * 2;
					// The icon fills an iconSize square inset by a quarter size, so it is centred
					// in the 1.5-size cell: with 48 it spans x+12 to x+60.
					canvas.drawBitmap(app.icon, app.iconRect, new Rect(x + iconSize / 4, y, x + iconSize * 5 / 4, y + iconSize), null);
					// Both names are centred at x + 0.75 size, with baselines at 1.25 and 1.5
					// sizes (60 and 72 pixels below the row top for 48).
					canvas.drawText(app.name1, x + iconSize * 3 / 4, y + iconSize * 5 / 4, paint);
					canvas.drawText(app.name2, x + iconSize * 3 / 4, y + iconSize * 3 / 2, paint);
				}
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Inverts the cell geometry: the cast applies to the coordinate, then integer division
			// gives the row and column. With 48, a touch at (108, 144) gives row 1, column 1.
			int r = (int) event.getY() / (iconSize * 2), i = (int) event.getX() / (iconSize * 3 / 2);
			// Only ACTION_UP launches. A touch past the last item of a row, or below the last row,
			// does nothing.
			if (event.getAction() == MotionEvent.ACTION_UP && r < rows.size() && i < rows.get(r).apps.size()) {
				if (isVibrationOn) ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(30);
				startActivity(rows.get(r).apps.get(i).intent);
			}
			// Returning true on every event, ACTION_DOWN included, keeps the gesture coming to
			// this view up to its ACTION_UP.
			return true;
		}
	}
}
