/*
 * Handles the result of submitting a rating for one reply thread. On success (0) it hides the
 * holder's rating, evaluate and add controls, sets status 2 on the thread stored in the evaluate
 * button's tag, and refreshes the adapter. Code 1 shows the adapter's evaluate action error text
 * and code 2 a generic failure message.
 */
package com.valsalio.sdk.im;

import android.view.View;
import android.widget.Toast;

import com.valsalio.sdk.im.model.ReplyThread;

import java.util.Observable;
import java.util.Observer;

final class EvaluateObserver implements Observer {
    private ReplyItemHolder holder;

    EvaluateObserver(ReplyItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void update(Observable observable, Object data) {
        // told its own submission's result: later submissions are other threads'
        observable.deleteObserver(this);
        // The adapter's shared progress dialog is closed first, whatever the result.
        this.holder.adapter.dismissProgressDialog();
        switch ((Integer) data) {
            case 0:
                Toast.makeText(this.holder.adapter.context, "评价提交成功", Toast.LENGTH_SHORT).show();
                this.holder.ratingGroup.setVisibility(View.GONE);
                this.holder.evaluateButton.setVisibility(View.GONE);
                this.holder.addButton.setVisibility(View.GONE);
                ((ReplyThread) this.holder.evaluateButton.getTag()).setStatus(2);
                this.holder.adapter.notifyDataSetChanged();
                return;
            case 1:
                Toast.makeText(this.holder.adapter.context, this.holder.adapter.evaluateAction.getErrorMessage(), Toast.LENGTH_SHORT).show();
                return;
            case 2:
                Toast.makeText(this.holder.adapter.context, "评价提交失败", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
