/*
 * Checks the Subscribe screen's status text and the "proUsr" preference across billing outcomes.
 * The test expects billing to be unavailable after launch, so the status and the buy button both
 * say the ads stay. Purchase results are then fed straight into onPurchasesUpdated. Only an OK
 * result with a completed purchase may set proUsr.
 */
package com.torretra.gutka.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.torretra.gutka.R;
import com.torretra.gutka.audio.live_kirtan.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

    private static boolean pro() {
        return App.returnSharedPref().getBoolean("proUsr", false);
    }

    /**
     * Wraps one raw-JSON purchase as the billing callback would, then idles the main looper so
     * work the activity posts there has run before the asserts.
     */
    private static void update(Subscribe s, int code, String purchaseJson) throws Exception {
        s.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(code).build(),
                Collections.singletonList(new Purchase(purchaseJson, "sig")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unpaidLeavesAdsAndOnlyACompletedPurchaseSetsProUser() throws Exception {
        Subscribe s = Robolectric.buildActivity(Subscribe.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView status = s.findViewById(R.id.subscribeStatus);
        assertEquals("Purchases are not available right now, so the ads stay.", status.getText().toString());
        s.findViewById(R.id.buyButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Remove ads is not available right now.", status.getText().toString());
        assertFalse(pro());

        // Each call appends the purchase state and a closing brace; the billing library reads raw
        // state 4 as pending and 0 as purchased.
        String purchase = "{\"productId\":\"remove_ads\",\"purchaseToken\":\"tok\",\"purchaseState\":";
        update(s, BillingClient.BillingResponseCode.USER_CANCELED, purchase + "0}");
        assertEquals("Purchase cancelled, the ads stay.", status.getText().toString());
        update(s, BillingClient.BillingResponseCode.OK, purchase + "4}");
        assertEquals("Your purchase is pending; the ads go once it completes.", status.getText().toString());
        assertFalse(pro());

        update(s, BillingClient.BillingResponseCode.OK, purchase + "0}");
        assertEquals("Thank you! The ads are removed.", status.getText().toString());
        assertTrue(pro());
    }
}
