package com.gaa.sdk.iap;

/**
 * Billing stand-in for the ONE Store IAP library (a billing service is not rebuilt):
 * tells whether a purchase was consumed.
 */
public interface ConsumeListener {

    void onConsumeResponse(IapResult iapResult, PurchaseData purchaseData);
}
