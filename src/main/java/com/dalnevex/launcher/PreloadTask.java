/*
 * Shows an indeterminate progress dialog before its background step and dismisses it afterwards.
 * The background step returns zero at once. The dialog is held in this task's own field, separate
 * from the activity's progressDialog that UpdateTask shares.
 */
package com.dalnevex.launcher;

import android.app.ProgressDialog;
import android.os.AsyncTask;

final class PreloadTask extends AsyncTask {
    ProgressDialog progressDialog;
    final MainActivity activity;

    PreloadTask(MainActivity mainactivity){
        activity = mainactivity;
    }

    protected final Object doInBackground(Object params[]){
        return 0;
    }

    protected final void onPostExecute(final Object result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected final void onPreExecute(){
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setTitle(activity.getString(R.string.download));
        progressDialog.setMessage(activity.getString(R.string.waitmsg));
        progressDialog.show();
    }
}
