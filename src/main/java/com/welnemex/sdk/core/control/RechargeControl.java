/*
 * Sends queued store purchases to the pay host from one background thread and reports each result
 * to that purchase's own callback. startOrderReissueHandler creates a HandlerThread and its
 * Handler on the first call only, then posts a task that drains PurchaseReissuer's queue and calls
 * deliver for each entry. The Handler's looper runs posted tasks one after another, so repeated
 * calls never drain the queue in parallel.
 */
package com.welnemex.sdk.core.control;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.black.tools.log.BlackLog;
import com.gaa.sdk.iap.PurchaseData;
import com.welnemex.sdk.core.thirdparty.onestore.reissue.PurchaseReissuer;
import com.welnemex.sdk.frame.info.GameConfig;
import com.welnemex.sdk.frame.util.NetUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delivers recharges through the pay host.
 */
public class RechargeControl {

    private static final String TAG = "RechargeControl";
    private static Handler reissueHandler;

    private RechargeControl() {
    }

    /**
     * Works through PurchaseReissuer's queue on the order reissue thread. Each purchase is posted
     * to the pay host, whose answer {"code":0} means the product was delivered.
     */
    public static synchronized void startOrderReissueHandler(Context ctx) {
        if (reissueHandler == null) {
            HandlerThread thread = new HandlerThread("OrderReissue");
            thread.start();
            reissueHandler = new Handler(thread.getLooper());
        }
        reissueHandler.post(new Runnable() {
            @Override
            public void run() {
                PurchaseReissuer order;
                // Loops until poll returns null, so purchases queued while the task runs are
                // handled in the same pass, and an empty queue ends the task at once.
                while ((order = PurchaseReissuer.next()) != null) {
                    if (deliver(order.purchase)) {
                        order.callback.onDelivered(order.purchase);
                    } else {
                        order.callback.onFailed(order.purchase);
                    }
                }
            }
        });
    }

    private static boolean deliver(PurchaseData purchase) {
        NetUtil.Request request = new NetUtil.Request(GameConfig.getUGCoinHost() + "onestore/reissue")
                .put("orderId", purchase.getOrderId())
                .put("productId", purchase.getProductId())
                .put("purchaseToken", purchase.getPurchaseToken())
                .put("purchaseData", purchase.getOriginalJson())
                .put("signature", purchase.getSignature());
        String answer = NetUtil.SynAccess(request);
        BlackLog.showLogD(TAG, "reissue orderId: " + purchase.getOrderId() + " answer: " + answer);
        try {
            // A null answer from a failed call or an error status, a body that is not a JSON
            // object, and a code that is missing (read as -1) or non-zero all count as not
            // delivered: {"code":1} gives false and {"code":0} gives true.
            return answer != null && new JSONObject(answer).optInt("code", -1) == 0;
        } catch (JSONException e) {
            return false;
        }
    }
}
