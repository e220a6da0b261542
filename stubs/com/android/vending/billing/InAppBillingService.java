// Stand-in for the Google Play billing service (the bound service of package com.android.vending),
// which no host here provides. A plain IInAppBillingService.Stub (the interface ships in the
// checkout AAR) that answers as a store where nothing has been bought:
//   isBillingSupported / isBillingSupportedExtraParams -> 0 (supported)
//   getPurchases, getPurchaseHistory -> RESPONSE_CODE 0 and no purchases
//   getSkuDetails -> RESPONSE_CODE 0 and no sku details
//   getBuyIntent and the other buy requests -> RESPONSE_CODE 1 (user canceled): nothing is paid
//   consumePurchase -> 8 (item not owned); stub -> 3 (billing unavailable)
// It makes no key, signs nothing and passes no check: purchases stay verified against the app's
// own key. Only a test's own call changes the answers (the set/add methods below).
//
// How the start or a test hands it to Robolectric (robolectric is on the test path only, so this
// file imports none of it):
//   Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND")
//           .setPackage("com.android.vending");
//   shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
//           new ComponentName("com.android.vending", InAppBillingService.class.getName()),
//           new InAppBillingService());
package com.android.vending.billing;

import android.app.PendingIntent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class InAppBillingService extends IInAppBillingService.Stub {

    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private int billingSupportedResponse = RESULT_OK;
    private int buyResponse = RESULT_USER_CANCELED;
    private PendingIntent buyIntent;
    private final ArrayList<String> purchaseData = new ArrayList<>();
    private final ArrayList<String> purchaseSignatures = new ArrayList<>();
    private final ArrayList<String> skuDetails = new ArrayList<>();

    /** Test hook: the answer of isBillingSupported (0 supported, 3 unavailable). */
    public synchronized void setBillingSupportedResponse(int response) {
        billingSupportedResponse = response;
    }

    /** Test hook: the answer of the buy requests; with 0 the intent is handed back as BUY_INTENT. */
    public synchronized void setBuyResponse(int response, PendingIntent intent) {
        buyResponse = response;
        buyIntent = intent;
    }

    /** Test hook: an owned purchase (its JSON data and signature) that getPurchases lists. */
    public synchronized void addPurchase(String data, String signature) {
        purchaseData.add(data);
        purchaseSignatures.add(signature);
    }

    /** Test hook: the JSON details of a sku that getSkuDetails lists. */
    public synchronized void addSkuDetails(String json) {
        skuDetails.add(json);
    }

    @Override
    public synchronized int isBillingSupported(int apiVersion, String packageName, String type) {
        return billingSupportedResponse;
    }

    @Override
    public synchronized int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return billingSupportedResponse;
    }

    /**
     * Ignores type and skusBundle and lists every added detail for any request, where the Play
     * service answers only for the skus named in the request's ITEM_ID_LIST.
     */
    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle result = response(RESULT_OK);
        if (!skuDetails.isEmpty()) {
            result.putStringArrayList("DETAILS_LIST", new ArrayList<>(skuDetails));
        }
        return result;
    }

    /**
     * Lists every added purchase whatever the type, and never sets INAPP_CONTINUATION_TOKEN, so
     * all come in one page; the Play service lists only purchases of the type asked for.
     */
    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle result = response(RESULT_OK);
        if (!purchaseData.isEmpty()) {
            result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(purchaseData));
            result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(purchaseSignatures));
        }
        return result;
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        return response(RESULT_OK);
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        return buyAnswer();
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) {
        return buyAnswer();
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String developerPayload) {
        return buyAnswer();
    }

    /**
     * Answers 8 even for a token added with addPurchase, which stays listed; the Play service
     * consumes an owned purchase, answers 0 and drops it from getPurchases.
     */
    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return RESULT_ITEM_NOT_OWNED;
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return RESULT_BILLING_UNAVAILABLE;
    }

    private synchronized Bundle buyAnswer() {
        Bundle result = response(buyResponse);
        if (buyResponse == RESULT_OK) {
            result.putParcelable("BUY_INTENT", buyIntent);
        }
        return result;
    }

    private static Bundle response(int code) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", code);
        return result;
    }
}
