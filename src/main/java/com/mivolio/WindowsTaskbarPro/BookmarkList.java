/*
 * Holds a bookmark's name split into two display lines, the shared default bitmap as its icon, and
 * the component that identifies it.
 */
package com.mivolio.WindowsTaskbarPro;

import android.content.ComponentName;
import android.graphics.Bitmap;

public class BookmarkList {
	public String name1;
	public String name2;
	public Bitmap icon;
	public ComponentName componentName;
	
	public BookmarkList(Bitmap _defaultIconBitmap,String _name,ComponentName _componentName){
		if(_name.length()>10){
			// A space at index 0 or 1 is not used as a split point, so such names are cut at 10
			// characters like names with no space.
			if(_name.indexOf(" ")>1){
				this.name1= _name.substring(0,_name.indexOf(" "));
				this.name2 =_name.substring(name1.length()+1,_name.length());
				if(this.name2.length()>10){
					this.name2=this.name2.substring(0, 7)+"...";
				}
			}
			else{
				this.name1= _name.substring(0,10);
				this.name2 =_name.substring(this.name1.length(),_name.length());
				if(this.name2.length()>10){
					this.name2=this.name2.substring(0, 7)+"...";
				}
			}
		}
		else {
			this.name1= _name;
			this.name2="";
		}
//icon setting
			this.icon = _defaultIconBitmap;
		componentName=_componentName;
	}
}
