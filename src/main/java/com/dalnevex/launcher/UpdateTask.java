/*
 * Downloads and parses the config. When the config's version is newer than the stored one, it also
 * downloads the EPG archive and the channel icons, reporting each stage through a shared progress
 * dialog. Afterwards, on the main thread, it saves the new version or shows a failure alert. It
 * then rebuilds the sidebar and channel grid with their listeners, fills the programme lines for
 * the first channel and animates both views in. When no update was downloaded, it may go straight
 * into the player for the last channel watched.
 */
package com.dalnevex.launcher;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class UpdateTask extends AsyncTask {
    /**
     * Set during the background step and read in onPostExecute. Any failed stage sets it, and the
     * stages after it are skipped or cut short.
     */
    boolean updateFailed;
    /**
     * Blocks the jump back into the last channel, so a run that downloaded new data leaves the
     * user on the main screen.
     */
    boolean updateAvailable;
    final MainActivity activity;

    UpdateTask(MainActivity mainactivity){
        activity = mainactivity;
    }

    private Integer runUpdate(){
        // Each number published here maps to a dialog message in onProgressUpdate.
        publishProgress(new Integer[] {1});
        if (activity.downloadFile(activity.configUrl)){
            // The local file name is the text after the last slash. A configUrl ending in
            // "/data/config.xml" gives "config.xml", and a URL with no slash gives the whole
            // string because lastIndexOf returns -1.
            String fileName = activity.configUrl.substring(activity.configUrl.lastIndexOf('/') + 1, activity.configUrl.length());
            // The map is cleared before parsing because ChannelNameCallback adds entries to it
            // while the parse runs.
            activity.epgParser.channelMap.clear();
            publishProgress(new Integer[] {2});
            try {
                // A parse failure returns early with updateFailed set, before any version check.
                activity.xmlParser.parse(activity.openFileInput(fileName));
            } catch (Exception exception){
                updateFailed = true;
                return 0;
            }

            // Both values are compared as integers. A remote "5" against a stored "3" gives 5 > 3
            // and a full update, and with nothing stored the default "0" makes any positive remote
            // version count as new. A non-numeric version throws out of the background step.
            if (Integer.parseInt(activity.remoteVersion) > Integer.parseInt(activity.prefs.getString("VersionNumber", "0"))){
                updateAvailable = true;
                publishProgress(new Integer[] {4});
                if (activity.downloadFile(activity.epgUrl)){
                    fileName = activity.epgUrl.substring(activity.epgUrl.lastIndexOf('/') + 1, activity.epgUrl.length());
                    // The existing EPG data is wiped only after the archive has downloaded, so a
                    // failed download keeps the old guide.
                    EpgDatabase.clearAll();
                    publishProgress(new Integer[] {5});
                    // The downloaded archive is extracted and loaded. An incomplete load marks the
                    // run as failed and skips the icon downloads.
                    activity.epgParser.load(activity.extractZip(fileName));
                    if (!activity.epgParser.isComplete()){
                        updateFailed = true;
                    } else {
                        publishProgress(new Integer[] {6});
                        // the first icon that fails to download marks the update as failed
                        Iterator iterator = activity.epgParser.pendingIcons.iterator();
                        while (iterator.hasNext()){
                            if (!activity.downloadFile((String)iterator.next())){
                                updateFailed = true;
                                break;
                            }
                        }
                    }
                    // This is reached whether or not the icons succeeded. The pending list is
                    // emptied so a later run does not start with these icons.
                    publishProgress(new Integer[] {7});
                    activity.epgParser.pendingIcons.clear();
                } else {
                    updateFailed = true;
                }
            } else {
                // The config parsed but its version is not newer, so nothing else is downloaded
                // and updateFailed stays false.
                publishProgress(new Integer[] {8});
            }
        } else {
            updateFailed = true;
        }
        // The result is always zero; success or failure is carried by the two flags.
        return 0;
    }

    protected final Object doInBackground(Object params[]){
        return runUpdate();
    }

    protected final void onPostExecute(final Object result) {
        List cats;
        final CategoryAdapter adapter;
        ChannelAdapter adapter1;
        Animation animation;
        Animation animation1;
        String text;
        List cl;
        // The dialog is shared through the activity field. Setting it to null lets the next task's
        // onPreExecute build a new one.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        activity.progressDialog = null;
        // Any run without a failure stores remoteVersion, including a run that found no update.
        if (updateFailed){
            (new AlertDialog.Builder(activity)).setTitle(activity.getString(R.string.downloadfail)).setMessage(activity.getString(R.string.downloadfailreason)).setCancelable(false).setPositiveButton(activity.getString(R.string.ok), new DismissDialogListener(this)).create().show();
        } else {
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putString("VersionNumber", activity.remoteVersion);
            editor.commit();
        }
        // Relative-to-self values are multiples of the view's own size. The sidebar starts 200
        // widths to the left and one height up and slides into place over 3 seconds, while the
        // grid fades from alpha 0 to 1 over 2 seconds.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -200.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        animation.setDuration(3000L);
        animation1 = new AlphaAnimation(0.0F, 1.0F);
        animation1.setDuration(2000L);
        cats = MainActivity.channelStore.getCategoryNames();
        adapter = new CategoryAdapter(activity, activity, cats);
        activity.sidebar.setAdapter(adapter);
        // The list selection and selectedIndex are both reset to 0 so the highlight matches the
        // first row.
        activity.sidebar.setSelection(0);
        activity.sidebar.setOnKeyListener(new DpadClickListener(this));
        activity.selectedIndex = 0;
        adapter1 = new ChannelAdapter(activity, activity, EpgDatabase.getAllChannels());
        activity.channelGrid.setAdapter(adapter1);
        activity.channelGrid.setOnItemSelectedListener(new ChannelSelectedListener(this));
        activity.channelGrid.setOnItemClickListener(new ChannelClickListener(this));
        activity.channelGrid.setSelection(0);
        text = activity.timestampFormat.format(activity.calendar.getTime());
        // An empty grid gives an empty list, so getItem(0) is never called on it. Otherwise up to
        // four programmes from now for the first channel fill the same four text views that
        // ChannelSelectedListener uses.
        cl = adapter1.isEmpty() ? new ArrayList() : EpgDatabase.getProgrammes(((ChannelInfo)adapter1.getItem(0)).channelId, text, 4);
        for(int i= 0; i < cl.size() && i <= 4; i++){
            switch (i) {
                case 0:
                    activity.programText1.setText(((ProgramInfo)cl.get(i)).title + "\n" + MainActivity.formatTime(((ProgramInfo)cl.get(i)).start));
                    break;
                case 1:
                    activity.programText2.setText(((ProgramInfo)cl.get(i)).title + "\n" + MainActivity.formatTime(((ProgramInfo)cl.get(i)).start));
                    break;
                case 2:
                    activity.programText3.setText(((ProgramInfo)cl.get(i)).title + "\n" + MainActivity.formatTime(((ProgramInfo)cl.get(i)).start));
                    break;
                case 3:
                    activity.programText4.setText(((ProgramInfo)cl.get(i)).title + "\n" + MainActivity.formatTime(((ProgramInfo)cl.get(i)).start));
                    break;
                default:
                    break;
            }
        }
        activity.sidebar.startAnimation(animation);
        activity.channelGrid.startAnimation(animation1);
        // This runs only when no update was downloaded. The channel id saved in
        // LastChannelPosition is looked up, and its details are copied into PlayerActivity's
        // static fields before the player starts. Any exception in this block is swallowed, and
        // the main screen stays.
        if (!updateAvailable){
            try {
                text = activity.prefs.getString("LastChannelPosition", "");
                if (text.length() > 0){
                    ChannelInfo channelinfo = EpgDatabase.getChannel(text);
                    PlayerActivity.currentChannelId = channelinfo.channelId;
                    PlayerActivity.currentChannelName = channelinfo.channelId + " " + channelinfo.displayNames.get(0);
                    PlayerActivity.currentLogo = channelinfo.icon;
                    PlayerActivity.currentUrl = channelinfo.stream;
                    PlayerActivity.currentCategory = channelinfo.category;
                    Intent intent = new Intent();
                    intent.setClass(activity, PlayerActivity.class);
                    activity.startActivity(intent);
                }
            } catch (Exception exception1){
            }
        }
    }

    protected final void onPreExecute(){
        super.onPreExecute();
        // updateFailed needs no reset here, because an AsyncTask runs only once and the field
        // starts false.
        updateAvailable = false;
        // A dialog that is already showing is reused. Otherwise a new, non-cancelable one is
        // created so it cannot be dismissed in the middle of the update.
        if (activity.progressDialog == null){
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.setIndeterminate(true);
            activity.progressDialog.setTitle(activity.getString(R.string.download));
            activity.progressDialog.setMessage(activity.getString(R.string.waitmsg));
            activity.progressDialog.show();
        }
    }

    protected final void onProgressUpdate(final Object progress[]) {
        super.onProgressUpdate((Integer[]) progress);
        // Maps stage numbers from runUpdate to dialog text; any other number leaves the message
        // unchanged.
        switch (((Integer[]) progress)[0]) {
            case 1:
                activity.progressDialog.setMessage("Downloading config.xml");
                break;
            case 2:
                activity.progressDialog.setMessage("Parsing config.xml...");
                break;
            case 3:
                activity.progressDialog.setMessage("No network..retrying");
                break;
            case 4:
                activity.progressDialog.setMessage("Downloading EPG");
                break;
            case 5:
                activity.progressDialog.setMessage("Parsing EPG...");
                break;
            case 6:
                activity.progressDialog.setMessage("Downloading icons");
                break;
            case 7:
                activity.progressDialog.setMessage("Setup complete!");
                break;
            case 8:
                activity.progressDialog.setMessage("No updates needed");
                break;
            default:
                break;
        }
    }
}
