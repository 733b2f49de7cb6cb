/*
 * Shows four app panels whose tags carry a store package id. The panel whose tag matches the
 * running app is hidden. Tapping a panel either shows a coming-soon toast or opens the store page
 * for that id. Panel tags must be Strings or null, because both hideIfOwnApp and btPanel cast
 * them.
 */
package braviren.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import braviren.lib.LayoutIds;
import braviren.lib.ResourceIds;
import braviren.lib.ViewIds;

public class OtherAppActivity extends LibBaseActivity {
	
	private static final String TAG = OtherAppActivity.class.getSimpleName();
	
	/**
	 * Hides the inherited context field; both fields hold the application context.
	 */
	private Context context;
	private RelativeLayout panelOne;
	private RelativeLayout panelTwo;
	private RelativeLayout panelThree;
	private RelativeLayout panelFour;
	private String packageName;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		
		super.onCreate(savedInstanceState);
		this.setContentView(LayoutIds.otherAppActivity);
		
		this.context = this.getApplicationContext();
		
		this.setupActionBar();
		
		this.panelOne = (RelativeLayout)this.findViewById(ViewIds.appPanelOne);	
		this.panelTwo = (RelativeLayout)this.findViewById(ViewIds.appPanelTwo);	
		this.panelThree = (RelativeLayout)this.findViewById(ViewIds.appPanelThree);	
		this.panelFour = (RelativeLayout)this.findViewById(ViewIds.appPanelFour);	
		
		this.packageName = this.context.getPackageName();
		
		this.hideIfOwnApp(this.panelOne);
		this.hideIfOwnApp(this.panelTwo);
		this.hideIfOwnApp(this.panelThree);
		this.hideIfOwnApp(this.panelFour);

	}
	
	
	/**
	 * Matching is by substring: with package "a.b", a tag "a.b.pro" also contains it, so that
	 * panel is hidden too. A null tag leaves the panel shown.
	 */
	private void hideIfOwnApp(RelativeLayout panel) {
		String appMarket = (String)panel.getTag();
		if(appMarket != null) {
			if(appMarket.contains(this.packageName)) {
				panel.setVisibility(View.GONE);
			}
		}

	}
	

	
	public void btPanel(View v) {
		String appMarket = (String)v.getTag(); 
		if(appMarket != null) {
			if(appMarket.contains("soon")) {
				this.showToast(ResourceIds.comingSoon);
			} else {
				Context ctx = this.context;
				try
				{
					String url = "http://market.android.com/details?id=".concat(appMarket);
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					// The flag is needed because the store page is started from the application
					// context rather than from the activity. Any failure, such as no app handling
					// the URL, is only printed.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ctx.startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}	
		
	}
	
	
	

}
