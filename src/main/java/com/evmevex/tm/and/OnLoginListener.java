/*
 * Callback interface receiving a code, message, openid, token and login type.
 */
package com.evmevex.tm.and;

public interface OnLoginListener {

    void onComplete(int code, String msg, String openid, String token, int loginType);

}
