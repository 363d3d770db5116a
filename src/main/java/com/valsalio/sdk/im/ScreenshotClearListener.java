/*
 * Dialog handler that removes a screenshot: it clears the image on the given button, then calls
 * MainActivity.shiftScreenshots.
 */
package com.valsalio.sdk.im;

import android.content.DialogInterface;
import android.widget.ImageButton;

final class ScreenshotClearListener implements DialogInterface.OnClickListener {
    private MainActivity activity;
    private final ImageButton button;

    ScreenshotClearListener(MainActivity activity, ImageButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.button.setImageDrawable(null);
        this.activity.shiftScreenshots();
    }
}
