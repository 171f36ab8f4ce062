package com.dalnevex.launcher;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

public class SettingsActivity extends Activity {
	
	private CheckBox bigicons;
	private TextView sp, sp2, op, bp, bp2;
	private TextView osd;
	
	private SharedPreferences prefs;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle(getString(R.string.settings));
		setContentView(R.layout.settings);
		
		prefs = this.getSharedPreferences("Kiosk-Settings", Activity.MODE_PRIVATE);
		
		bigicons = (CheckBox)findViewById(R.id.bigicons);
		sp = (TextView)findViewById(R.id.sp);
		sp2 = (TextView)findViewById(R.id.sp2);
		op = (TextView)findViewById(R.id.op);
		bp = (TextView)findViewById(R.id.bp);
		bp2 = (TextView)findViewById(R.id.bp2);
		osd = (TextView)findViewById(R.id.osd);
		
		bigicons.setChecked(prefs.getBoolean("BigIcons", false));
		sp.setText(prefs.getString("BootPassword", ""));
		sp2.setText(prefs.getString("BootPassword", ""));
		bp.setText("");
		bp2.setText("");
		osd.setText(String.valueOf(prefs.getInt("OSDDelay", 3)));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = true;
		
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(bp.getText().length() > 0 || bp2.getText().length() > 0)
			{
				if(!op.getText().toString().equals(prefs.getString("CategoryPassword", "")))
				{
					Toast.makeText(this, getString(R.string.wrongoldcatpassword), Toast.LENGTH_LONG).show();
					return true;
				}
			}
			
			if(sp.getText().length() > 0 || sp2.getText().length() > 0)
			{
				if(!sp.getText().toString().equals(sp2.getText().toString()))
				{
					Toast.makeText(this, getString(R.string.wrongbootpassword), Toast.LENGTH_LONG).show();
					return true;
				}
			}
			
			if(bp.getText().length() > 0 || bp2.getText().length() > 0)
			{
				if(!bp.getText().toString().equals(bp2.getText().toString()))
				{
					Toast.makeText(this, getString(R.string.wrongcatpassword), Toast.LENGTH_LONG).show();
					return true;
				}
			}
			
			if(bp.getText().length() > 0 || bp2.getText().length() > 0)
			{
				if(bp.getText().toString().equals(bp2.getText().toString()) &&
						op.getText().toString().equals(prefs.getString("CategoryPassword", "")))
				{
					MainActivity.categoryUnlocked = false;
				}
			}
			
			SharedPreferences.Editor ed = prefs.edit();
			ed.putBoolean("BigIcons", bigicons.isChecked());
			ed.putString("BootPassword", sp.getText().toString());
			if(op.getText().toString().equals(prefs.getString("CategoryPassword", "")))
			{
				ed.putString("CategoryPassword", bp.getText().toString());
			}
			try
			{
				ed.putInt("OSDDelay", Integer.parseInt(osd.getText().toString()));
			}
			catch(NumberFormatException ex)
			{
			}
			ed.commit();
			
			this.finish();
			return true;
		}

		res = super.onKeyDown(keyCode, event);

		return res;
	}
	
}
