/*
 * Turns a launcher entry's label into two short display lines and its drawable into a square
 * bitmap of the given side, keeping the component to launch.
 */
package com.mivolio.WindowsTaskbarPro;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class AppList{
	public String name1;
	public String name2;
	public Bitmap icon;
	public ComponentName componentName;

	public AppList(
				   Bitmap _defaultIconBitmap,
				   CharSequence _name, 
				   Drawable _icon,
				   int _iconSize,
				   ComponentName _componentName
				   ){
//split the label into two lines
		if(_name.toString().length()>10){
			// The label is split at its first space only when that space lies past index 1. For
			// example, "Weather Forecast Daily" gives "Weather" and "Forecas...": the tail keeps 7
			// characters and gains the ellipsis.
			if(_name.toString().indexOf(" ")>1){
				this.name1= _name.toString().substring(0,_name.toString().indexOf(" "));
				this.name2 =_name.toString().substring(name1.length()+1,_name.toString().length());
				if(name2.length()>10){
					name2=name2.substring(0, 7)+"...";
				}
			}
			else{
				// With no usable space the label is cut at 10 characters, so "Calculatorpro" gives
				// "Calculator" and "pro".
				this.name1= _name.toString().substring(0,10);
				this.name2 =_name.toString().substring(name1.length(),_name.toString().length());
				if(name2.length()>10){
					name2=name2.substring(0, 7)+"...";
				}
			}
		}
		else {
			this.name1= _name.toString();
			this.name2 ="";
		}
//icon setting, falls back to the default icon if the drawable is not a bitmap
		try{
			this.icon = Bitmap.createScaledBitmap(((BitmapDrawable)_icon).getBitmap(), _iconSize, _iconSize,true);
		}
		catch(Exception e){
			this.icon = _defaultIconBitmap;
		}
		componentName=_componentName;
	}
}
