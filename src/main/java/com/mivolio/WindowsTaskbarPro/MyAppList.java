/*
 * Holds one taskbar entry with ready display lines, an icon, the icon's full bounds and an Intent
 * that opens it. The intent is chosen from the component's package name, which sets bookmarks and
 * contacts apart from installed apps.
 */
package com.mivolio.WindowsTaskbarPro;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.File;

public class MyAppList{
	public String name1;
	public String name2;
	public Bitmap icon;
	public ComponentName componentName;
	public Intent intent;
	public Rect iconRect;

	public MyAppList(Bitmap _defaultIconBitmap,String _name1,String _name2,ComponentName _componentName){
		this.name1= _name1;
		this.name2 =_name2;
//icon setting
			this.icon = _defaultIconBitmap;
			// The bounds start at 0,0 and span the whole bitmap.
			iconRect		= new Rect(0, 0, icon.getWidth(), icon.getHeight());
		componentName=_componentName;
		//bookmarks and contacts use a pseudo package name, their class name holds the uri or contact id
		if(componentName.getPackageName().equals("myBookmarks")){
			intent			= new Intent(Intent.ACTION_VIEW,Uri.parse(componentName.getClassName()));
		}
		else if (componentName.getPackageName().equals("myContacts")) {
			intent			= new Intent(Intent.ACTION_VIEW,Uri.parse(ContactsContract.Contacts.CONTENT_URI+File.separator+componentName.getClassName()));
		}
		else {
			intent			= new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setComponent(componentName);
			// This is the same action, category and flags as a home-screen launch, so an app that
			// is already running is brought forward rather than started in a second task.
			intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
		}
	}
}
