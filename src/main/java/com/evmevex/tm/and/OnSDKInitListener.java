/*
 * Callback interface with one onComplete method that receives an int code.
 */
package com.evmevex.tm.and;

public interface OnSDKInitListener {

    void onComplete(int code);

}
