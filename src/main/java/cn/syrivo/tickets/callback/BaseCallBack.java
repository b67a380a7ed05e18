/*
 * Shared result contract: onSuccess gets parsed JSON, onFail gets a code and message.
 */
package cn.syrivo.tickets.callback;

import org.json.JSONObject;

public interface BaseCallBack {

    void onSuccess(JSONObject json);

    void onFail(int code, String message);
}
