package com.welnemex.sdk.core.thirdparty.onestore.reissue;

import android.content.Context;

import com.black.tools.log.BlackLog;
import com.gaa.sdk.iap.PurchaseData;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Queues ONE Store purchases for reissue. RechargeControl's order reissue handler works through
 * the queue.
 */
public class PurchaseReissuer {

    private static final String logTag = "OSPurchaseReissuer";
    private static final Queue<PurchaseReissuer> queue = new ConcurrentLinkedQueue<>();

    public final PurchaseData purchase;
    public final OrderReissueCallback callback;

    private PurchaseReissuer(PurchaseData purchase, OrderReissueCallback callback) {
        this.purchase = purchase;
        this.callback = callback;
    }

    public static void reissue(Context ctx, PurchaseData purchase, OrderReissueCallback callback) {
        BlackLog.showLogD(logTag, "queued orderId: " + purchase.getOrderId());
        queue.add(new PurchaseReissuer(purchase, callback));
    }

    /** The next queued purchase, or null when none is left. */
    public static PurchaseReissuer next() {
        return queue.poll();
    }
}
