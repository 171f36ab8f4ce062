/*
 * Full-screen video player for one channel. The channel to play is held in static fields that are
 * set before start and updated by process; onCreate builds the views, fills the on-screen display
 * through labelChange, starts the stream and posts PlayerLoadRunnable after the OSD delay. Digit
 * keys build a channel number and the D-pad steps through all channels or the current category,
 * each switch going through process, which saves the last channel, restarts playback and refreshes
 * the display. The fav, prot and skip fields are shared with the side-button listeners, which
 * toggle them.
 */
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
	Button guideButton, favButton, protectButton, skipButton; 
	
	TextView channelLabel;

	ImageView logoView;

	/**
	 * Set in onCreate so other code can reach the running player; it is not cleared here.
	 */
	static public Activity activeInstance;

	static public String currentUrl = "";
	
	static public String currentCategory = "";

	static public String currentChannelName = "";
	
	static public String currentLogo = "";

	/**
	 * Key used for all database lookups of flags, programmes and adjacent channels.
	 */
	static public String currentChannelId = "";

	SharedPreferences prefs;

	TextView programText1, programText2, programText3, programText4;

	/**
	 * Copies of the current channel's flags: labelChange loads them from the database and the
	 * button listeners toggle them.
	 */
	boolean fav, prot, skip;

	/**
	 * process cancels this on every channel switch and ignores any exception from the cancel.
	 */
	HideViewsTask osdUpdateTask;

	/**
	 * Label saved when digit entry starts, put back if the typed number matches no channel.
	 */
	String lastChannel;

	private Handler handler = new Handler();

	private Runnable runnable = new PlayerLoadRunnable(this);

	/**
	 * Same conversion as MainActivity.formatTime: index 8 to 11 become HH:mm, and input shorter
	 * than 12 characters throws.
	 */
	private static final String formatTime(String dateTime) {
		String dt = dateTime.substring(8);
		String hr = dt.substring(0, 4);
		String hour = hr.substring(0, 2);
		String mins = hr.substring(2);
		return hour + ":" + mins;
	}

	/**
	 * Shows the OSD and ad panels, paints each side button with sidebutton4 when its flag is set
	 * and sidebutton2 when not, then sets the label, the logo and up to four upcoming programme
	 * lines.
	 */
	private void labelChange() {
		this.osdView.setVisibility(View.VISIBLE);
		this.adView.setVisibility(View.VISIBLE);
		
		EpgDatabase db = MainActivity.channelStore;
		ChannelFlags cf = db.getChannelFlags(currentChannelId);
		
		this.fav = cf.isFavorite();
		this.prot = cf.isProtected();
		this.skip = cf.isSkipped();
		
		if (this.fav) this.favButton.setBackgroundResource(R.drawable.sidebutton4); else this.favButton.setBackgroundResource(R.drawable.sidebutton2);
		if (this.prot) this.protectButton.setBackgroundResource(R.drawable.sidebutton4); else this.protectButton.setBackgroundResource(R.drawable.sidebutton2);
		if (this.skip) this.skipButton.setBackgroundResource(R.drawable.sidebutton4); else this.skipButton.setBackgroundResource(R.drawable.sidebutton2);
		channelLabel.setText(currentChannelName);
		
		try
		{
			// The logo is read from an app-private file named by ChannelInfo.baseName of the logo
			// path; a missing file and an image that cannot be decoded both end on the
			// placeholder.
			InputStream in = openFileInput(ChannelInfo.baseName(currentLogo));
			Drawable d = Drawable.createFromStream(in, "Image");
			in.close();
			if(d == null)
			{
				this.logoView.setBackgroundResource(R.drawable.placeholder);
			}
			else
			{
				this.logoView.setBackgroundDrawable(d);
			}
		}
		catch (Exception ex)
		{
			this.logoView.setBackgroundResource(R.drawable.placeholder);
			ex.printStackTrace();
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		Calendar cal = Calendar.getInstance();
		String now = sdf.format(cal.getTime());
		
		// Programmes are requested from the current time with 5 as the third argument, but only
		// the first four are shown; text views with no matching programme are not cleared.
		List<ProgramInfo> pis = db.getProgrammes(currentChannelId, now, 5);
		
		for (int i = 0; i < pis.size(); i++) {
			if(i > 3)
			{
				break;
			}
			switch(i)
			{
			case 0:
				programText1.setText(pis.get(i).title+"\n"+PlayerActivity.formatTime(pis.get(i).start));
				break;
			case 1:
				programText2.setText(pis.get(i).title+"\n"+PlayerActivity.formatTime(pis.get(i).start));
				break;
			case 2:
				programText3.setText(pis.get(i).title+"\n"+PlayerActivity.formatTime(pis.get(i).start));
				break;
			case 3:
				programText4.setText(pis.get(i).title+"\n"+PlayerActivity.formatTime(pis.get(i).start));
				break;
			}
		}
	}

	/**
	 * True while a channel number is being typed: the first digit sets it and the third clears it.
	 */
	boolean enteringNumber;
	
	// Switches playback to the given channel; false when there is none
	private boolean process(ChannelInfo ci)
	{
		if(ci != null)
		{
			this.currentCategory = ci.category;
			this.currentUrl = ci.stream;
			this.currentLogo = ci.icon;
			this.currentChannelId = ci.channelId;
			// The label is the channel id, a space and the first display name, so displayNames
			// must not be empty.
			this.currentChannelName = this.currentChannelId + " " + ci.displayNames.get(0);
			SharedPreferences.Editor ed3 = prefs.edit();
			// commit writes synchronously, so the last channel is stored before playback even
			// starts.
			ed3.putString("LastChannelPosition", this.currentChannelId);
			ed3.commit();
            // Playback is stopped before the new URI is set; stop errors are ignored so the switch
            // still goes ahead.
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
			this.video.setVideoURI(Uri.parse(currentUrl));
			this.video.requestFocus();
            labelChange();
            try
            {
            	this.osdUpdateTask.cancel(true);
            }
            catch (Exception ex)
            {
            	
            }
			// Removing any pending run before posting keeps only one pending, so the OSDDelay
			// countdown (seconds, default 3, e.g. 3 gives 3000 ms) restarts from the latest
			// switch.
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
		activeInstance = this;
		
		enteringNumber = false;
		
		prefs = this.getSharedPreferences("Kiosk-Settings", Activity.MODE_PRIVATE);
		video = (VideoView) findViewById(R.id.surface_view);
		adView = (LinearLayout) findViewById(R.id.adview);
		osdView = (LinearLayout) findViewById(R.id.osd);
		menuView = (LinearLayout) findViewById(R.id.mbar);
		guideButton = (Button) findViewById(R.id.bguide);
		favButton = (Button) findViewById(R.id.bfav);
		protectButton = (Button) findViewById(R.id.bprot);
		skipButton = (Button) findViewById(R.id.bskip);
		guideButton.setOnClickListener(new GuideButtonListener(this));
		favButton.setOnClickListener(new FavoriteClickListener(this));
		protectButton.setOnClickListener(new ProtectClickListener(this));
		skipButton.setOnClickListener(new PlaybackToggleListener(this));
		channelLabel = (TextView) findViewById(R.id.icontext);
		logoView = (ImageView) findViewById(R.id.logo);

		programText1 = (TextView) findViewById(R.id.p1);
		programText2 = (TextView) findViewById(R.id.p2);
		programText3 = (TextView) findViewById(R.id.p3);
		programText4 = (TextView) findViewById(R.id.p4);

		// Runs before playback starts, so flags, logo and programme lines appear while the stream
		// loads.
		labelChange();

		// Any exception here is ignored; if setVideoURI throws, the listeners below are not
		// attached.
		try {
			video.setVideoURI(Uri.parse(currentUrl));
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

		// Back first closes the menu bar when it is visible; only a Back with the bar hidden
		// finishes the player.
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
			this.guideButton.requestFocus();
			res = true;
		}
		else if(this.menuView.getVisibility() == View.VISIBLE)
		{
			// While the menu bar is visible, other keys get default handling, so the D-pad moves
			// focus between the bar's buttons instead of switching channels.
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
				// Keys 1, 2, 5 show "1", "12", then "125" and look up channel 125; keys 0, 0, 7
				// give "007", which parseInt turns into 7, so the lookup id is "7".
				if(this.enteringNumber == false)
				{
					this.enteringNumber = true;
					this.lastChannel = currentChannelName;
					channelLabel.setText(String.valueOf(keyCode - KeyEvent.KEYCODE_0));
				}
				else if(channelLabel.getText().toString().length() < 2)
				{
					channelLabel.setText(channelLabel.getText().toString()+String.valueOf(keyCode - KeyEvent.KEYCODE_0));
				}
				else
				{
					channelLabel.setText(channelLabel.getText().toString()+String.valueOf(keyCode - KeyEvent.KEYCODE_0));
					this.enteringNumber = false;
					String newch = "";
					try
					{
						// Keeps at most four characters; the label holds three here, so the catch
						// branch returns the whole text.
						newch = channelLabel.getText().toString().substring(0, 4);
					}
					catch(Exception ex)
					{
						newch = channelLabel.getText().toString();
					}
					int number = Integer.parseInt(newch);
					// When no channel has that number, process returns false and the label reverts
					// to the channel shown before typing; the key is consumed either way.
					if(!process(MainActivity.channelStore.getChannel(String.valueOf(number))))
					{
						channelLabel.setText(this.lastChannel);
					}
					return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				// UP passes true and DOWN false, always stepping through the whole channel list.
				ci = MainActivity.channelStore.findAdjacentChannel(this.currentChannelId, true);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				ci = MainActivity.channelStore.findAdjacentChannel(this.currentChannelId, false);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// In the all-channels category Left and Right act like Down and Up; otherwise they
				// step within the current category.
				if(this.currentCategory.equals(getString(R.string.menuall)))
				{
					ci = MainActivity.channelStore.findAdjacentChannel(this.currentChannelId, false);
				}
				else
				{
					ci = MainActivity.channelStore.findAdjacentCategoryChannel(this.currentChannelId, this.currentCategory, false);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if(this.currentCategory.equals(getString(R.string.menuall)))
				{
					ci = MainActivity.channelStore.findAdjacentChannel(this.currentChannelId, true);
				}
				else
				{
					ci = MainActivity.channelStore.findAdjacentCategoryChannel(this.currentChannelId, this.currentCategory, true);
				}
				break;
			}
			// ci stays null for unhandled keys and at the end of a list, and then the key goes to
			// default handling.
			res = process(ci) ? true : super.onKeyDown(keyCode, event);
		}

		return res;
	}

	@Override
	public void onResume() {
		super.onResume();

		try
		{
			// Resumes the VideoView, ignoring any failure.
			video.resume();
		}
		catch (Exception ex)
		{
			
		}
	}
	
	@Override
	public void onNewIntent(Intent i)
	{
		// Only the stored intent is replaced; the static channel fields decide what plays, so
		// nothing is reloaded here.
		setIntent(i);
	}

}
