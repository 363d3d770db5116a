/*
 * Confirm-button handler that clears the message history. It creates task 105 from the activity's
 * action service, attaches a ClearResultObserver, builds the request, shows a progress dialog and
 * then sends.
 */
package com.valsalio.sdk.im;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.valsalio.sdk.im.net.MessageClearAction;

final class ClearMessagesListener implements DialogInterface.OnClickListener {
    private MsgQueryActivity activity;

    ClearMessagesListener(MsgQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MessageClearAction clearTask = (MessageClearAction) this.activity.actionService.createTask(105);
        clearTask.addObserver(new ClearResultObserver(this.activity, clearTask));
        clearTask.buildRequest();
        // The dialog is stored on the activity before sending so the observer can dismiss it when
        // the result arrives.
        this.activity.pgDialog = ProgressDialog.show(this.activity, null, "正在清除，请稍候...");
        clearTask.sendRequest();
    }
}
