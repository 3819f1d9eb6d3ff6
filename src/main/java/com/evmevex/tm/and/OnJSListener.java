/*
 * Callback interface that receives a callback id with two JSON objects.
 */
package com.evmevex.tm.and;

import org.json.JSONObject;

public interface OnJSListener {

    void callBack(String callbackid, JSONObject params, JSONObject result);

}
