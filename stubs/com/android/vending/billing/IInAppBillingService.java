// Stand-in for the Play Store's billing service, which no machine here has. It takes no payment: a buy
// request is refused (3, billing unavailable) unless a test has put the item in ownedItems (7, already owned).
package com.android.vending.billing;

import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class IInAppBillingService {

    public static final Set<String> ownedItems = new HashSet<>();

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return 0;
    }

    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle buyIntentBundle = new Bundle();
        buyIntentBundle.putInt("RESPONSE_CODE", ownedItems.contains(sku) ? 7 : 3);
        return buyIntentBundle;
    }
}
