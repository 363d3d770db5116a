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

    @Override // java.util.Observer
    public final void update(Observable observable, Object data) {
        this.activity.pgDialog.dismiss();
        switch (((Integer) data).intValue()) {
            case 0:
                this.activity.group.clear();
                this.activity.adapter.notifyDataSetChanged();
                Toast.makeText(this.activity, "清除成功", 0).show();
                return;
            case 1:
            case 2:
                String msg = this.task.getErrorMessage();
                if (msg == null) {
                    msg = "系统错误";
                }
                Toast.makeText(this.activity, msg, 0).show();
                return;
            default:
                return;
        }
    }
}
