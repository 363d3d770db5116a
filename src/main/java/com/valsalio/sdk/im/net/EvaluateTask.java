package com.valsalio.sdk.im.net;

import org.json.JSONException;
import org.json.JSONObject;

public final class EvaluateTask extends ActionTask {
    public EvaluateTask(NetWorkUtil activity) {
        super(activity, 103);
    }

    public final void buildEvaluateRequest(Object... params) {
        try {
            JSONObject json = new JSONObject();
            json.put("pid", Integer.parseInt(String.valueOf(params[0])));
            json.put("evaluate", Integer.parseInt(String.valueOf(params[1])));
            addBaseParams(json);
            this.requestBody = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override // com.valsalio.sdk.im.net.ActionTask
    protected final String actionName() {
        return "evaluate";
    }

    @Override // com.valsalio.sdk.im.net.ActionTask
    public final void parseResponse(JSONObject response) {
    }
}
