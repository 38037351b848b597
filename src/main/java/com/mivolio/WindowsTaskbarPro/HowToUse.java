/*
 * Shows the how-to-use screen from its layout and keeps the display on while it is open.
 */
package com.mivolio.WindowsTaskbarPro;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

public class HowToUse extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The toast is shown before super.onCreate runs.
		Toast.makeText(HowToUse.this, "Released by sample_user", Toast.LENGTH_LONG).show();
		super.onCreate(savedInstanceState);
		// The flag lasts only while this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.how_to_use);
	}
}
