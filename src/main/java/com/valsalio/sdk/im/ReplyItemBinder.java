/*
 * Fills one row of the reply list from the adapter's thread at a position. The thread's first
 * ReplyItem supplies the problem text and, for unreplied threads, the submit date. The thread's
 * status picks the icon and status label: 0 unreplied with a text badge and date, 1 replied, 2
 * evaluated. The caller must assign the three view fields before bind runs.
 */
package com.valsalio.sdk.im;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsalio.sdk.im.model.ReplyItem;
import com.valsalio.sdk.im.model.ReplyThread;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

final class ReplyItemBinder implements View.OnClickListener {
    TextView contentView;
    TextView iconView;
    TextView statusView;
    private ReplyAdapter adapter;

    ReplyItemBinder(ReplyAdapter adapter) {
        this.adapter = adapter;
    }

    public final void bind(int position) {
        ReplyThread reply = (ReplyThread) this.adapter.items.get(position);
        // Needs at least one item per thread; an empty list throws IndexOutOfBoundsException.
        ReplyItem replyItem = (ReplyItem) reply.getItems().get(0);
        // Any other status leaves the icon and status views as last set, which carries over on
        // recycled rows.
        switch (reply.getStatus()) {
            case 0:
                // Width wraps the text and height is 20dp; the background is cleared so a recycled
                // row does not keep a status 1 or 2 icon.
                LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, this.adapter.dip2px(20.0f));
                this.iconView.setBackgroundResource(0);
                this.iconView.setLayoutParams(iconLayoutParams);
                this.iconView.setText("未回复");
                // Fixed fallback text, shown only if the stored time cannot be parsed.
                String submitTime = "2013-09-05";
                SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                try {
                    // Parsing with the date-only pattern ignores anything after the day, so a
                    // stored value with hours and minutes shows only its year-month-day part.
                    submitTime = dataFormat.format(dataFormat.parse(replyItem.getProcessTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                this.statusView.setText(submitTime);
                this.statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0f);
                this.statusView.setTextColor(this.adapter.context.getResources().getColor(R.color.statusBottomUnFB));
                break;
            case 1:
                // Fixed 20dp square so the drawable shows at icon size; text is emptied in case
                // the row was last used for status 0.
                LinearLayout.LayoutParams iconLayoutParams2 = new LinearLayout.LayoutParams(this.adapter.dip2px(20.0f), this.adapter.dip2px(20.0f));
                this.iconView.setLayoutParams(iconLayoutParams2);
                this.iconView.setText("");
                this.iconView.setBackgroundResource(R.drawable.onlinehelp_ic_replied);
                this.statusView.setText("已回复");
                this.statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
                this.statusView.setTextColor(this.adapter.context.getResources().getColor(R.color.statusBottomFB));
                break;
            case 2:
                LinearLayout.LayoutParams iconLayoutParams3 = new LinearLayout.LayoutParams(this.adapter.dip2px(20.0f), this.adapter.dip2px(20.0f));
                this.iconView.setLayoutParams(iconLayoutParams3);
                this.iconView.setText("");
                this.iconView.setBackgroundResource(R.drawable.onlinehelp_ic_evaluated);
                this.statusView.setText("已评价");
                this.statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
                this.statusView.setTextColor(this.adapter.context.getResources().getColor(R.color.statusBottomEva));
                break;
        }
        this.contentView.setText(replyItem.getProblem());
    }

    @Override
    public final void onClick(View v) {
    }
}
