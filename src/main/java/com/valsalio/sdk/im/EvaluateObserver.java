package com.valsalio.sdk.im;

import android.widget.Toast;

import com.valsalio.sdk.im.model.ReplyThread;

import java.util.Observable;
import java.util.Observer;

final class EvaluateObserver implements Observer {
    private ReplyItemHolder holder;

    EvaluateObserver(ReplyItemHolder holder) {
        this.holder = holder;
    }

    @Override // java.util.Observer
    public final void update(Observable observable, Object data) {
        ReplyAdapter.access$500(this.holder.adapter);
        switch (((Integer) data).intValue()) {
            case 0:
                Toast.makeText(this.holder.adapter.context, "评价提交成功", 0).show();
                this.holder.evaluateHintView.setVisibility(8);
                this.holder.evaluateView.setVisibility(8);
                this.holder.bottomView.setVisibility(8);
                ((ReplyThread) this.holder.evaluateView.getTag()).setStatus(2);
                this.holder.adapter.notifyDataSetChanged();
                return;
            case 1:
                Toast.makeText(this.holder.adapter.context, this.holder.adapter.task.getErrorMessage(), 0).show();
                return;
            case 2:
                Toast.makeText(this.holder.adapter.context, "评价提交失败", 0).show();
                return;
            default:
                return;
        }
    }
}
