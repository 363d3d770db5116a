/*
 * Runs MainActivity.onSelectMediaResult for a picked media result on its own thread; any exception
 * is printed and dropped, so it never reaches the caller.
 */
package com.valsalio.sdk.im;

import android.content.Intent;

final class MediaResultThread extends Thread {
    private MainActivity activity;
    private final Intent data;
    private final int requestCode;

    MediaResultThread(MainActivity activity, int requestCode, Intent data) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.data = data;
    }

    @Override
    public final void run() {
        try {
            this.activity.onSelectMediaResult(this.requestCode, this.data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
