/*
 * Shows the programme list for one channel. Callers set the static headerTitle and channelId
 * before starting it; onCreate reads them, queries EpgDatabase for that channel's programmes from
 * the current time and lists them through GuideAdapter. Any failure during setup is shown as a
 * long toast with the exception message.
 */
package com.dalnevex.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class GuideActivity extends Activity {
	
	private Button quitButton;
	private TextView header;
	private TextView headerdata;
	/**
	 * Static so the launching code can pass these without intent extras; they are read only once,
	 * in onCreate.
	 */
	static public String headerTitle;
	static public String channelId;
	
	private ListView programList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.guide);

		quitButton = (Button) findViewById(R.id.quit);
		header = (TextView)findViewById(R.id.header);
		headerdata = (TextView)findViewById(R.id.headerdata);
		
		programList = (ListView)findViewById(R.id.programlist);

		quitButton.setOnClickListener(new CloseButtonListener(this));
		
		try
		{
			// The first format builds the timestamp key the database query compares against; the
			// second is used only for the header text.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
			SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm dd MMM yyyy", Locale.getDefault());
			Calendar cal = Calendar.getInstance();
			String now = sdf.format(cal.getTime());
			header.setText(headerTitle);
			headerdata.setText(sdf2.format(cal.getTime()));
			// Relies on MainActivity having already opened the shared store.
			EpgDatabase db = MainActivity.channelStore;
			List<ProgramInfo> programs = db.getProgrammes(channelId, now, 0);
			GuideAdapter adapter = new GuideAdapter(this,this, programs);
			this.programList.setAdapter(adapter);
			// Focus goes to the list so remote-control keys scroll it right away.
			this.programList.requestFocus();
		}
		catch (Exception ex)
		{
			Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
