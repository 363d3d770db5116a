/*
 * Request task with id 103 that sends a rating. buildEvaluateRequest puts the thread id and score
 * into a JSON body together with ActionTask's base parameters, under the action name evaluate. The
 * response needs no parsing.
 */
package com.valsalio.sdk.im.net;

import org.json.JSONException;
import org.json.JSONObject;

public final class EvaluateTask extends ActionTask {
    public EvaluateTask(NetWorkUtil service) {
        super(service, 103);
    }

    public final void buildEvaluateRequest(Object... params) {
        try {
            JSONObject json = new JSONObject();
            // Values arrive as Objects and are parsed from their string form, so "12" and 12 both
            // give 12; a non-number throws NumberFormatException, which the JSONException catch
            // does not handle.
            json.put("pid", Integer.parseInt(String.valueOf(params[0])));
            json.put("evaluate", Integer.parseInt(String.valueOf(params[1])));
            addBaseParams(json);
            this.requestBody = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final String actionName() {
        return "evaluate";
    }

    @Override
    public final void parseResponse(JSONObject response) {
    }
}
