/*
 * Purchase screen. onCreate shows a wait dialog, makes a BuyBillingListener with a handler on this
 * thread the BillingManager listener, and attaches a BillingService. Each buy button sends an
 * analytics event and asks the service to buy one product id. The static isActive flag is true
 * from onCreate until back or destroy.
 */
package talking.ring;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;

import braviren.lib.dialog.WaitDialog;

import talking.ring.billing.BillingManager;
import talking.ring.billing.BillingService;

public class BuyActivity extends BaseActivity {
	
	/**
	 * Static, so other code can check whether this screen is open without holding a reference to
	 * it.
	 */
	public static boolean isActive = false;
	BillingService billingService;
	String TAG = BuyActivity.class.getSimpleName();
	String testProductId = "android.test.purchased";

	// Product Ids
	String premiumProductId = "talking_ring_premium";
	String product3Dollar = "talking_ring_premium_3dollar";
	String product5Dollar = "talking_ring_premium_5dollar";
	String product7Dollar = "talking_ring_premium_7dollar";
	String product10Dollar = "talking_ring_premium_10dollar";
	String product20Dollar = "talking_ring_premium_20dollar";
	
	boolean billingSupported = false;
	WaitDialog waitDialog;
	
	private BuyBillingListener billingListener;
	private Handler handler;
	
	static void noop() {};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(TAG, "onCreate");
		isActive = true;
		
		setContentView(R.layout.buy);
		setupActionBar();
		
		waitDialog = new WaitDialog(this.activityRef);
		// The handler belongs to the thread running onCreate and is handed to the listener.
		handler = new Handler();
		this.billingListener = new BuyBillingListener(this, handler);

		billingService = new BillingService();
		billingService.attach(this);

		waitDialog.show();
		// The listener is registered after the wait dialog is shown.
		BillingManager.setListener(billingListener);

		// When billing is unsupported, the dialog is hidden and the alert shown immediately.
		if (!billingService.isBillingSupported()){
			waitDialog.hide();
			billingSupported = false;
			if (!billingSupported)
				showAlert(R.string.cannot_connect_title, R.string.cannot_connect_message);
		}
		
	}
	
	final void closeActivity(){
		this.finish();
	}

	private void purchaseProduct(String productId) {
		if (billingSupported){
			// The payload is the product id with a prefix, for example
			// "payload:talking_ring_premium_5dollar".
			String pl = "payload:" + productId;
			// A false result from requestPurchase is shown as a connection failure alert.
			if (!billingService.requestPurchase(productId, pl))
					showAlert(R.string.cannot_connect_title, R.string.cannot_connect_message);
		} else {
			showAlert(R.string.billing_not_supported_title, R.string.billing_not_supported_message);
		}
	}

	public void btBuyPremium(View v) {
		// Event with category "BuyActivity", action "Button", a label naming the product and value
		// 1.
		EasyTracker.getTracker().sendEvent("BuyActivity", "Button", "Buy Premium", Long.valueOf(1));
		purchaseProduct(premiumProductId);
	}
	
	public void btBuy3(View v) {
		EasyTracker.getTracker().sendEvent("BuyActivity", "Button", "Buy 3$", Long.valueOf(1));
		purchaseProduct(product3Dollar);
	}

	public void btBuy5(View v) {
		EasyTracker.getTracker().sendEvent("BuyActivity", "Button", "Buy 5$", Long.valueOf(1));
		purchaseProduct(product5Dollar);
	}

	public void btBuy7(View v) {
		EasyTracker.getTracker().sendEvent("BuyActivity", "Button", "Buy 7$", Long.valueOf(1));
		purchaseProduct(product7Dollar);
	}

	public void btBuy10(View v) {
		EasyTracker.getTracker().sendEvent("BuyActivity", "Button", "Buy 10$", Long.valueOf(1));
		purchaseProduct(product10Dollar);
	}

	public void btBuy20(View v) {
		EasyTracker.getTracker().sendEvent("BuyActivity", "Button", "Buy 20$", Long.valueOf(1));
		purchaseProduct(product20Dollar);
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		
		// Cleared after super.onBackPressed, which only requests the close, so this line still
		// runs.
		isActive = false;
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		isActive = false;
		// Dismissed so the dialog does not outlive the activity's window.
		if (this.waitDialog != null) {
			this.waitDialog.dismiss();
		}
	}
}
