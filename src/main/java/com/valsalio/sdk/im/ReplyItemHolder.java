/*
 * Binds and drives the child row of one reply thread. bind rebuilds the conversation as stacked
 * text blocks, resets both action buttons, and then picks which of add and evaluate to show from
 * the thread's status and item count. Each button works as a two-step toggle: the first click
 * opens its input (the edit box or the yes/no radio group) and relabels the button as commit; the
 * second click submits through the adapter's shared add or evaluate task behind the adapter's
 * progress dialog. bind must run before any click, because it sets the buttons' thread tags and
 * click listeners.
 */
package com.valsalio.sdk.im;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valsalio.sdk.im.model.ReplyItem;
import com.valsalio.sdk.im.model.ReplyThread;

import java.util.List;
import java.util.Observer;

final class ReplyItemHolder
  implements View.OnClickListener
{
  Button addButton;
  RelativeLayout addLayout;
  ReplyAdapter adapter;
  LinearLayout container;
  Button evaluateButton;
  RadioGroup ratingGroup;
  RadioButton yesButton;
  RadioButton noButton;
  TextView textNum;

  /**
   * One EvaluateObserver per holder, created once and attached to the shared evaluate task on each
   * evaluation submit.
   */
  private Observer submitObserver;
  /**
   * Stays null until the first bind, so it also marks whether the counter is already attached.
   */
  private CharCounterWatcher counterWatcher;
  EditText addEdit;

  ReplyItemHolder(ReplyAdapter adapter) {
    this.adapter = adapter;
    this.submitObserver = new EvaluateObserver(this);
  }

  /**
   * Builds a vertical block of label, indented content and an optional right-aligned time.
   */
  private LinearLayout createItemLayout(Context context, String title, String content, String time) {
    LinearLayout container = new LinearLayout(context);
    container.setOrientation(LinearLayout.VERTICAL);
    TextView label = new TextView(context);
    label.setText(title);
    label.setTextColor(this.adapter.context.getResources().getColor(R.color.type));
    label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // The label gets 5dp above and below; the content and time rows get no margins.
    lp.topMargin = this.adapter.dip2px(5.0F);
    lp.bottomMargin = this.adapter.dip2px(5.0F);
    container.addView(label, lp);

    TextView contentView = new TextView(context);
    // Two wide spaces indent the content under its label.
    contentView.setText("　　" + content);
    contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
    contentView.setTextColor(this.adapter.context.getResources().getColor(R.color.unfold));
    container.addView(contentView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

    // A null time, as the reminder passes, leaves out the time row entirely.
    if (time != null) {
      TextView timeView = new TextView(context);
      timeView.setText(time);
      timeView.setTextColor(this.adapter.context.getResources().getColor(R.color.time));
      timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
      timeView.setGravity(Gravity.RIGHT);
      container.addView(timeView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
    return container;
  }

  public final void bind(int position)
  {
    // The edit box is recycled with this holder, so its counter is added on the first bind only.
    if (this.counterWatcher == null) {
      this.counterWatcher = new CharCounterWatcher(this.textNum);
      this.addEdit.addTextChangedListener(this.counterWatcher);
    }

    // A recycled row still holds the previous thread's blocks, so they are removed before
    // rebuilding.
    this.container.removeAllViews();

    ReplyThread item = (ReplyThread)this.adapter.items.get(position);
    List subitems = item.getItems();
    // Item 0 is labelled as the question and later items as follow-ups, and each answered item
    // adds an answer block right after it. Example: an answered question followed by an unanswered
    // follow-up gives three blocks: question, answer, follow-up.
    for (int i = 0; i < subitems.size(); i += 1) {
      ReplyItem replyItem = (ReplyItem)subitems.get(i);
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      lp.leftMargin = this.adapter.dip2px(10.0F);
      lp.rightMargin = this.adapter.dip2px(10.0F);

      LinearLayout item_el = createItemLayout(this.adapter.context, i == 0 ? "提问：" : "追加：", replyItem.getProblem(), replyItem.getProcessTime());

      this.container.addView(item_el, lp);

      if (replyItem.getAnswer() != null) {
        LinearLayout reply_el = createItemLayout(this.adapter.context, "回答：", replyItem.getAnswer(), replyItem.getAnswerTime());
        this.container.addView(reply_el, lp);
      }

    }

    // Status 0 appends a reminder block holding the please string, with no time row.
    if (item.getStatus() == 0) {
      LinearLayout reminder = createItemLayout(this.adapter.context, "提醒：", this.adapter.context.getString(R.string.please), null);
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      lp.leftMargin = this.adapter.dip2px(10.0F);
      lp.rightMargin = this.adapter.dip2px(10.0F);
      this.container.addView(reminder, lp);
    }

    // Restores the closed state: onClick tells the states apart by comparing button labels, so a
    // recycled row would otherwise reopen the wrong way.
    this.addButton.setText(this.adapter.context.getString(R.string.add));
    this.addButton.setBackgroundResource(R.drawable.onlinehelp_btn_white_short);
    this.addLayout.setVisibility(View.GONE);
    this.evaluateButton.setText(this.adapter.context.getString(R.string.evaluate));
    this.evaluateButton.setBackgroundResource(R.drawable.onlinehelp_btn_white_short);
    this.ratingGroup.setVisibility(View.GONE);
    this.addEdit.setText("");

    // These checks run in order, and later matches override earlier ones. Example: status 2 with
    // one answered item first shows both buttons, then the status-2 check hides both.
    if ((subitems.size() == 1) && (((ReplyItem)subitems.get(0)).getAnswer() != null)) {
      this.evaluateButton.setVisibility(View.VISIBLE);
      this.addButton.setVisibility(View.VISIBLE);
      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      lp.addRule(RelativeLayout.BELOW, R.id.hide_layout_opt);
      // Evaluate sits beside the add button.
      lp.addRule(RelativeLayout.LEFT_OF, R.id.btnAdd);
      this.evaluateButton.setLayoutParams(lp);
    }

    if ((subitems.size() == 1) && (((ReplyItem)subitems.get(0)).getAnswer() == null)) {
      this.evaluateButton.setVisibility(View.GONE);
      this.addButton.setVisibility(View.VISIBLE);
    }

    if (item.getStatus() == 2) {
      this.evaluateButton.setVisibility(View.GONE);
      this.addButton.setVisibility(View.GONE);
    }

    // Status 1 with two items shows only evaluate, moved into the hidden add button's place.
    if ((item.getStatus() == 1) && (subitems.size() == 2)) {
      this.evaluateButton.setVisibility(View.VISIBLE);
      this.addButton.setVisibility(View.GONE);
      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      lp.addRule(RelativeLayout.BELOW, R.id.hide_layout_opt);
      // Evaluate takes the slot of the hidden add button.
      lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.hide_layout_opt);
      this.evaluateButton.setLayoutParams(lp);
    }

    // Status 0 with two items shows neither button.
    if ((item.getStatus() == 0) && (subitems.size() == 2)) {
      this.evaluateButton.setVisibility(View.GONE);
      this.addButton.setVisibility(View.GONE);
    }

    // Both buttons carry the thread, so onClick submits for whichever thread was bound last.
    this.addButton.setTag(item);
    this.addButton.setOnClickListener(this);
    this.evaluateButton.setTag(item);
    this.evaluateButton.setOnClickListener(this);
  }

  @Override
  public final void onClick(View v) {
    ReplyThread item = (ReplyThread)v.getTag();

    if (v == this.addButton) {
      // The add label means the panel is closed. Opening it also closes the rating group and
      // resets the evaluate button, so only one input is open at a time.
      if (this.addButton.getText().toString().equals(this.adapter.context.getString(R.string.add))) {
        this.addLayout.setVisibility(View.VISIBLE);
        this.ratingGroup.setVisibility(View.GONE);
        this.addButton.setText(R.string.commit);
        this.addButton.setBackgroundResource(R.drawable.onlinehelp_btn_yellow_short);
        this.evaluateButton.setText(R.string.evaluate);
        this.evaluateButton.setBackgroundResource(R.drawable.onlinehelp_btn_white_short);
      } else {
        String problem = this.addEdit.getText().toString();
        // Empty text produces only a toast, and no request is sent.
        if (problem.length() == 0) {
          Toast.makeText(this.adapter.context, "请输入问题描述", Toast.LENGTH_SHORT).show();
        }
        else {
          this.adapter.progressDialog = ProgressDialog.show(this.adapter.context, null, "问题提交中...");
          this.adapter.addAction.buildRequest(item.getProblemId(), problem);
          // The observer is added before sendRequest, and it receives the thread and text so it
          // can handle the result.
          this.adapter.addAction.addObserver(new QuestionSubmitObserver(this, item, problem));
          this.adapter.addAction.sendRequest();
        }
      }
    } else if (v == this.evaluateButton)
      if (this.evaluateButton.getText().toString().equals(this.adapter.context.getString(R.string.evaluate))) {
        this.addLayout.setVisibility(View.GONE);
        this.ratingGroup.setVisibility(View.VISIBLE);
        this.addButton.setText(R.string.add);
        this.addButton.setBackgroundResource(R.drawable.onlinehelp_btn_white_short);
        this.evaluateButton.setText(R.string.commit);
        this.evaluateButton.setBackgroundResource(R.drawable.onlinehelp_btn_yellow_short);
      } else {
        this.adapter.progressDialog = ProgressDialog.show(this.adapter.context, null, "评价提交中...");
        // The rating is 1 only when the yes button is checked; otherwise, including when neither
        // is checked, it is 0.
        this.adapter.evaluateAction.buildEvaluateRequest(item.getProblemId(), this.yesButton.isChecked() ? 1 : 0);
        // The same submitObserver instance is added to the shared task on every submit.
        this.adapter.evaluateAction.addObserver(this.submitObserver);
        this.adapter.evaluateAction.sendRequest();
      }
  }
}
