package com.gaa.sdk.iap;

import java.util.List;

/**
 * Billing stand-in for the ONE Store IAP library (a billing service is not rebuilt):
 * receives purchases that the store updates.
 */
public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(IapResult iapResult, List<PurchaseData> purchases);
}
