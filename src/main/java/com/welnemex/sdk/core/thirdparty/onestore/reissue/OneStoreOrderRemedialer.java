/*
 * Recovers ONE Store in-app purchases that the store still reports as held and hands each one to
 * the game's reissue flow. resubmitOrder is the entry point. On its first call it builds a
 * PurchaseClient with the configured public key and starts a connection, and the query runs only
 * after a successful setup. Once a client is stored, later calls go straight to the query. The
 * query asks for "inapp" purchases, passes each non-null one to PurchaseReissuer with one shared
 * OrderReissueCallback, and then starts RechargeControl's reissue handler. getPurchaseClient
 * returns null until the first resubmitOrder has assigned a client.
 */
package com.welnemex.sdk.core.thirdparty.onestore.reissue;

import android.content.Context;

import com.black.tools.log.BlackLog;
import com.gaa.sdk.iap.IapResult;
import com.gaa.sdk.iap.PurchaseClient;
import com.gaa.sdk.iap.PurchaseClientStateListener;
import com.gaa.sdk.iap.PurchaseData;
import com.gaa.sdk.iap.PurchasesListener;
import com.gaa.sdk.iap.PurchasesUpdatedListener;
import com.welnemex.sdk.core.control.RechargeControl;
import com.welnemex.sdk.frame.info.GameConfig;

import java.util.List;

public class OneStoreOrderRemedialer {
    private static final String logTag = "OSOrderMissedRemedialer";
    /**
     * Created lazily by getInstance. The second null check inside the class lock stops two threads
     * that both pass the first check from each creating an instance.
     */
    private static OneStoreOrderRemedialer instance;
    /**
     * Assigned in connectClient and kept by the singleton. Whether it is null is the only thing
     * resubmitOrder checks to choose between connecting and querying.
     */
    private PurchaseClient purchaseClient;

    private OneStoreOrderRemedialer(){}

    public static OneStoreOrderRemedialer getInstance(){
        if (instance == null) {
            synchronized (OneStoreOrderRemedialer.class) {
                if (instance == null) {
                    instance = new OneStoreOrderRemedialer();
                }
            }
        }

        return instance;
    }
    /**
     * <h3>Describe</h3> <p>自检  消费 未消费订单</p>
     */
    private void queryUnconsumedPurchases(final Context ctx){
        BlackLog.showLogD(logTag, "---queryUnConsumePurchases starts---");
        final String productType = "inapp";
        // The result arrives asynchronously in this listener, which captures ctx so that the
        // reissue calls and the handler use the caller's context.
        purchaseClient.queryPurchasesAsync(productType,  new PurchasesListener() {
            @Override
            public void onPurchasesResponse(IapResult iapResult, List<PurchaseData> purchases) {
                if(iapResult == null){
                    BlackLog.showLogW(logTag, "queryProducts onError -> Null");
                    return;
                }
                int responseCode = iapResult.getResponseCode();

                // Only a response code of 0 leads to reissuing; any other code is logged as an
                // error and nothing else happens.
                if(responseCode == 0){
                    BlackLog.showLogD(logTag,
                            "PurchasesResult -> onSuccess" +
                                    " ProductType: "+productType+
                                    "List<PurchaseData> :" +purchases
                    );
                    // A null or empty list returns here, so the reissue handler is not started
                    // when nothing is pending.
                    if(purchases==null||purchases.size()<=0){
                        return;
                    }
                    // One callback instance is shared by every purchase in this batch.
                    OrderReissueCallback callback = new OrderReissueCallback(ctx);
                    //重新发放商品 order Reissue purchase
                    for(PurchaseData purchase: purchases){
                        if(purchase == null){
                            continue; //skip null entries
                        }
                        PurchaseReissuer.reissue(ctx, purchase, callback);
                    }

                    // Started once per successful, non-empty query, after the loop has passed on
                    // every purchase.
                    RechargeControl.startOrderReissueHandler(ctx);
                } else{
                    BlackLog.showLogE(logTag, "queryPurchasesAsync onError");
                }
            }
        });
    }

    /**
     * <h3>Describe</h3> <p> ONE Store {@link PurchaseClient} life cycles</p>
     */
    public void resubmitOrder(final Context ctx) {
        BlackLog.showLogD(logTag, "---resubmitOrder starts---");

        // On the first call the query is deferred to onSetupFinished. After that, the stored
        // client is queried directly without checking whether it is still connected.
        if (purchaseClient == null) {
             connectClient(ctx);
        }else{
            queryUnconsumedPurchases(ctx);
        }
    }



    public PurchaseClient getPurchaseClient(){
        return purchaseClient ;
    }

    private void connectClient(final Context ctx){

        try {
            // If build throws, purchaseClient stays null and the next resubmitOrder tries to
            // connect again. If startConnection throws, the built client stays stored.
            purchaseClient = PurchaseClient.newBuilder(ctx)
                    .setBase64PublicKey(GameConfig.getOneStoreLicenseKey())
                    .setListener(new PurchasesUpdatedListener() {
                        @Override
                        public void onPurchasesUpdated(IapResult iapResult, List<PurchaseData> list) {
                            // purchase updates are not handled here
                        }
                    })
                    .build();
            purchaseClient.startConnection(new PurchaseClientStateListener()
            {

                @Override
                public void onSetupFinished(IapResult result)
                {
                    if (result == null) {
                        BlackLog.showLogW(logTag, "launchLoginFlowAsync onError -> Null");
                        return;
                    }

                    int responseCode = result.getResponseCode();

                    // Any non-zero setup code ends the flow without a query. Codes 10 and 11 get
                    // an extra warning before the error log.
                    if (responseCode != 0) {
                        if (responseCode == 10 || responseCode == 11) {
                            BlackLog.showLogW(logTag, "connect onError, \u9700\u8981\u66f4\u65b0ONE store\u5ba2\u6237\u7aef");
                        }
                        BlackLog.showLogE(logTag, "");
                    } else {
                        BlackLog.showLogD(logTag, "Service connected");
                        // Chaining the query here ensures it only runs after the client reports a
                        // successful setup.
                        queryUnconsumedPurchases(ctx);
                    }
                }

                @Override
                public void onServiceDisconnected()
                {
                    // Only logged. The client stays stored, so the next resubmitOrder queries it
                    // without reconnecting.
                    BlackLog.showLogI(logTag, "Service disconnected");
                }

            });
        } catch (Exception e){

            e.printStackTrace();
            BlackLog.showLogE(logTag, "exception when setup");
        }
    }





}
