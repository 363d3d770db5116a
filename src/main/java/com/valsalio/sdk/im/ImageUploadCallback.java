/*
 * Upload callback for one screenshot slot of MainActivity. Each event becomes a handler message
 * whose arg1 is the slot's view id, so the handler can update the right slot. It sets the
 * activity's imgOnRequest flag on start and clears it on result or failure. A successful reply
 * stores the returned url as the view's tag and sends the picked image as a bitmap.
 */
package com.valsalio.sdk.im;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import com.valsalio.sdk.im.net.NetWorkUtil;
import com.valsalio.sdk.im.info.UploadCallback;

import java.io.IOException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

final class ImageUploadCallback implements UploadCallback {
    private MainActivity activity;
    private final Uri uri;
    private final int viewId;

    ImageUploadCallback(MainActivity activity, int viewId, Uri uri) {
        this.activity = activity;
        this.viewId = viewId;
        this.uri = uri;
    }

    /**
     * arg2 carries the percentage for progress messages and 0 otherwise; obj holds the bitmap only
     * on success.
     */
    private void sendMessage(int code, int progress, Object obj) {
        Message msg = this.activity.handler.obtainMessage(code);
        msg.arg1 = this.viewId;
        msg.arg2 = progress;
        msg.obj = obj;
        msg.sendToTarget();
    }

    @Override
    public final void onStart() {
        this.activity.imgOnRequest = true;
        sendMessage(MainActivity.MSG_IMG_UPLOAD_START, 0, null);
    }

    @Override
    public final void onProgress(int progress) {
        sendMessage(MainActivity.MSG_IMG_UPLOAD_UPDATE, progress, null);
    }

    @Override
    public final void onResult(String response) throws IOException, JSONException {
        // The reply is first run through NetWorkUtil.decode, then URL-decoded as UTF-8, before
        // JSON parsing.
        String json = URLDecoder.decode(NetWorkUtil.decode(response, 8389, 84322), "UTF-8");
        this.activity.imgOnRequest = false;
        JSONObject obj = new JSONObject(json);
        int code = obj.getInt("code");
        if (code == 200) {
            String url = obj.getString("url");
            // The uploaded url is kept on the view's tag, so code that reads the upload result
            // looks there.
            this.activity.findViewById(this.viewId).setTag(url);
            Bitmap imageBitmap = MediaStore.Images.Media.getBitmap(this.activity.getContentResolver(), this.uri);
            sendMessage(MainActivity.MSG_IMG_UPLOAD_SUC, 0, imageBitmap);
            return;
        }
        String msg = obj.getString("msg");
        if (msg != null && msg.length() != 0) {
            Log.e("OnlineHelp", msg);
        }
        // A JSON code other than 200 takes the same path as an HTTP failure, so the handler sees
        // one error message either way.
        onFailure(code);
    }

    @Override
    public final void onFailure(int retCode) {
        this.activity.imgOnRequest = false;
        sendMessage(MainActivity.MSG_IMG_UPLOAD_ERROR, 0, null);
    }

    @Override
    public final void onFinish() {
    }
}
