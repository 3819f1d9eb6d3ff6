package com.gaa.sdk.iap;

/**
 * Billing stand-in for the ONE Store IAP library (a billing service is not rebuilt):
 * the result code of a store call; 0 is success.
 */
public class IapResult {

    private final int responseCode;

    public IapResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
