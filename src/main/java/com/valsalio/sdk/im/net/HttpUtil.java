/*
 * Runs GET or POST requests through the Apache HTTP client, either blocking or on a RequestThread.
 * The constructor can replace the static help and upload addresses with values from a JSON file in
 * the app's files directory. execute stores the client and response on the instance and records an
 * error code and message on failure. readResponse then reads, decodes and URL-decodes the body and
 * shuts the client down. These two calls must be made in order on the same instance.
 */
package com.valsalio.sdk.im.net;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.URLDecoder;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONObject;

import com.valsalio.sdk.im.info.ResponseReader;

/**
 * 抽象的网络通信处理工具类<br/>
 *
 * 该类使用 apache http 库实现，目前支持get，post请求<br/>
 * 并且提供同步，异步两种方式<br/>
 * 同步使用 execute 方法，成功则返回 true, 否则返回false<br/>
 * 异步使用 executeAsync 方法，需要 HttpCallback 参数<br/>
 * <p>
 * 其中get请求可写成——<br/>
 * <pre>
 * HttpUtil h = new HttpUtil(context);
 * HttpUriRequest r = HttpUtil.createRequest(url, 1);<br/>
 * if(h.execute(r)){<br/>
 * 		//success<br/>
 *      String resp = h.readResponse();<br/>
 * } else {<br/>
 *      //failed<br/>
 * }<br/>
 * <br/>
 * HTTP Post 写法类似<br/>
 * </pre>
 */
public final class HttpUtil {

	private HttpClient httpClient;

	private HttpResponse response;

	// 用于判断是否使用代理
	private Context context;

	// 最后的错误对象
	int lastErrorCode;

	/**
	 * lastErrorCode and this field are set by execute on failure and read by RequestThread: the
	 * HTTP status for replies other than 200, 600 for timeouts or socket failures, and 601 with a
	 * null message for any other exception.
	 */
	String lastErrorMessage;

	// 在线帮助地址与图片上传地址
	public static String onlineHelpUrl = "http://kf.helpdesk.example/onlinehelp";
	/**
	 * Both addresses are static, so an override read by any constructor call changes them for
	 * every instance and for getImgUpUrl.
	 */
	private static String imgUpUrl = "http://kf.helpdesk.example/imimgup";

	/**
	 * 构造方法处理SDK在使用时进行网络通信地址的手动切换
	 * @param context
	 */
	public HttpUtil(Context context) {
		this.context = context;
		// 读取相关的URL地址设置
		if (ResponseReader.isSdCardMounted()) {
			// 地址设置放在应用私有目录，其他应用改写不了
			File network = new File(context.getFilesDir(), "freesky/URLManager");
			// The file must hold JSON. An ONLINE_HELP_HOST value replaces both addresses. Any read
			// or parse failure, including a null from readFile, is swallowed and leaves the
			// current addresses unchanged.
			if (network.exists()) {
				try {
					String json = ResponseReader.readFile(network);
					JSONObject obj = new JSONObject(json);
					if (!obj.isNull("ONLINE_HELP_HOST")) {
						onlineHelpUrl = obj.getString("ONLINE_HELP_HOST");
						// The upload address is derived by text replacement, so a host ending in
						// "/onlinehelp" becomes one ending in "/imImgUp"; if the override lacks
						// "onlinehelp", both addresses end up equal.
						imgUpUrl = onlineHelpUrl.replace("onlinehelp",
								"imImgUp");
						Log.d("HttpUtil", "the host changed as "
								+ onlineHelpUrl);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * 图片上传地址
	 * 
	 * @return 图片上传的URL地址
	 */
	public static String getImgUpUrl() {
		return imgUpUrl;
	}

	/**
	 * Request变量创建，用户使用者确认该变量是否能够创建成功
	 * 
	 * @param url
	 *            请求的URL地址
	 * @param reqType
	 *            请求的类型（1为GET，其他为POST）
	 * @return 创建的请求
	 */
	public static HttpUriRequest createRequest(String url, int reqType) {
		HttpUriRequest httpRequest;
		// Any type other than 1 gives a POST, so 0 and 2 both mean POST; the caller attaches any
		// POST body afterwards.
		if (reqType == 1)
			httpRequest = new HttpGet(url);
		else
			httpRequest = new HttpPost(url);
		// 关闭 Expect: 100-continue
		httpRequest.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
		return httpRequest;
	}

	/**
	 * 异步处理的HTTP请求，调用回调的成功和失败方法
	 * 
	 * @param request
	 *            创建的HTTP请求，参考 {@link HttpUtil#createRequest}
	 * @param callback
	 *            回调的函数
	 */
	public final void executeAsync(HttpUriRequest request, HttpCallback callback) {
		// The thread calls execute and then readResponse on this same instance, so it shares
		// httpClient and response with any other call made on the instance meanwhile.
		RequestThread thread = new RequestThread(this, request, callback);
		thread.start();
	}

	/**
	 * 采用同步方式去请求网络操作，会阻塞当前线程
	 * 
	 * @param request
	 * @return 是否成功，true表示成功
	 */
	public final boolean execute(HttpUriRequest request) {
		// A new client is built on each call, with a 15 s connect timeout and a 25 s read timeout.
		HttpParams params = new BasicHttpParams();
		// 设置连接超时
		HttpConnectionParams.setConnectionTimeout(params, 15000);
		// 设置数据传输超时时间
		HttpConnectionParams.setSoTimeout(params, 25000);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		// When NetWorkUtil reports a proxy, that proxy's own address is not used; the fixed host
		// and port below are set as the route proxy instead.
		java.net.Proxy proxy = NetWorkUtil.getProxy(context);
		if (proxy != null) {
			HttpHost proxyHost = new HttpHost("10.0.0.172", 80);
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
		}
		httpClient = new DefaultHttpClient(params);
		try {
			// 获得响应
			response = httpClient.execute(request);
			// 如果响应成功，可以进一步处理
			StatusLine statusLine = response.getStatusLine();
			// A response without a status line counts as success.
			if (statusLine == null)
				return true;
			int status = statusLine.getStatusCode();
			boolean success = status == HttpStatus.SC_OK;
			// On success the connection manager stays open so readResponse can stream the body and
			// shut it down afterwards.
			if (!success) {
				this.lastErrorCode = status;
				this.lastErrorMessage = statusLine.getReasonPhrase();
				httpClient.getConnectionManager().shutdown();
			}
			return success;
		} catch (InterruptedIOException e) {
			lastErrorCode = 600;
			lastErrorMessage = "连接超时，请检查网络";
		} catch (SocketException e) {
			lastErrorCode = 600;
			lastErrorMessage = "连接失败，请检查网络";
		} catch (Exception e) {
			e.printStackTrace();
			lastErrorCode = 601;
			lastErrorMessage = null;
		}
		// Only the exception branches reach this point, and each shuts the client down before
		// reporting failure.
		httpClient.getConnectionManager().shutdown();
		return false;
	}

	/**
	 * 外部业务请求读取HTTP返回内容
	 * 
	 * @return 返回内容, 如果失败则返回null或已处理到的内容
	 */
	public final String readResponse() {
		// Reads the whole body, passes it through NetWorkUtil.decode with fixed arguments and
		// URL-decodes it as UTF-8. The finally block always shuts the client down, so a response
		// can be read only once.
		String content = null;
		try {
			if (response == null)
				return null;

			// 获取响应结果输入流
			InputStream is = response.getEntity().getContent();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			int len;
			while ((len = is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			// The bytes become text with the platform default charset before either decoding step.
			content = new String(baos.toByteArray());
			content = NetWorkUtil.decode(content, 8389, 84322);
			content = URLDecoder.decode(content, "UTF-8");
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return content;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
		return content;
	}
}
