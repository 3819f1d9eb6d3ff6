package com.gaa.sdk.iap;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Billing stand-in for the ONE Store IAP library (a billing service is not rebuilt): it answers
 * as the store does for a user who paid nothing. Setup succeeds and the query finds only the
 * unconsumed purchases on its list, which nothing outside the tests fills; consuming one takes it
 * off the list. Results come back on the calling thread.
 */
public class PurchaseClient {

    /** Code of a consume call for a purchase that the store does not hold. */
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    static final List<PurchaseData> unconsumed = new CopyOnWriteArrayList<>();

    private PurchaseClient() {
    }

    public static Builder newBuilder(Context ctx) {
        return new Builder();
    }

    public void startConnection(PurchaseClientStateListener listener) {
        listener.onSetupFinished(new IapResult(0));
    }

    public void queryPurchasesAsync(String productType, PurchasesListener listener) {
        listener.onPurchasesResponse(new IapResult(0), new ArrayList<>(unconsumed));
    }

    public void consumeAsync(PurchaseData purchaseData, ConsumeListener listener) {
        boolean consumed = unconsumed.remove(purchaseData);
        listener.onConsumeResponse(new IapResult(consumed ? 0 : RESULT_ITEM_NOT_OWNED), purchaseData);
    }

    public static class Builder {

        public Builder setBase64PublicKey(String base64PublicKey) {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public PurchaseClient build() {
            return new PurchaseClient();
        }
    }
}
