package com.gaa.sdk.iap;

/**
 * Billing stand-in for the ONE Store IAP library (a billing service is not rebuilt):
 * tells the connection's outcome.
 */
public interface PurchaseClientStateListener {

    void onSetupFinished(IapResult result);

    void onServiceDisconnected();
}
