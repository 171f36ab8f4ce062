/*
 * Main channel-grid screen. onCreate opens the shared static EpgDatabase, builds a password dialog
 * and an SJXP XML parser with callbacks for the server version, EPG address and channel fields,
 * then either shows the boot-password dialog or posts startupRunnable. onResume refills the grid
 * from the database according to the category selected in the sidebar, asking for the category
 * password first for the protected list. downloadFile and extractZip store files in app-private
 * storage, and other activities reach the database through channelStore.
 */
package com.dalnevex.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.thebuzzmedia.sjxp.XMLParser;
import com.thebuzzmedia.sjxp.rule.IRule;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MainActivity extends Activity {
	
	ListView sidebar;
	GridView channelGrid;
	
	/**
	 * Position in the sidebar's CategoryAdapter that onResume uses to choose which channels fill
	 * the grid.
	 */
	int selectedIndex;
	
	PreloadTask preloadTask;
	EpgParser epgParser;
	
	TextView programText1, programText2, programText3, programText4;

	Handler handler = new Handler();

	private Runnable preloadTaskRunnable = new PreloadStarter(this);

	Calendar calendar;
	SimpleDateFormat timestampFormat;

	SharedPreferences prefs;
	
	/**
	 * One database shared by the whole app: opened in onCreate, closed in onDestroy, and read by
	 * PlayerActivity, GuideActivity and the click listeners, which therefore need MainActivity to
	 * have been created.
	 */
	static public EpgDatabase channelStore;
	
	String remoteVersion = "";
	
	String epgUrl = "";
	
	Dialog passwordDialog;
	
	EditText passwordField;
	
	/**
	 * Selects which check the shared password dialog runs: 2 is set for the boot password in
	 * onCreate, 3 for the category password in onResume and setCategoryPasswordMode.
	 */
	static int passwordMode;
	
	String configUrl;
	
	XMLParser xmlParser;

	ChannelPair configChannel;
	
	ProgressDialog progressDialog;
	
	/**
	 * SettingsActivity resets this to false when it accepts a new category password.
	 */
	static public boolean categoryUnlocked;

	private String catlock2 = "";

	String configChannelId = "";
	
	Runnable startupRunnable = new UpdateStarter(this);

	// Switches the password dialog to the category password check
	static void setCategoryPasswordMode() {
		passwordMode = 3;
	}

	// Turns a "yyyyMMddHHmmss" timestamp into "HH:mm"
	static String formatTime(String dateTime) {
		// Characters at index 8 to 11 are taken as hour and minute, so a timestamp whose time part
		// starts with 1435 gives 14:35; input shorter than 12 characters throws
		// StringIndexOutOfBoundsException.
		String hr = dateTime.substring(8).substring(0, 4);
		String hour = hr.substring(0, 2);
		String mins = hr.substring(2);
		return hour + ":" + mins;
	}
	
	final boolean downloadFile(String fileURL) {
		try
		{
		URL myFileUrl = new URL(fileURL);
		// The local file name is the last path segment of the URL, so an address ending in
		// /data.zip is saved as data.zip.
		String fl = fileURL.substring(fileURL.lastIndexOf('/') + 1, fileURL.length());
	    HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection();
		// Both timeouts are 10 seconds, so a stalled server ends in the catch block and a false
		// result instead of blocking.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
	    BufferedInputStream instream = new BufferedInputStream(conn.getInputStream());
	    // MODE_PRIVATE replaces any earlier file with the same name.
	    FileOutputStream file = openFileOutput(fl, MODE_PRIVATE);
	    
        int current = 0;
        byte[] buf = new byte[1024];
        // read returns -1 at end of stream, which ends the loop.
        while ((current = instream.read(buf)) > 0) {
             file.write(buf, 0, current); 
        }
        file.flush();
        file.close();
        
        return true;

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return false;
	}
	
	/**
	 * Unpacks every entry of an app-private zip file into app-private files of the same names and
	 * returns the name of the last entry written; an archive with no entries or any exception
	 * gives the empty string.
	 */
	public final String extractZip(String fl)
	{
		try
		{
			FileInputStream fx = openFileInput(fl);
			ZipInputStream zip = new ZipInputStream(fx);
			String filename = "";
			
			ZipEntry entry;

			while((entry = zip.getNextEntry()) != null)
			{
				filename = entry.getName();

				FileOutputStream fileoutputstream = openFileOutput(entry.getName(), MODE_PRIVATE);

				int x;
				// Copies one byte at a time; read returns -1 at the end of the current entry, not
				// of the whole archive.
				while ((x = zip.read()) != -1)
				{
					fileoutputstream.write(x);
				}

				zip.closeEntry();

				fileoutputstream.close();
			}

			zip.close();

			return filename;
		}
		catch (Exception ex)
		{
			return "";
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// No title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Set view
		setContentView(R.layout.main);
		
		this.configUrl = "http://config.example/android/config.xml";
		
		this.timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        this.calendar = Calendar.getInstance();
        
        // Replaces the static instance every time this activity is created.
        channelStore = new EpgDatabase(this);
        prefs = this.getSharedPreferences("Kiosk-Settings", Activity.MODE_PRIVATE);
        
		programText1 = (TextView) findViewById(R.id.p1);
		programText2 = (TextView) findViewById(R.id.p2);
		programText3 = (TextView) findViewById(R.id.p3);
		programText4 = (TextView) findViewById(R.id.p4);
		
		epgParser = new EpgParser(this);
		
		sidebar = (ListView)findViewById(R.id.sidebar);
		
		channelGrid = (GridView)findViewById(R.id.channels);

		// One dialog serves both the boot and the category prompts; passwordMode and cancelability
		// are set before each show.
		passwordDialog = new Dialog(this);
		passwordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		passwordDialog.setContentView(R.layout.password);
		passwordDialog.setTitle(getString(R.string.password));
		
		Button quit = (Button)passwordDialog.findViewById(R.id.quit);
		
		passwordField = (EditText)passwordDialog.findViewById(R.id.pwd2);
		
		passwordField.setOnEditorActionListener(new SubmitOnEnterListener(this, quit));
		
		passwordDialog.setOnCancelListener(new PasswordCancelListener(this));

		quit.setOnClickListener(new PasswordCheckListener(this));

		// Each CHARACTER rule receives the text content of elements at its path, so the parser
		// fills server version, EPG address and channel fields as it reads.
		RemoteVersionCallback version = new RemoteVersionCallback(this,IRule.Type.CHARACTER, "/server/version");
		EpgUrlCallback epg = new EpgUrlCallback(this,IRule.Type.CHARACTER, "/server/epg");
		ChannelCreateCallback category = new ChannelCreateCallback(this,IRule.Type.CHARACTER, "/channels/channel/categoryname");
		ChannelIdCallback channelId = new ChannelIdCallback(this,IRule.Type.CHARACTER, "/channels/channel/id");
		ChannelNameCallback stream = new ChannelNameCallback(this,IRule.Type.CHARACTER, "/channels/channel/stream");

		xmlParser = new XMLParser(version, epg, category, channelId, stream);

		// A stored boot password holds up startup: the dialog cannot be dismissed with Back and
		// startupRunnable is not posted here.
		if (prefs.getString("BootPassword","").length() > 0)
		{
			passwordMode = 2;
			passwordDialog.setCancelable(false);
			passwordDialog.show();
		}
		else
		{
			// Posting defers the startup work until onCreate has returned and the layout is in
			// place.
			handler.post(this.startupRunnable);
		}

    }
	
	@Override
	protected void onDestroy()
	{
		try
		{
			// Close errors are ignored so super.onDestroy always runs.
			channelStore.close();
		}
		catch(Exception ex)
		{
		}
		
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed, so this screen cannot be left with it.
			return true;
		}
		// Menu opens SettingsActivity and then still falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Intent i = new Intent();
			i.setClass(this, SettingsActivity.class);
			startActivity(i);
		}

		return super.onKeyDown(keyCode, event);
	} 
	
	@Override
	protected void onResume() {
		super.onResume();
		
		ChannelAdapter chad;
		
		CategoryAdapter categoryList = (CategoryAdapter)sidebar.getAdapter();
		
		// The adapter is null until the sidebar has been filled, and then the grid is left
		// unchanged.
		if(categoryList != null)
		{
			// The selected label is compared with the localized menu strings; all, protected,
			// skipped and favorites each map to their own query, and any other label is treated as
			// a category name.
			if(((String)categoryList.getItem(selectedIndex)).equals(getString(R.string.menuall)))
			{
				List<ChannelInfo> chis = channelStore.getAllChannels();
				chad = new ChannelAdapter(this, this, chis);
				this.channelGrid.setAdapter(chad);
			}
			else if (((String)categoryList.getItem(selectedIndex)).equals(getString(R.string.menuprotected)))
			{
				// With a category password set, the protected channels are not loaded here; the
				// dialog is shown in mode 3 and may be cancelled.
				if (prefs.getString("CategoryPassword","").length() > 0)
				{
					passwordMode = 3;
					passwordDialog.setCancelable(true);
					passwordDialog.show();
				}
				else
				{
					List<ChannelInfo> chis = channelStore.getChannelsByFlag("protect");
					chad = new ChannelAdapter(this, this, chis);
					this.channelGrid.setAdapter(chad);
				}
			}
			else if (((String)categoryList.getItem(selectedIndex)).equals(getString(R.string.menuskipped)))
			{
				List<ChannelInfo> chis = channelStore.getChannelsByFlag("skip");
				chad = new ChannelAdapter(this, this, chis);
				this.channelGrid.setAdapter(chad);
			}
			else if (((String)categoryList.getItem(selectedIndex)).equals(getString(R.string.menufav)))
			{
				List<ChannelInfo> chis = channelStore.getChannelsByFlag("fav");
				chad = new ChannelAdapter(this, this, chis);
				this.channelGrid.setAdapter(chad);
			}
			else
			{
				List<ChannelInfo> chis = channelStore.getChannelsByCategory((String)categoryList.getItem(selectedIndex));
				chad = new ChannelAdapter(this, this, chis);
				this.channelGrid.setAdapter(chad);
			}
		}
	}
}
