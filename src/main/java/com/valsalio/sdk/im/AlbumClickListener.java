/*
 * Dialog button handler that asks MainActivity to open the photo album, passing the id of the view
 * it was built with so the picked image can be tied back to that view.
 */
package com.valsalio.sdk.im;

import android.content.DialogInterface;
import android.view.View;

final class AlbumClickListener implements DialogInterface.OnClickListener {
    private MainActivity activity;
    private final View view;

    AlbumClickListener(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.openAlbum(this.view.getId());
    }
}
