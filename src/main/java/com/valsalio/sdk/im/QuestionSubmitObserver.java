/*
 * Handles the result of adding a follow-up question to a reply thread. On success (0) it hides the
 * holder's add input and button. It then appends a ReplyItem holding the submitted text and the
 * current time to the thread and refreshes the adapter, so the question appears without reloading.
 * Codes 1 and 2 show the add action's error text or a generic failure.
 */
package com.valsalio.sdk.im;

import android.view.View;
import android.widget.Toast;

import com.valsalio.sdk.im.model.ReplyItem;
import com.valsalio.sdk.im.model.ReplyThread;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

final class QuestionSubmitObserver implements Observer {
    private String content;
    private ReplyItemHolder holder;
    private ReplyThread reply;

    public QuestionSubmitObserver(ReplyItemHolder holder, ReplyThread reply, String content) {
        this.holder = holder;
        this.reply = reply;
        this.content = content;
    }

    @Override
    public final void update(Observable observable, Object data) {
        // told its own submission's result: later submissions are other threads'
        observable.deleteObserver(this);
        // The shared progress dialog closes before any outcome is shown.
        this.holder.adapter.dismissProgressDialog();
        switch ((Integer) data) {
            case 0:
                Toast.makeText(this.holder.adapter.context, "问题提交成功", Toast.LENGTH_SHORT).show();
                this.holder.addLayout.setVisibility(View.GONE);
                this.holder.addButton.setVisibility(View.GONE);
                ReplyItem itemInput = new ReplyItem();
                itemInput.setProblem(this.content);
                // The time comes from the device clock, to the minute.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                Calendar ca = Calendar.getInstance();
                String dateString = formatter.format(ca.getTime());
                itemInput.setProcessTime(dateString);
                // Changing the thread's own item list means the next bind shows the new question
                // with no further request.
                this.reply.getItems().add(itemInput);
                this.holder.adapter.notifyDataSetChanged();
                return;
            case 1:
                Toast.makeText(this.holder.adapter.context, this.holder.adapter.addAction.getErrorMessage(), Toast.LENGTH_SHORT).show();
                return;
            case 2:
                Toast.makeText(this.holder.adapter.context, "问题提交失败", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
