package com.dalnevex.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PlayerActivity extends Activity {

	VideoView video;

	LinearLayout adView;
	LinearLayout osdView;
	LinearLayout menuView;
	Button quitButton, favButton, protectButton, skipButton; 
	
	TextView t;

	ImageView logo2;

	static public Activity activity;

	static public String u = "";
	
	static public String cat2 = "";

	static public String ch = "";
	
	static public String logo = "";

	static public String chid = "";

	SharedPreferences prefs;

	TextView p1, p2, p3, p4;

	boolean fav, prot, skip;

	HideViewsTask osdUpdateTask;

	String lastChannel;

	private Handler handler = new Handler();

	private Runnable runnable = new PlayerLoadRunnable(this);

	private static final String formatTime(String dateTime) {
		String dt = dateTime.substring(8);
		String hr = dt.substring(0, 4);
		String hour = hr.substring(0, 2);
		String mins = hr.substring(2);
		return hour + ":" + mins;
	}

	private void labelChange() {
		this.osdView.setVisibility(View.VISIBLE);
		this.adView.setVisibility(View.VISIBLE);
		
		EpgDatabase db = MainActivity.channelStore;
		ChannelFlags cf = db.getCategorySettings(chid);
		
		this.fav = cf.isFavorite();
		this.prot = cf.isProtected();
		this.skip = cf.isSkipped();
		
		if (this.fav) this.favButton.setBackgroundResource(R.drawable.sidebutton4); else this.favButton.setBackgroundResource(R.drawable.sidebutton2);
		if (this.prot) this.protectButton.setBackgroundResource(R.drawable.sidebutton4); else this.protectButton.setBackgroundResource(R.drawable.sidebutton2);
		if (this.skip) this.skipButton.setBackgroundResource(R.drawable.sidebutton4); else this.skipButton.setBackgroundResource(R.drawable.sidebutton2);
		t.setText(ch);
		
		try
		{
			InputStream in = openFileInput(ChannelInfo.baseName(logo));
			Drawable d = Drawable.createFromStream(in, "Image");
			in.close();
			if(d == null)
			{
				this.logo2.setBackgroundResource(R.drawable.placeholder);
			}
			else
			{
				this.logo2.setBackgroundDrawable(d);
			}
		}
		catch (Exception ex)
		{
			this.logo2.setBackgroundResource(R.drawable.placeholder);
			ex.printStackTrace();
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		Calendar cal = Calendar.getInstance();
		String now = sdf.format(cal.getTime());
		
		List<ProgramInfo> pis = db.getProgrammes(chid, now, 5);
		
		for (int i = 0; i < pis.size(); i++) {
			if(i > 3)
			{
				break;
			}
			switch(i)
			{
			case 0:
				p1.setText(pis.get(i).title+"\n"+PlayerActivity.formatTime(pis.get(i).start));
				break;
			case 1:
				p2.setText(pis.get(i).title+"\n"+PlayerActivity.formatTime(pis.get(i).start));
				break;
			case 2:
				p3.setText(pis.get(i).title+"\n"+PlayerActivity.formatTime(pis.get(i).start));
				break;
			case 3:
				p4.setText(pis.get(i).title+"\n"+PlayerActivity.formatTime(pis.get(i).start));
				break;
			}
		}
	}

	boolean numbercl;
	
	// Switches playback to the given channel; false when there is none
	private boolean process(ChannelInfo ci)
	{
		if(ci != null)
		{
			this.cat2 = ci.category;
			this.u = ci.stream;
			this.logo = ci.icon;
			this.chid = ci.channelId;
			this.ch = this.chid + " " + (String) ci.displayNames.get(0);
			SharedPreferences.Editor ed3 = prefs.edit();
			ed3.putString("LastChannelPosition", this.chid);
			ed3.commit();
            if(this.video.isPlaying())
            {
            	try
            	{
            		this.video.stopPlayback();
            	}
            	catch(Exception ex)
            	{
            		
            	}
            }
			this.video.setVideoURI(Uri.parse(u));
			this.video.requestFocus();
            labelChange();
            try
            {
            	this.osdUpdateTask.cancel(true);
            }
            catch (Exception ex)
            {
            	
            }
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, prefs.getInt("OSDDelay", 3)*1000);
            
            return true;
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video);
		activity = this;
		
		numbercl = false;
		
		prefs = this.getSharedPreferences("Kiosk-Settings", Activity.MODE_PRIVATE);
		video = (VideoView) findViewById(R.id.surface_view);
		adView = (LinearLayout) findViewById(R.id.adview);
		osdView = (LinearLayout) findViewById(R.id.osd);
		menuView = (LinearLayout) findViewById(R.id.mbar);
		quitButton = (Button) findViewById(R.id.bguide);
		favButton = (Button) findViewById(R.id.bfav);
		protectButton = (Button) findViewById(R.id.bprot);
		skipButton = (Button) findViewById(R.id.bskip);
		quitButton.setOnClickListener(new GuideButtonListener(this));
		favButton.setOnClickListener(new FavoriteClickListener(this));
		protectButton.setOnClickListener(new ProtectClickListener(this));
		skipButton.setOnClickListener(new PlaybackToggleListener(this));
		t = (TextView) findViewById(R.id.icontext);
		logo2 = (ImageView) findViewById(R.id.logo);

		p1 = (TextView) findViewById(R.id.p1);
		p2 = (TextView) findViewById(R.id.p2);
		p3 = (TextView) findViewById(R.id.p3);
		p4 = (TextView) findViewById(R.id.p4);

		labelChange();

		try {
			video.setVideoURI(Uri.parse(u));
			video.requestFocus();
			video.setOnErrorListener(new PlayerErrorListener(this));
			video.setOnCompletionListener(new PlayerCompletionListener(this));
			video.setOnPreparedListener(new PlayerPreparedListener(this));
		} catch (Exception ex) {
		}

		handler.postDelayed(runnable, prefs.getInt("OSDDelay", 3)*1000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean res = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(this.menuView.getVisibility() == View.VISIBLE)
			{
				this.menuView.setVisibility(View.GONE);
			}
			else
			{
				this.finish();
			}

			res = true;
		}
		else if (keyCode == KeyEvent.KEYCODE_MENU) {
			this.menuView.setVisibility(View.VISIBLE);
			this.quitButton.requestFocus();
			res = true;
		}
		else if(this.menuView.getVisibility() == View.VISIBLE)
		{
			res = super.onKeyDown(keyCode, event);
		}
		else
		{
			ChannelInfo ci = null;
			switch(keyCode)
			{
			case KeyEvent.KEYCODE_0:
			case KeyEvent.KEYCODE_1:
			case KeyEvent.KEYCODE_2:
			case KeyEvent.KEYCODE_3:
			case KeyEvent.KEYCODE_4:
			case KeyEvent.KEYCODE_5:
			case KeyEvent.KEYCODE_6:
			case KeyEvent.KEYCODE_7:
			case KeyEvent.KEYCODE_8:
			case KeyEvent.KEYCODE_9:
				if(this.menuView.getVisibility() == View.VISIBLE)
				{
					return true;
				}
				this.osdView.setVisibility(View.VISIBLE);
				if(this.numbercl == false)
				{
					this.numbercl = true;
					this.lastChannel = ch;
					t.setText(String.valueOf(keyCode-7));
				}
				else if(t.getText().toString().length() < 2)
				{
					t.setText(t.getText().toString()+String.valueOf(keyCode-7));
				}
				else
				{
					t.setText(t.getText().toString()+String.valueOf(keyCode-7));
					this.numbercl = false;
					String newch = "";
					try
					{
						newch = t.getText().toString().substring(0, 4);
					}
					catch(Exception ex)
					{
						newch = t.getText().toString();
					}
					int number = Integer.parseInt(newch);
					if(!process(MainActivity.channelStore.getChannel(String.valueOf(number))))
					{
						t.setText(this.lastChannel);
					}
					return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				ci = MainActivity.channelStore.findAdjacentChannel(this.chid, true);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				ci = MainActivity.channelStore.findAdjacentChannel(this.chid, false);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if(this.cat2.equals(getString(R.string.menuall)))
				{
					ci = MainActivity.channelStore.findAdjacentChannel(this.chid, false);
				}
				else
				{
					ci = MainActivity.channelStore.findAdjacentCategoryChannel(this.chid, this.cat2, false);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if(this.cat2.equals(getString(R.string.menuall)))
				{
					ci = MainActivity.channelStore.findAdjacentChannel(this.chid, true);
				}
				else
				{
					ci = MainActivity.channelStore.findAdjacentCategoryChannel(this.chid, this.cat2, true);
				}
				break;
			}
			res = process(ci) ? true : super.onKeyDown(keyCode, event);
		}

		return res;
	}

	@Override
	public void onResume() {
		super.onResume();

		try
		{
			video.resume();
		}
		catch (Exception ex)
		{
			
		}
	}
	
	@Override
	public void onNewIntent(Intent i)
	{
		setIntent(i);
	}

}
