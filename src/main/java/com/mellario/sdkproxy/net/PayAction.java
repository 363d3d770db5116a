/*
 * Builds the payment request body for the proxy server from positional arguments and stores the
 * trade id from the server's reply.
 */
package com.mellario.sdkproxy.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PayAction extends BaseAction {

	
	public String tradeCode;
	
	public PayAction(ActionService as, int sId) {
		super(as,ACTION_ID_PAY,sId);
	}

	@Override
	public void putData(Object... datas) {
		JSONObject jo;
		try {
			jo = new JSONObject();
			putBasicData(jo); 
			
			jo.put("tradecode", String.valueOf(datas[0]));
			// datas[1] must parse as a long; text such as "9.9" throws NumberFormatException,
			// which is not caught here.
			jo.put("tradeamount", Long.valueOf(String.valueOf(datas[1])));
			jo.put("sappid", String.valueOf(datas[2]));
			jo.put("appname", String.valueOf(datas[3]));
			jo.put("tradetitle", String.valueOf(datas[4]));
			jo.put("tradedesc",String.valueOf(datas[5]));
			
			// A null skyid becomes 0: String.valueOf(0) gives "0", which parses to 0L.
			jo.put("skyid", Long.valueOf(String.valueOf(datas[6] == null ? 0 : datas[6])));
			jo.put("token", String.valueOf(datas[7]));
			String notifyurl = String.valueOf(datas[8]);
			try {
				// The notify URL is URL-encoded as UTF-8 before it goes into the JSON; a null
				// datas[8] is sent as the encoded string "null".
				notifyurl = URLEncoder.encode(notifyurl, "utf-8");
				jo.put("notifyurl",notifyurl);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			content = jo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(JSONObject resp) throws Exception {
		// getString throws if the reply has no tradeid.
		tradeCode = resp.getString("tradeid");
	}
	
	
	
	

}
