/*
 * Text watcher that keeps a counter label showing how many of 256 characters remain; only the
 * after-change callback does any work.
 */
package com.valsalio.sdk.im;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public final class CharCounterWatcher implements TextWatcher {
    private TextView counter;

    public CharCounterWatcher(TextView count) {
        this.counter = count;
    }

    @Override
    public final void afterTextChanged(Editable e) {
        // Nothing caps the input, so the count can go negative: 300 typed characters shows -44.
        int len = 256 - e.toString().length();
        this.counter.setText(len + "个字符");
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
