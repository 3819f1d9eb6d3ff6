package com.gaa.sdk.iap;

import java.util.List;

/**
 * Test code alone reaches the billing stand-in's unconsumed purchases, to put some in and see
 * which are left.
 */
public final class StorePurchases {

    private StorePurchases() {
    }

    public static List<PurchaseData> unconsumed() {
        return PurchaseClient.unconsumed;
    }
}
