package com.gaa.sdk.iap;

import java.util.List;

/**
 * Billing stand-in for the ONE Store IAP library (a billing service is not rebuilt):
 * receives the purchases that a query finds.
 */
public interface PurchasesListener {

    void onPurchasesResponse(IapResult iapResult, List<PurchaseData> purchases);
}
