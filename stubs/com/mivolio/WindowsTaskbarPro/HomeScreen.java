/*
 * Static helpers shared with AppTest fake installed apps, tasks, providers and widgets through
 * Robolectric shadows, and read back what the widget and taskbar show. run chains them in the
 * order a user would, each step relying on the state the previous one left.
 */
package com.mivolio.WindowsTaskbarPro;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.appwidget.AppWidgetManager;
import android.content.*;
import android.graphics.*;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import java.io.FileOutputStream;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

/**
 * Stand-in for the phone's home screen, the widget host, run under Robolectric with
 * "mvn -q test -Dtest=HomeScreen". It puts a few apps, tasks, bookmarks and contacts on the device,
 * starts the launcher activity, places the widget, taps it, picks a program, bookmark and contact in
 * the taskbar, prints what the widget and the taskbar show, and saves each screen as target/*.png.
 * The tests use its helpers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreen {
	static final String BOOKMARKS = "content://browser/bookmarks";

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static ComponentName install(String packageName, String label) {
		ComponentName component = new ComponentName(packageName, packageName + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// The launcher filter is what lets the taskbar's program query find this activity.
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = label;
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(component, filter);
		return component;
	}

	static void setTasks(ComponentName running, ComponentName recent) {
		ActivityManager.RecentTaskInfo recentTask = new ActivityManager.RecentTaskInfo();
		recentTask.baseIntent = new Intent().setComponent(recent);
		ActivityManager.RunningTaskInfo runningTask = new ActivityManager.RunningTaskInfo();
		runningTask.baseActivity = running;
		ActivityManager activityManager = (ActivityManager) app().getSystemService(Application.ACTIVITY_SERVICE);
		shadowOf(activityManager).setRecentTasks(List.of(recentTask));
		shadowOf(activityManager).setTasks(List.of(runningTask));
	}

	static void setUpProviders() {
		Robolectric.setupContentProvider(TableProvider.class, "browser");
		Robolectric.setupContentProvider(TableProvider.class, ContactsContract.AUTHORITY);
	}

	static void insert(String uri, String... columnsAndValues) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < columnsAndValues.length; i += 2) values.put(columnsAndValues[i], columnsAndValues[i + 1]);
		app().getContentResolver().insert(Uri.parse(uri), values);
	}

	static View widget() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));
		return widgets.getViewFor(widgets.createWidget(MyWidgetMain.class, R.layout.layout));
	}

	static Intent tap(View widget) {
		widget.findViewById(R.id.widgetLayout).performClick();
		return shadowOf(app()).getNextStartedActivity();
	}

	/** The widget's icon and bg visibility, then what a tap on it starts. */
	static String shows(View widget) {
		int icon = shadowOf(((ImageView) widget.findViewById(R.id.widgetIcon)).getDrawable()).getCreatedFromResId();
		Intent intent = tap(widget);
		String text = app().getResources().getResourceEntryName(icon) + " bg" + widget.findViewById(R.id.bg).getVisibility()
				+ " " + intent.getComponent().getShortClassName();
		for (String key : new String[] {"iconNumber", "isIconBgOn", "isTransparent", "bgColorNumber", "isVibrationOn",
				"isUserIconOn", "isRecentOn", "isRunningOn"})
			text += " " + intent.getExtras().get(key);
		return text;
	}

	static String rows(MyWidgetActivity taskbar) {
		String text = "";
		for (MyList row : taskbar.rows) {
			text += "|";
			for (MyAppList item : row.apps) text += " " + item.name1 + "/" + item.name2;
		}
		return text;
	}

	/** Picks the entry of this label from the list of menu item 0 (programs), 1 (bookmarks) or 2 (contacts). */
	static List<CharSequence> pick(MyWidgetActivity taskbar, int menuItem, String label) {
		shadowOf(taskbar).clickMenuItem(menuItem);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		List<CharSequence> items = Arrays.asList(dialog.getItems());
		if (label != null) dialog.clickOnItem(items.indexOf(label));
		return items;
	}

	@Test
	public void run() throws Exception {
		install("com.example.calendar", "Calendar Planner");
		setTasks(install("com.example.clock", "Clock"), install("com.example.mail", "Mail"));
		setUpProviders();
		insert(BOOKMARKS, "title", "Daily News Site", "url", "http://news.example/", "bookmark", "1");
		insert(ContactsContract.Contacts.CONTENT_URI.toString(), ContactsContract.Contacts.DISPLAY_NAME, "Ann Lee");
		save(Robolectric.setupActivity(HowToUse.class).getWindow().getDecorView(), "how_to_use");

		View widget = widget();
		System.out.println("widget (icon, bg visibility, what a tap starts): " + shows(widget));
		// Lays the widget out at 72 by 72 pixels, because save sizes its bitmap from the view's
		// width and height.
		int size = View.MeasureSpec.makeMeasureSpec(72, View.MeasureSpec.EXACTLY);
		widget.measure(size, size);
		widget.layout(0, 0, 72, 72);
		save(widget, "widget");

		MyWidgetActivity taskbar = Robolectric.buildActivity(MyWidgetActivity.class, tap(widget)).setup().get();
		pick(taskbar, 0, "Calendar Planner");
		pick(taskbar, 1, "Daily News Site");
		pick(taskbar, 2, "Ann Lee");
		System.out.println("taskbar rows (user items, recent, running): " + rows(taskbar));
		save(taskbar.getWindow().getDecorView(), "taskbar");
	}

	private static void save(View view, String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/" + name + ".png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
