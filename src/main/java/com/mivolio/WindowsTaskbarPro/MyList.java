/*
 * Holds an ordered, growable list of MyAppList entries.
 */
package com.mivolio.WindowsTaskbarPro;

import java.util.ArrayList;

public class MyList {
	public ArrayList<MyAppList> apps = new ArrayList<MyAppList>();
}
