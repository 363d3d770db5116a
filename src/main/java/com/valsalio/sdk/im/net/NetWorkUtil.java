/*
 * Networking helpers for the SDK. They map numeric task ids to request actions bound to this
 * instance and upload a file as multipart POST, reporting progress and results through an
 * UploadCallback. They also provide a reversible byte-mixing text encoding, an MD5 signature and
 * proxy detection for mobile networks. upload calls getProxy before opening its connection, and
 * ImageUploadCallback runs the upload reply through decode.
 */
package com.valsalio.sdk.im.net;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.valsalio.sdk.im.info.ResponseReader;
import com.valsalio.sdk.im.info.UploadCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;

public class NetWorkUtil {
    private Activity activity;

    public NetWorkUtil(Activity activity) {
        this.activity = activity;
    }

    public final Activity getActivity() {
        return this.activity;
    }

    // Creates the request task for the given id, or null for an unknown id.
    public final Object createTask(int taskId) {
        switch (taskId) {
            case 100:
                return new MessageCommentAction(this);
            case 101:
                return new ImgUpdateAction(this);
            case 102:
                return new MessageQueryAction(this);
            case 103:
                return new EvaluateTask(this);
            case 104:
                return new MessageAddAction(this);
            case 105:
                return new MessageClearAction(this);
            default:
                return null;
        }
    }

    /**
     * Streams a file as a multipart POST: the String fields from paramMap come first, then the
     * file under the part name image. Callbacks run on the calling thread: onStart first,
     * onProgress on each rise in percent, then onResult on HTTP 200 or onFailure with the HTTP
     * code. Any exception ends in onFailure(0), and onFinish is not called here. callback may be
     * null.
     */
    public static void upload(Context context, String url, Map paramMap, String filename, UploadCallback callback) {
        final String BOUNDARY = "*****";
        final String LINE_END = "\r\n";
        final String PREFIX = "--";
        HttpURLConnection connection = null;
        OutputStream os = null;
        FileInputStream fis = null;
        try {
            try {
                if (callback != null) {
                    callback.onStart();
                }
                // Each part opens with a boundary line; paramMap values must be Strings, or the
                // cast throws and the upload ends in onFailure(0).
                String endData = PREFIX + BOUNDARY + LINE_END;
                StringBuilder requestData = new StringBuilder();
                Iterator it = paramMap.keySet().iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    requestData.append(endData);
                    requestData.append(String.format("Content-Disposition:form-data;name=\"%s\"", key) + LINE_END);
                    requestData.append(LINE_END);
                    requestData.append((String) paramMap.get(key));
                    requestData.append(LINE_END);
                }
                // The header ends with the file part's headers and a blank line, so the raw file
                // bytes follow right after it.
                byte[] header = requestData.append(endData).append("Content-Disposition: form-data; name=\"image\"; filename=\"" + filename + "\"" + LINE_END).append("Content-Type: application/octet-stream" + LINE_END).append(LINE_END).toString().getBytes("UTF-8");
                // The closing boundary has a trailing "--", which marks the end of the body.
                byte[] footer = (LINE_END + PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes("UTF-8");
                File uploadFile = new File(filename);
                URL u = new URL(url);
                Uri uploadUrl = Uri.parse(url);
                Proxy proxy = getProxy(context);
                if (proxy != null) {
                    connection = (HttpURLConnection) u.openConnection(proxy);
                } else {
                    connection = (HttpURLConnection) u.openConnection();
                }
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Charset", "UTF-8");
                connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
                // Content-Length is computed up front from header, file size and footer, so the
                // bytes written later must add up to exactly this.
                connection.setRequestProperty("Content-Length", String.valueOf(header.length + uploadFile.length() + footer.length));
                // A port of -1 means the URL gave none, so 80 goes into the Host header.
                connection.setRequestProperty("HOST", uploadUrl.getHost() + ":" + (uploadUrl.getPort() == -1 ? 80 : uploadUrl.getPort()));
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);
                // FROYO is API level 8, so keep-alive is turned off only on older systems.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                    Log.d("NetWorkUtil", "set system property http.keepAlive false");
                    System.setProperty("http.keepAlive", "false");
                }
                os = connection.getOutputStream();
                fis = new FileInputStream(uploadFile);
                os.write(header);
                byte[] buffer = new byte[1024];
                int len = 0;
                long writed = 0;
                long total = uploadFile.length();
                int beforeCallbackPercent = 0;
                int percent = 0;
                while (true) {
                    len = fis.read(buffer);
                    if (len != -1) {
                        writed += len;
                        os.write(buffer, 0, len);
                        // Long arithmetic keeps the product in range for large files: 1024 of 3000
                        // bytes gives 34.
                        percent = (int) (writed * 100 / total);
                        // Progress is reported only when the percent rises, so many small reads do
                        // not repeat the same value.
                        if (percent > beforeCallbackPercent && callback != null) {
                            callback.onProgress(percent);
                        }
                        beforeCallbackPercent = percent;
                    } else {
                        os.write(footer);
                        fis.close();
                        os.close();
                        // Both streams are closed before the response code is read, so the whole
                        // body has been sent.
                        int responseCode = connection.getResponseCode();
                        if (responseCode != 200) {
                            if (callback != null) {
                                callback.onFailure(responseCode);
                            }
                        } else {
                            InputStream is = connection.getInputStream();
                            String result = ResponseReader.readStream(is);
                            if (callback != null) {
                                callback.onResult(result);
                            }
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                // This also catches exceptions thrown by onResult, so a callback can receive
                // onResult followed by onFailure(0).
                e.printStackTrace();
                if (callback != null) {
                    callback.onFailure(0);
                }
            }
        } finally {
            // An error part way leaves both streams open; closing again after a full upload does nothing.
            try {
                if (fis != null) {
                    fis.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // disconnect runs in every outcome, releasing the connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // Reverses encode: hex text to bytes, then undoes both XOR chains. The key arguments are not used.
    public static String decode(String org, int key1, int key2) {
        try {
            StringBuffer sBream = new StringBuffer(org);
            // Two hex characters make one byte, so an odd-length input throws in substring and
            // decode returns null.
            ByteBuffer bByteBuffer = ByteBuffer.allocate(org.length() / 2);
            for (int i = 0; i < org.length(); i += 2) {
                // For example "4f" becomes 0x4F.
                bByteBuffer.put((byte) ((Integer.parseInt(sBream.substring(i, i + 1), 16) << 4) | Integer.parseInt(sBream.substring(i + 1, i + 2), 16)));
            }
            int len = bByteBuffer.array().length;
            byte[] base = bByteBuffer.array();
            // The forward pass here mirrors encode's backward pass, and the backward pass below
            // mirrors encode's forward one, so the steps run in reverse order.
            for (int i2 = 0; i2 < len; i2++) {
                if (i2 == len - 1) {
                    base[len - 1] = (byte) (base[len - 1] ^ 98);
                } else if (base[i2] != base[i2 + 1]) {
                    base[i2] = (byte) (base[i2] ^ base[i2 + 1]);
                }
            }
            for (int x = len - 1; x >= 0; x--) {
                if (x == 0) {
                    base[0] = (byte) (base[0] ^ 69);
                } else if (base[x] != base[x - 1]) {
                    base[x] = (byte) (base[x] ^ base[x - 1]);
                }
            }
            // A non-hex character fails in parseInt, and the method then returns null.
            return new String(base, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // XORs each byte with its neighbours in both directions and returns the result as hex. The key arguments are not used.
    public static String encode(String org, int key1, int key2) {
        // getBytes uses the platform default charset, which on Android is UTF-8, the same charset
        // decode uses to rebuild the text.
        byte[] chars = org.getBytes();
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            if (i == 0) {
                chars[0] = (byte) (chars[0] ^ 69);
            } else if (chars[i] != chars[i - 1]) {
                chars[i] = (byte) (chars[i] ^ chars[i - 1]);
            }
        }
        for (int i2 = len - 1; i2 >= 0; i2--) {
            if (i2 == len - 1) {
                chars[i2] = (byte) (chars[i2] ^ 98);
            } else if (chars[i2] != chars[i2 + 1]) {
                chars[i2] = (byte) (chars[i2] ^ chars[i2 + 1]);
            }
        }
        String result = "";
        for (int i3 = 0; i3 < len; i3++) {
            // OR-ing with -256 sets the high bits so toHexString gives eight digits; substring(6)
            // keeps the last two, giving zero-padded pairs, e.g. 0x0A becomes "0a".
            result = result + Integer.toHexString(chars[i3] & 255 | (-256)).substring(6);
        }
        return result;
    }

    /**
     * Hashes origin with secret appended, as UTF-8, and returns the 32-character lowercase hex
     * digest, or null if the digest cannot be computed.
     */
    public static String md5Sign(String origin, String secret) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update((origin + secret).getBytes("UTF-8"));
            byte[] result = md.digest();
            String resultString = "";
            // Each byte becomes two lowercase hex digits by the same padding trick as encode.
            for (byte lb : result) {
                resultString = resultString + Integer.toHexString((lb & 255) | (-256)).substring(6);
            }
            return resultString;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns an HTTP proxy only on an available mobile connection whose subscriber id is missing
     * or starts with 46001 and whose extra info mentions wap. It uses the system default proxy
     * host and port; in every other case it returns null, and upload connects directly.
     */
    public static Proxy getProxy(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        Proxy proxy = null;
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String IMSI = telephonyManager != null ? telephonyManager.getSubscriberId() : null;
            // A missing subscriber id becomes empty, which still passes the check below.
            if (IMSI == null) {
                IMSI = "";
            }
            if (IMSI == null || IMSI.equals("") || IMSI.startsWith("46001")) {
                String extraInfo = networkInfo.getExtraInfo();
                // Lowercasing lets "WAP" in any case match.
                if (extraInfo != null && extraInfo.toLowerCase().contains("wap")) {
                    String proxyHost = android.net.Proxy.getDefaultHost();
                    int port = android.net.Proxy.getDefaultPort();
                    // With no default proxy host, no proxy is made, even on a wap network.
                    if (proxyHost != null) {
                        InetSocketAddress isa = new InetSocketAddress(proxyHost, port);
                        proxy = new Proxy(Proxy.Type.HTTP, isa);
                    }
                }
            }
        }
        return proxy;
    }
}
