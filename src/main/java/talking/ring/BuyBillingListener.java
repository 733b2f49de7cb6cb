/*
 * Turns billing callbacks for BuyActivity into dialogs, alerts and stored settings. The support
 * check comes first. When billing works and transactions have not yet been restored, it shows the
 * wait dialog and asks billingService to restore them. onRestoreResponse then hides the dialog
 * and, on RESULT_OK, records the restore so it is not requested again. A purchase state change
 * ends in an alert, or, for a recognised product with a usable token, in premium being granted and
 * the screen closing.
 */
package talking.ring;

import android.os.Handler;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import talking.ring.billing.BillingListener;
import talking.ring.billing.PurchaseState;
import talking.ring.billing.RequestPurchase;
import talking.ring.billing.ResponseCode;
import talking.ring.check.AppSettings;

final class BuyBillingListener extends BillingListener {

    final BuyActivity activity;
    public BuyBillingListener(BuyActivity activity, Handler handler) {
        super(activity, handler);
        this.activity = activity;
    }

    @Override
    public void onBillingSupported(boolean supported) {
        activity.waitDialog.hide();
        Log.d(activity.TAG, "supported: " + supported);
        if (supported) {
            activity.billingSupported = true;
            // The restore is requested on every supported check until AppSettings records a
            // successful one; the wait dialog stays up until onRestoreResponse hides it.
            if (!AppSettings.isRestoreTransactions(activity.appContext)) {
                activity.waitDialog.show();
                activity.billingService.restoreTransactions();
            }
        } else {
            activity.billingSupported = false;
            activity.showAlert(R.string.billing_not_supported_title, R.string.billing_not_supported_message);
        }

        boolean billingSupported = this.activity.billingSupported;
        BuyActivity.noop();
    }

    /**
     * Only PURCHASED can grant premium; CANCELED and REFUNDED show an alert, and any other state
     * is only logged and hides the wait dialog.
     */
    @Override
    public void onPurchaseStateChanged(PurchaseState purchaseState, String itemId, String purchaseToken) {
        Log.d(activity.TAG, "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);
        activity.waitDialog.hide();

        if (purchaseState == PurchaseState.CANCELED) { activity.showAlert(R.string.billing_not_supported_title, R.string.billing_CANCELED); }
        else if (purchaseState == PurchaseState.REFUNDED) { activity.showAlert(R.string.billing_not_supported_title, R.string.billing_REFUNDED); }
        else if (purchaseState == PurchaseState.PURCHASED) {
            // The premium product and the five priced tiers all unlock the same premium flag; any
            // other itemId is ignored.
            if (itemId.equals(activity.premiumProductId) || itemId.equals(activity.product3Dollar) || itemId.equals(activity.product5Dollar) || itemId.equals(activity.product7Dollar) || itemId.equals(activity.product10Dollar) || itemId.equals(activity.product20Dollar))  {
                String mToken = null;
                // purchaseToken arrives as a JSON document with an orders array, and the token of
                // the first order whose productId equals itemId replaces it. Example: orders
                // [{productId: X}, {productId: itemId, purchaseToken: T}] yields T. A parse error,
                // or no matching order, leaves null, which blocks the grant below.
                try {
                    JSONObject jObject = new JSONObject(purchaseToken);
                    JSONArray jArray = jObject.getJSONArray("orders");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject mObject = (JSONObject) (jArray.get(i));
                        String mId = mObject.getString("productId");
                        if (mId.equals(itemId)) { mToken = mObject.getString("purchaseToken"); break; }
                    }
                } catch (Exception e) {
                    Log.d(activity.TAG, "" + e);
                    mToken = null;
                }
                // The Android static test product has no real order, so it gets a placeholder
                // token that passes the null check.
                if (itemId.equals("android.test.purchased")) mToken="empty";
                purchaseToken = mToken;

                if (purchaseToken != null) {
                    if (itemId.equals(activity.premiumProductId) || itemId.equals(activity.product3Dollar) || itemId.equals(activity.product5Dollar) || itemId.equals(activity.product7Dollar) || itemId.equals(activity.product10Dollar) || itemId.equals(activity.product20Dollar)) {
                        AppSettings.setPremium(activity.appContext);
                        activity.showMessage(R.string.billing_PURCHASED);
                        activity.closeActivity();
                    }
                }
            }
        }
    }

    /**
     * RESULT_OK only means the request reached the server, so the wait dialog stays up until
     * onPurchaseStateChanged reports the outcome; a cancel just hides it, and any other code also
     * shows a connection alert.
     */
    @Override
    public void onRequestPurchaseResponse(RequestPurchase request, ResponseCode responseCode) {
        Log.d(activity.TAG, request.productId + ": " + responseCode);
        if (responseCode == ResponseCode.RESULT_OK) {
            Log.d(activity.TAG, "purchase was successfully sent to server");
        } else if (responseCode == ResponseCode.RESULT_USER_CANCELED) {
            Log.d(activity.TAG, "user canceled purchase");
            activity.waitDialog.hide();
        } else {
            Log.d(activity.TAG, "purchase failed");
            activity.waitDialog.hide();
            activity.showAlert(R.string.cannot_connect_title, R.string.cannot_connect_message);
        }
    }

    /**
     * After a failed restore the flag stays unset, so the next onBillingSupported with support
     * asks for the restore again.
     */
    @Override
    public void onRestoreResponse(ResponseCode responseCode) {
        activity.waitDialog.hide();
        if (responseCode == ResponseCode.RESULT_OK) {
            Log.d(activity.TAG, "completed RestoreTransactions request");
            AppSettings.setRestoreTransactions(activity.appContext);
        } else {
            Log.d(activity.TAG, "RestoreTransactions error: " + responseCode);
        }
    }
}
