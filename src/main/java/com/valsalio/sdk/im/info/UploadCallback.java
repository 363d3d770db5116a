package com.valsalio.sdk.im.info;

import java.io.IOException;

import org.json.JSONException;

/**
 * 上传图片回调
 */
public interface UploadCallback {

	/**
	 * 调用返回成功，传入的参数
	 * 
	 * @param result
	 * @throws JSONException
	 * @throws IOException
	 */
	void onResult(String result) throws IOException, JSONException;

	/**
	 * Only onResult declares checked exceptions. These callbacks must handle their own failures.
	 */
	void onStart();

	void onProgress(int progress);

	void onFailure(int retCode);

	void onFinish();

}
