package talking.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.MarketBillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import talking.ring.billing.PurchaseState;
import talking.ring.billing.RequestPurchase;
import talking.ring.billing.ResponseCode;
import talking.ring.check.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class BuyActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void unpay() {
		MarketBillingService.setPaid("talking_ring_premium", false);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean waitDialogShowing() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing();
	}

	private static String alertMessage() {
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void buysPremiumOnlyWhenTheStoreAnswersPaid() {
		BuyActivity activity = Robolectric.buildActivity(BuyActivity.class).setup().get();
		idle();
		assertTrue(activity.billingSupported);
		assertTrue(AppSettings.isRestoreTransactions(context));
		assertFalse(waitDialogShowing());

		clickText(activity, R.string.buyPremium);
		assertFalse(AppSettings.isPremium(context));
		assertFalse(waitDialogShowing());
		assertFalse(activity.isFinishing());

		MarketBillingService.setPaid("talking_ring_premium", true);
		clickText(activity, R.string.buyPremium);
		assertTrue(AppSettings.isPremium(context));
		assertEquals(context.getString(R.string.billing_PURCHASED), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	private static void clickText(BuyActivity activity, int text) {
		String label = activity.getString(text);
		View button = findByText(activity.getWindow().getDecorView(), label);
		button.performClick();
		idle();
	}

	private static View findByText(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findByText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void refundsCancelsAndFailuresLeavePremiumOff() {
		ActivityController<BuyActivity> controller = Robolectric.buildActivity(BuyActivity.class).setup();
		idle();
		BuyActivity activity = controller.get();
		BuyBillingListener listener = new BuyBillingListener(activity, new Handler());
		String data = "{\"orders\":[{\"productId\":\"talking_ring_premium\",\"purchaseToken\":\"t\"}]}";

		listener.onPurchaseStateChanged(PurchaseState.REFUNDED, "talking_ring_premium", data);
		assertEquals(context.getString(R.string.billing_REFUNDED), alertMessage());
		listener.onPurchaseStateChanged(PurchaseState.CANCELED, "talking_ring_premium", data);
		assertEquals(context.getString(R.string.billing_CANCELED), alertMessage());
		// a paid answer whose orders hold no matching product carries no token
		listener.onPurchaseStateChanged(PurchaseState.PURCHASED, "talking_ring_premium", "{\"orders\":[]}");
		// a product that is not one of the app's
		listener.onPurchaseStateChanged(PurchaseState.PURCHASED, "android.test.purchased", data);
		assertFalse(AppSettings.isPremium(context));

		listener.onRequestPurchaseResponse(new RequestPurchase("talking_ring_premium", ""), ResponseCode.RESULT_ERROR);
		assertEquals(context.getString(R.string.cannot_connect_message), alertMessage());
		assertFalse(activity.isFinishing());
	}
}
