/*
 * onCreate builds the billing client with this activity as purchase listener and connects; a good
 * connection queries the product, whose details buy needs before it can launch the purchase flow.
 * Results come back through billing callbacks, and onPurchasesUpdated stores proUsr and
 * acknowledges the purchase. Every message goes through showStatus, which moves to the main
 * thread. The connection ends in onDestroy.
 */
package com.torretra.gutka.subscribe;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.torretra.gutka.R;
import com.torretra.gutka.audio.live_kirtan.App;

import java.util.Collections;
import java.util.List;

/**
 * Offers the one-time "remove ads" purchase through Google Play Billing. Only a completed purchase
 * stores proUsr, which hides the ads; anything else leaves the ads on and says why.
 */
public class Subscribe extends AppCompatActivity implements PurchasesUpdatedListener {
    private static final String TAG = "Subscribe";
    /**
     * Must match the in-app product id set up in the store.
     */
    static final String PRODUCT_ID = "remove_ads";

    private BillingClient billingClient;
    /**
     * Null until the query succeeds and again after a disconnect, and buy refuses while it is
     * null.
     */
    private ProductDetails productDetails;
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        setTitle("Remove ads");
        status = findViewById(R.id.subscribeStatus);
        findViewById(R.id.buyButton).setOnClickListener(v -> buy());

        // Pending one-time purchases are enabled, so a purchase can arrive unfinished;
        // onPurchasesUpdated leaves the ads on for those.
        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryProduct();
                } else {
                    showStatus("Purchases are not available right now, so the ads stay.");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the details makes buy show the not-available message instead of
                // launching a flow on a lost connection.
                productDetails = null;
            }
        });
    }

    private void queryProduct() {
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(PRODUCT_ID)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()))
                .build();
        billingClient.queryProductDetailsAsync(params, (result, list) -> {
            // Only one product is asked for, so the first entry is it; an empty list means the
            // store has no such product.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && !list.isEmpty()) {
                productDetails = list.get(0);
                // For an INAPP product the one-time offer holds the price, already formatted for
                // the user's store.
                showStatus("Remove all ads for " + productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice() + ".");
            } else {
                showStatus("Remove ads is not available right now.");
            }
        });
    }

    private void buy() {
        if (productDetails == null) {
            showStatus("Remove ads is not available right now.");
            return;
        }
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build()))
                .build();
        // The outcome arrives later in onPurchasesUpdated, not from this call.
        billingClient.launchBillingFlow(this, params);
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult result, @Nullable List<Purchase> purchases) {
        // The first purchase in PURCHASED state unlocks and ends the method; if none is in that
        // state, the pending message shows.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // Stored before acknowledging; apply writes the flag in the background.
                    App.returnEditor().putBoolean("proUsr", true).apply();
                    // Only purchases not yet acknowledged are acknowledged, and the result code is
                    // only logged.
                    if (!purchase.isAcknowledged()) {
                        billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken()).build(),
                                ack -> Log.e(TAG, "acknowledgePurchase: " + ack.getResponseCode()));
                    }
                    showStatus("Thank you! The ads are removed.");
                    return;
                }
            }
            showStatus("Your purchase is pending; the ads go once it completes.");
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            showStatus("Purchase cancelled, the ads stay.");
        } else {
            showStatus("Purchase failed, the ads stay.");
        }
    }

    private void showStatus(String message) {
        // Billing callbacks may arrive off the main thread, so the text is set through
        // runOnUiThread.
        runOnUiThread(() -> status.setText(message));
    }

    @Override
    protected void onDestroy() {
        // Ending the connection before the activity goes stops the client from calling this
        // listener.
        billingClient.endConnection();
        super.onDestroy();
    }
}
