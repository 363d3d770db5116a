/*
 * Receives the clear task's result code and updates MsgQueryActivity. It first dismisses the
 * progress dialog that ClearMessagesListener stored. Code 0 empties the message list and refreshes
 * the adapter, and codes 1 and 2 show the task's error text.
 */
package com.valsalio.sdk.im;

import android.widget.Toast;

import com.valsalio.sdk.im.net.ActionTask;

import java.util.Observable;
import java.util.Observer;

final class ClearResultObserver implements Observer {
    private MsgQueryActivity activity;
    private ActionTask task;

    public ClearResultObserver(MsgQueryActivity activity, ActionTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void update(Observable observable, Object data) {
        this.activity.pgDialog.dismiss();
        switch ((Integer) data) {
            case 0:
                this.activity.group.clear();
                this.activity.adapter.notifyDataSetChanged();
                Toast.makeText(this.activity, "清除成功", Toast.LENGTH_SHORT).show();
                return;
            case 1:
            case 2:
                String msg = this.task.getErrorMessage();
                // Falls back to a fixed system-error text when the task supplied none.
                if (msg == null) {
                    msg = "系统错误";
                }
                Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
                return;
            // Any other code only closes the dialog.
            default:
                return;
        }
    }
}
