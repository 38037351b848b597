package com.mivolio.WindowsTaskbarPro;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

public class HowToUse extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Duration 1 equals Toast.LENGTH_LONG, and the toast is shown before super.onCreate runs.
		Toast.makeText(HowToUse.this, "Released by sample_user", 1).show();
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.how_to_use);
	}
}
