/*
 * Button handler that only closes the dialog it belongs to; the update failure alert uses it.
 */
package com.dalnevex.launcher;

import android.content.DialogInterface;

final class DismissDialogListener
    implements android.content.DialogInterface.OnClickListener {
    final UpdateTask task;

    DismissDialogListener(UpdateTask updatetask){
        task = updatetask;
    }

    public final void onClick(DialogInterface dialoginterface, int which){
        dialoginterface.dismiss();
    }
}
