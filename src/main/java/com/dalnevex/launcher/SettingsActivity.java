/*
 * Edits the Kiosk-Settings preferences: big icons, boot password, category password and the OSD
 * delay in seconds. onCreate fills the fields from stored values but leaves the category password
 * fields blank. Everything is checked and saved only when Back is pressed; a failed check shows a
 * toast, saves nothing and keeps the screen open.
 */
package com.dalnevex.launcher;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

public class SettingsActivity extends Activity {
	
	private CheckBox bigIcons;
	private TextView bootPassword, bootPasswordAgain, oldCategoryPassword, categoryPassword, categoryPasswordAgain;
	private TextView osdDelay;
	
	private SharedPreferences prefs;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle(getString(R.string.settings));
		setContentView(R.layout.settings);
		
		prefs = this.getSharedPreferences("Kiosk-Settings", Activity.MODE_PRIVATE);
		
		bigIcons = (CheckBox)findViewById(R.id.bigicons);
		bootPassword = (TextView)findViewById(R.id.sp);
		bootPasswordAgain = (TextView)findViewById(R.id.sp2);
		oldCategoryPassword = (TextView)findViewById(R.id.op);
		categoryPassword = (TextView)findViewById(R.id.bp);
		categoryPasswordAgain = (TextView)findViewById(R.id.bp2);
		osdDelay = (TextView)findViewById(R.id.osd);
		
		bigIcons.setChecked(prefs.getBoolean("BigIcons", false));
		bootPassword.setText(prefs.getString("BootPassword", ""));
		bootPasswordAgain.setText(prefs.getString("BootPassword", ""));
		// The stored category password is never displayed; the old-password field must repeat it
		// before a new one is accepted.
		categoryPassword.setText("");
		categoryPasswordAgain.setText("");
		osdDelay.setText(String.valueOf(prefs.getInt("OSDDelay", 3)));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = true;
		
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Any text in the new category fields requires the old-password field to equal the
			// stored value.
			if(categoryPassword.getText().length() > 0 || categoryPasswordAgain.getText().length() > 0)
			{
				if(!oldCategoryPassword.getText().toString().equals(prefs.getString("CategoryPassword", "")))
				{
					Toast.makeText(this, getString(R.string.wrongoldcatpassword), Toast.LENGTH_LONG).show();
					return true;
				}
			}
			
			// The two boot fields must match whenever either one has text; clearing both removes
			// the boot password.
			if(bootPassword.getText().length() > 0 || bootPasswordAgain.getText().length() > 0)
			{
				if(!bootPassword.getText().toString().equals(bootPasswordAgain.getText().toString()))
				{
					Toast.makeText(this, getString(R.string.wrongbootpassword), Toast.LENGTH_LONG).show();
					return true;
				}
			}
			
			if(categoryPassword.getText().length() > 0 || categoryPasswordAgain.getText().length() > 0)
			{
				if(!categoryPassword.getText().toString().equals(categoryPasswordAgain.getText().toString()))
				{
					Toast.makeText(this, getString(R.string.wrongcatpassword), Toast.LENGTH_LONG).show();
					return true;
				}
			}
			
			// Earlier checks have already returned on a mismatch, so reaching here with new text
			// means the change is accepted and the category must be unlocked again.
			if(categoryPassword.getText().length() > 0 || categoryPasswordAgain.getText().length() > 0)
			{
				if(categoryPassword.getText().toString().equals(categoryPasswordAgain.getText().toString()) &&
						oldCategoryPassword.getText().toString().equals(prefs.getString("CategoryPassword", "")))
				{
					MainActivity.categoryUnlocked = false;
				}
			}
			
			SharedPreferences.Editor ed = prefs.edit();
			ed.putBoolean("BigIcons", bigIcons.isChecked());
			ed.putString("BootPassword", bootPassword.getText().toString());
			// The category password is written only when the old field matches; typing the correct
			// old password and leaving both new fields blank therefore stores an empty password.
			if(oldCategoryPassword.getText().toString().equals(prefs.getString("CategoryPassword", "")))
			{
				ed.putString("CategoryPassword", categoryPassword.getText().toString());
			}
			try
			{
				// A delay that is not a number is ignored and the previous value kept, e.g. "abc"
				// leaves OSDDelay as it was while "5" stores 5.
				ed.putInt("OSDDelay", Integer.parseInt(osdDelay.getText().toString()));
			}
			catch(NumberFormatException ex)
			{
			}
			ed.commit();
			
			this.finish();
			return true;
		}

		// Keys other than Back get default handling.
		res = super.onKeyDown(keyCode, event);

		return res;
	}
	
}
