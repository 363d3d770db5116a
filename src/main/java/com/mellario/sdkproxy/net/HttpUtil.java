/*
 * Sends HTTP requests to a login host and a pay host, and hands back the decoded response body.
 * The constructor may replace either host string with a value from a JSON file in app-private
 * storage. createHttpRequest builds a GET or POST, and openUrl executes it on a new client,
 * storing the response or an error code and message in fields. getHttpResponse then reads, decodes
 * and URL-decodes that stored response and shuts the client down, so it must follow a successful
 * openUrl. request runs both steps on a new thread and reports to the listener.
 */
package com.mellario.sdkproxy.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.valsalio.sdk.im.net.NetWorkUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class HttpUtil{

	
	public static final int HTTP_METHOD_GET = 1;	//method : get
	public static final int HTTP_METHOD_POST = 2;	//method : post
	
	public static final int HTTP_REQ_LIMIT_TIME = 15000;
	public static final int HTTP_RES_LIMIT_TIME = 25000;
	
	/**
	 * Set by openUrl and passed to listener.onError: 233 for a connect or socket timeout, 235 for
	 * any other failure.
	 */
	public static final int ERROR_CODE_TIME_OUT = 233;
	public static final int ERROR_CODE_UNKNOW= 235;
	public static final int RES_CODE_ERROR= 1;
	public static final int RES_CODE_FAIL = 2;
	public static final int RES_CODE_SUCCESS = 200;
	
	public static int NETWORK_PROTOCOL_VER = 1000;
	public String REQUEST_HOST_LOGIN = "http://login-proxy.example/";
	public String REQUEST_HOST_PAY = "http://pay-proxy.example/";
	
	
	private HttpResponse response;
	private HttpClient client;
	private int errorCode;
	private String errorMsg;
	
	private Context context;
	
	/**
	 * Reads the whole file in 1024-byte chunks and turns it into a string with the platform
	 * default charset. On any exception it prints the trace and returns null; both streams are
	 * closed in finally either way.
	 */
	public static String readUrlManager(File file){
		FileInputStream fis = null;
		ByteArrayOutputStream baos = null;
		try {
			fis = new FileInputStream(file);
			baos = new ByteArrayOutputStream();

		      byte[] buf = new byte[1024];
		      int bytes_read;
		      while((bytes_read = fis.read(buf)) != -1){
		        baos.write(buf, 0, bytes_read);
		      }
		      return baos.toString();
		}catch(Exception ex) {
			ex.printStackTrace();
		}finally{
			if(baos != null){
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fis != null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	public HttpUtil(Context context){
		this.context = context;
		
		// The file is only looked for when external storage is mounted, even though the file
		// itself is under getFilesDir.
		boolean sdCardExist = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			// 地址设置放在应用私有目录，其他应用改写不了
			File f = new File(context.getFilesDir(), "freesky/URLManager");
			if(f.exists()){
				try {
					String content = readUrlManager(f);
					// A null or non-JSON content makes this throw; the catch below then leaves
					// both hosts at their defaults. A key that is absent or JSON null leaves its
					// host unchanged, so a file holding only SDK_PROXY_HOST_PAY changes only the
					// pay host.
					JSONObject jo = new JSONObject(content);
					if(!jo.isNull("SDK_PROXY_HOST_LOGIN")){
						REQUEST_HOST_LOGIN = jo.getString("SDK_PROXY_HOST_LOGIN");
						Log.d("HttpUtil", "the host changed as "+REQUEST_HOST_LOGIN);
					}
					if(!jo.isNull("SDK_PROXY_HOST_PAY")){
						REQUEST_HOST_PAY = jo.getString("SDK_PROXY_HOST_PAY");
						Log.d("HttpUtil", "the host changed as "+REQUEST_HOST_PAY);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	
		
	}
	
	/**
	 * Builds a new client for each request: 15000 ms to connect, 25000 ms socket read timeout,
	 * HTTP/1.1, UTF-8 content charset.
	 */
	public HttpClient createHttpClient() {
    	HttpParams params = new BasicHttpParams();
    	HttpConnectionParams.setConnectionTimeout(params, HTTP_REQ_LIMIT_TIME);
    	HttpConnectionParams.setSoTimeout(params, HTTP_RES_LIMIT_TIME);
    	HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
    	HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

		// Only whether getProxy returns non-null matters here; the route then always uses the
		// fixed host on port 80, not the address getProxy found.
		if (getProxy(context) != null) {
			HttpHost proxy = new HttpHost("10.0.0.172", 80);
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);

		}
    	
    	HttpClient httpClient = new DefaultHttpClient(params);
    	
    	return httpClient;
    }
    
	public HttpUriRequest createHttpRequest( String url, int method){
		
		HttpUriRequest request = null;
		// Any method value other than HTTP_METHOD_GET, such as 2 or 0, yields a POST.
		if(method==HTTP_METHOD_GET){
			request = new HttpGet(url);
		}else{
			request = new HttpPost(url);
		}
		
		// Turns off Expect: 100-continue, so a POST sends its body at once instead of waiting for
		// an interim reply.
		request.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
		return request;
		
	}
	
	/**
	 * Returns true for any response the server sends, whatever its status code. On failure it sets
	 * errorCode and errorMsg for request to pass on.
	 */
	public boolean openUrl(HttpUriRequest request){
		client = createHttpClient();
		try {
			response = client.execute(request);
			return true;
		} catch(ConnectTimeoutException e){
			errorCode = ERROR_CODE_TIME_OUT;
			errorMsg ="connect timeout";
		}catch(SocketTimeoutException e){
			errorCode = ERROR_CODE_TIME_OUT;
			errorMsg ="socket timeout";
		}catch (Exception e) {
			e.printStackTrace();
			errorCode = ERROR_CODE_UNKNOW;
			errorMsg ="request data error "+e.getMessage();
		}
		
		return false;
	}
	
	/**
	 * Returns null when there is no stored response or when any read or decode step throws. The
	 * finally block always shuts down the client's connection manager, so the client cannot be
	 * reused; the next openUrl creates a new one.
	 */
	public String getHttpResponse(){
		InputStream is = null;
		String respStr = null;
		try {
			if(response != null){
				HttpEntity entity = response.getEntity();
				is = entity.getContent();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
                int BUFFER_SIZE = 512;
                byte[] buffer = new byte[BUFFER_SIZE];
                int readSize = 0;
                while ((readSize = is.read(buffer)) != -1) {
                        out.write(buffer, 0, readSize);
                }
                // The body is turned into text with the platform default charset, passed through
                // NetWorkUtil.decode with the two fixed arguments, then URL-decoded as UTF-8.
                respStr = new String(out.toByteArray());
                
				respStr = NetWorkUtil.decode(respStr, 8389, 84322);
				respStr = URLDecoder.decode(respStr, "UTF-8");
				
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(client != null){
				client.getConnectionManager().shutdown();
			}
		}
		
		return respStr;
	}
	
	/**
	 * Both callbacks run on the new worker thread, not the caller's. Exactly one of them fires for
	 * each call, and onComplete may receive null if reading or decoding the body failed.
	 */
	public void request(final String url, final HttpUriRequest request, final HttpListener listener){
		new Thread(){
			@Override
			public void run() {
				boolean ret = openUrl(request);
				if(!ret){
					listener.onError(errorCode, errorMsg);
				}else{
					listener.onComplete(getHttpResponse());
				}
			}
		}.start();
	}
	/**
   	 * check if need proxy
   	 */
   	public Proxy getProxy(Context context){
   		Proxy p = null;
   		
   		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
   		NetworkInfo ni = cm.getActiveNetworkInfo();
   		if((ni != null) && ni.isAvailable() && (ni.getType() == ConnectivityManager.TYPE_MOBILE)){
       		String curImsi = getImsi(context);
       		if( ((curImsi == null) || curImsi.equals("") || curImsi.startsWith("46001"))
       				&& ni.getExtraInfo() != null && ni.getExtraInfo().toLowerCase().contains("wap") ){
       			String _host = android.net.Proxy.getDefaultHost();
       			int _port = android.net.Proxy.getDefaultPort();
       			if (_host != null) {
       				SocketAddress sa = new InetSocketAddress(_host, _port);
       				p = new Proxy(Proxy.Type.HTTP, sa);
       			}
       		}
   		}
   		return p;
   	}
	
	/**
	 * Returns the subscriber id, or "" when there is no telephony manager or it reports no id; it
	 * never returns null.
	 */
	public String getImsi(Context context){
		String imsi = null; 
		
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		if(telephonyManager != null) {
			imsi = telephonyManager.getSubscriberId();
		}

		if (imsi == null) {
			imsi = "";
		}
		return imsi;
	}
}
