/*
 * Callback interface with one onComplete method that takes no arguments.
 */
package com.evmevex.tm.and;

public interface OnProdcutListener {

    void onComplete();

}
