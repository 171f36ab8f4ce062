/*
 * Shows a title-less screen whose whole interface comes from the password layout resource.
 */
package com.dalnevex.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class PasswordActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title request below must come before setContentView, since Android rejects window
		// features once content is added.
		super.onCreate(savedInstanceState);

		// No title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Set view
		setContentView(R.layout.password);

	}

}
