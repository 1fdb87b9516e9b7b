/*
 * Wraps the billing service for one-off in-app items. startSetup creates the service and reports
 * whether billing is supported. launchPurchaseFlow asks for a buy intent and opens the store
 * screen, and handleActivityResult turns the store's reply into a result for the listener.
 * startSetup must run before launchPurchaseFlow, which uses the service it creates. The request
 * code and listener saved by launchPurchaseFlow are what handleActivityResult later matches and
 * calls, so only one purchase is tracked at a time.
 */
package com.norvilia.hdvideoplayer.inapp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * Used for failures that carry no store code, such as a missing response extra or a store
     * screen that cannot be started.
     */
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    private final String packageName;
    private final String base64PublicKey;
    private IInAppBillingService billingService;
    private int purchaseRequestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public IabHelper(Context context, String base64PublicKey) {
        this.packageName = context.getPackageName();
        this.base64PublicKey = base64PublicKey;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        billingService = new IInAppBillingService();
        // 3 is the billing API version and inapp is the item type; the response code is passed to
        // the listener without being checked.
        int response = billingService.isBillingSupported(3, packageName, "inapp");
        listener.onIabSetupFinished(new IabResult(response, "In-app billing support"));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        Bundle buyIntentBundle = billingService.getBuyIntent(3, packageName, sku, "inapp", extraData);
        int response = buyIntentBundle.getInt("RESPONSE_CODE");
        // Any code other than 0, such as 7 for an item already owned, ends the flow here with a
        // null Purchase.
        if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
            return;
        }
        try {
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // The store's answer comes back through the activity's onActivityResult with this
            // request code, and the caller must pass it on to handleActivityResult.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Unable to start the store"), null);
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false for results that belong to other requests, so the caller can handle those
        // itself.
        if (requestCode != purchaseRequestCode) return false;
        // A null Intent is replaced so the missing extras fall back to their defaults: response 6
        // and null purchase data and signature.
        if (data == null) data = new Intent();
        int response = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_ERROR);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK && verifyPurchase(purchaseData, signature)) {
            purchaseListener.onIabPurchaseFinished(new IabResult(response, "Success"), new Purchase(purchaseData, signature));
        } else {
            // A reply that says OK but fails verification or the activity result is reported as 6,
            // so isSuccess stays false; other codes pass through. Example: RESPONSE_CODE 0 with
            // signature AAAA gives 6.
            purchaseListener.onIabPurchaseFinished(new IabResult(response == BILLING_RESPONSE_RESULT_OK ? BILLING_RESPONSE_RESULT_ERROR : response, "Purchase failed or not verified"), null);
        }
        return true;
    }

    /**
     * Checks a SHA1withRSA signature over the purchase JSON's bytes, using the Base64 X.509 public
     * key given to the constructor. Any exception, such as from null data or bad Base64, counts as
     * not verified.
     */
    private boolean verifyPurchase(String purchaseData, String signature) {
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT))));
            verifier.update(purchaseData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
