package com.welnemex.sdk.core.thirdparty.onestore.reissue;

import android.content.Context;

import com.black.tools.log.BlackLog;
import com.gaa.sdk.iap.ConsumeListener;
import com.gaa.sdk.iap.IapResult;
import com.gaa.sdk.iap.PurchaseData;

/**
 * Told whether the pay host delivered a reissued purchase. A delivered purchase is consumed; any
 * other stays unconsumed, so that the next resubmitOrder finds it again.
 */
public class OrderReissueCallback {

    private static final String logTag = "OSOrderReissueCallback";

    public OrderReissueCallback(Context ctx) {
    }

    public void onDelivered(PurchaseData purchase) {
        BlackLog.showLogI(logTag, "delivered orderId: " + purchase.getOrderId());
        OneStoreOrderRemedialer.getInstance().getPurchaseClient().consumeAsync(purchase, new ConsumeListener() {
            @Override
            public void onConsumeResponse(IapResult iapResult, PurchaseData purchaseData) {
                BlackLog.showLogI(logTag, "consume orderId: " + purchaseData.getOrderId()
                        + " responseCode: " + iapResult.getResponseCode());
            }
        });
    }

    public void onFailed(PurchaseData purchase) {
        BlackLog.showLogW(logTag, "not delivered, stays unconsumed: orderId: " + purchase.getOrderId());
    }
}
