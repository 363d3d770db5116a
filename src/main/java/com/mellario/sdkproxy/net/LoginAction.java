/*
 * Builds the login request body for the proxy server and stores the user details from its reply.
 * putData fills content with the basic fields plus positional arguments whose meaning depends on
 * sdkId. onSuccess copies the reply's user fields into the public fields.
 */
package com.mellario.sdkproxy.net;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAction extends BaseAction {
	
	//for login result
	public String skyId;
	public String skyToken;
	public String skyUserName;
	public String skyNickName;
	public String icon;
	
	public String ext1;
	public String ext2;
	public String ext3;
	
	public LoginAction(ActionService as, int sId) {
		super(as,ACTION_ID_LOGIN,sId);
	}

	@Override
	public void putData(Object... datas) {
		JSONObject jo;
		try {
			jo = new JSONObject();
			putBasicData(jo); 
			switch(sdkId){
			case SDK_ID_DL:
				jo.put("uid", String.valueOf(datas[0]));
				jo.put("username", String.valueOf(datas[1]));
				jo.put("nickname", String.valueOf(datas[2]));
				jo.put("token", String.valueOf(datas[3]));
				break;
			case SDK_ID_UC:
				jo.put("sid", String.valueOf(datas[0]));
				break;
			case SDK_ID_91:
				jo.put("uid", String.valueOf(datas[0]));
				jo.put("username", String.valueOf(datas[1]));
				jo.put("nickname", String.valueOf(datas[2]));
				jo.put("token", String.valueOf(datas[3]));
				jo.put("sid", String.valueOf(datas[4]));
				break;
			case SDK_ID_360:
				jo.put("code", String.valueOf(datas[0]));
			break;
			case SDK_ID_XM:
				jo.put("uid", String.valueOf(datas[0]));
				jo.put("sid", String.valueOf(datas[1]));
				break;
			case SDK_ID_LV:
				jo.put("uid", String.valueOf(datas[0]));
				jo.put("token", String.valueOf(datas[1]));
				break;
			case SDK_ID_TOP:
				jo.put("uid", String.valueOf(datas[0]));
				jo.put("username", String.valueOf(datas[1]));
				jo.put("token", String.valueOf(datas[2]));
			}
			
			// If a JSONException is thrown earlier, content keeps its previous value.
			content = jo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onSuccess(JSONObject resp) throws Exception{
		skyId = resp.getString("skyid");
		skyToken = resp.getString("skytoken");
		skyUserName = resp.getString("skyusername");
		skyNickName = resp.getString("skynickname");
		if(!resp.isNull("icon")){
			icon = resp.getString("icon");
		}
		if(!resp.isNull("ext1")){
			ext1 = resp.getString("ext1");
		}
		if(!resp.isNull("ext2")){
			ext2 = resp.getString("ext2");
		}
		if(!resp.isNull("ext3")){
			ext3 = resp.getString("ext3");
		}
		
	}

}
