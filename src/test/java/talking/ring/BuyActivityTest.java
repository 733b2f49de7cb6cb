/*
 * Tests the premium purchase screen against MarketBillingService, whose paid flag decides how a
 * purchase request is answered. The first test clicks the buy button with the flag off and then
 * on. The second test feeds refunds, cancels, bad data and an error response straight into the
 * screen's billing listener. The after method resets the flag so every test starts unpaid.
 */
package talking.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.android.vending.billing.MarketBillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import talking.ring.billing.PurchaseState;
import talking.ring.billing.RequestPurchase;
import talking.ring.billing.ResponseCode;
import talking.ring.check.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class BuyActivityTest {

	private final Context context = UiHost.app();

	@After
	public void unpay() {
		MarketBillingService.setPaid("talking_ring_premium", false);
	}

	private static boolean waitDialogShowing() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog may be one that was already dismissed, so it counts only while it is
		// showing.
		return dialog != null && dialog.isShowing();
	}

	@Test
	public void buysPremiumOnlyWhenTheStoreAnswersPaid() {
		BuyActivity activity = UiHost.start(BuyActivity.class);
		// Starting the screen is expected to confirm billing support and record that transactions
		// should be restored.
		assertTrue(activity.billingSupported);
		assertTrue(AppSettings.isRestoreTransactions(context));
		assertFalse(waitDialogShowing());

		UiHost.clickText(activity, R.string.buyPremium);
		// When the store does not answer paid, premium stays off, no wait dialog is left open and
		// the screen stays.
		assertFalse(AppSettings.isPremium(context));
		assertFalse(waitDialogShowing());
		assertFalse(activity.isFinishing());

		MarketBillingService.setPaid("talking_ring_premium", true);
		UiHost.clickText(activity, R.string.buyPremium);
		assertTrue(AppSettings.isPremium(context));
		assertEquals(context.getString(R.string.billing_PURCHASED), ShadowToast.getTextOfLatestToast());
		// A paid answer turns premium on, shows the purchased toast and closes the screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void refundsCancelsAndFailuresLeavePremiumOff() {
		BuyActivity activity = UiHost.start(BuyActivity.class);
		// Built directly on a new Handler so that each state change can be fed in without going
		// through the store.
		BuyBillingListener listener = new BuyBillingListener(activity, new Handler());
		// Orders JSON with a single order for the premium product, with token t.
		String data = "{\"orders\":[{\"productId\":\"talking_ring_premium\",\"purchaseToken\":\"t\"}]}";

		listener.onPurchaseStateChanged(PurchaseState.REFUNDED, "talking_ring_premium", data);
		assertEquals(context.getString(R.string.billing_REFUNDED), UiHost.alertMessage());
		listener.onPurchaseStateChanged(PurchaseState.CANCELED, "talking_ring_premium", data);
		assertEquals(context.getString(R.string.billing_CANCELED), UiHost.alertMessage());
		// a paid answer whose orders hold no matching product carries no token
		listener.onPurchaseStateChanged(PurchaseState.PURCHASED, "talking_ring_premium", "{\"orders\":[]}");
		// a product that is not one of the app's
		listener.onPurchaseStateChanged(PurchaseState.PURCHASED, "android.test.purchased", data);
		assertFalse(AppSettings.isPremium(context));

		// An error response shows the cannot-connect alert and leaves the screen open.
		listener.onRequestPurchaseResponse(new RequestPurchase("talking_ring_premium"), ResponseCode.RESULT_ERROR);
		assertEquals(context.getString(R.string.cannot_connect_message), UiHost.alertMessage());
		assertFalse(activity.isFinishing());
	}
}
