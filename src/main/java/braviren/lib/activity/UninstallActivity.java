/*
 * Asks the user why they are uninstalling, mails that reason to the app's support address, and
 * then opens the system uninstall screen for this package. The six radio buttons are kept mutually
 * exclusive by hand: each button handler clears all six and checks one. btStartDel picks the
 * reason and starts an email chooser with request code 8888. onActivityResult reacts to that code
 * by launching the uninstall.
 */
package braviren.lib.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import braviren.lib.LayoutIds;
import braviren.lib.ResourceIds;
import braviren.lib.ViewIds;
import braviren.lib.mail.SupportMail;
import braviren.lib.utils.AppInfo;

public class UninstallActivity extends LibBaseActivity {
	
	private static final String TAG = UninstallActivity.class.getSimpleName();
	private RadioButton radioOne;
	private RadioButton radioTwo;
	private RadioButton radioThree;
	private RadioButton radioFour;
	private RadioButton radioFive;
	private RadioButton radioSix;
	private EditText reasonField;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		
		super.onCreate(savedInstanceState);
		this.setContentView(LayoutIds.uninstallActivity);
		
		this.setupActionBar();
		
		this.radioOne = (RadioButton)this.findViewById(ViewIds.uninstallRadioOne);
		this.radioTwo = (RadioButton)this.findViewById(ViewIds.uninstallRadioTwo);
		this.radioThree = (RadioButton)this.findViewById(ViewIds.uninstallRadioThree);
		this.radioFour = (RadioButton)this.findViewById(ViewIds.uninstallRadioFour);
		this.radioFive = (RadioButton)this.findViewById(ViewIds.uninstallRadioFive);
		this.radioSix = (RadioButton)this.findViewById(ViewIds.uninstallRadioSix);
		this.reasonField = (EditText)this.findViewById(ViewIds.uninstallReason);
			
	}
	
	
	/**
	 * Labels are set again on every resume, after onCreate has bound the fields.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		this.radioOne.setText(ResourceIds.uninstallReasonOne);
		this.radioTwo.setText(ResourceIds.uninstallReasonTwo);
		this.radioThree.setText(ResourceIds.uninstallReasonThree);
		this.radioFour.setText(ResourceIds.uninstallReasonFour);
		this.radioFive.setText(ResourceIds.uninstallReasonFive);
		this.radioSix.setText(ResourceIds.uninstallReasonSix);
		
	}
	
	
	private void clearSelection() {
		this.radioOne.setChecked(false);
		this.radioTwo.setChecked(false);
		this.radioThree.setChecked(false);
		this.radioFour.setChecked(false);
		this.radioFive.setChecked(false);
		this.radioSix.setChecked(false);
	}
	
	
	/**
	 * Handler names are offset from the buttons. btRadioButton1 checks the first button and
	 * btRadioButton1a the second. btRadioButton2 through btRadioButton5 check the third through
	 * the sixth.
	 */
	public void btRadioButton1(View v) {
		this.clearSelection();
		this.radioOne.setChecked(true);			
	}
	
	
	public void btRadioButton1a(View v) {
		this.clearSelection();
		this.radioTwo.setChecked(true);			
	}
	
		
	public void btRadioButton2(View v) {
		this.clearSelection();
		this.radioThree.setChecked(true);			
	}
	
	
	public void btRadioButton3(View v) {
		this.clearSelection();
		this.radioFour.setChecked(true);		
	}
	
	
	public void btRadioButton4(View v) {
		this.clearSelection();
		this.radioFive.setChecked(true);			
	}
	
	
	public void btRadioButton5(View v) {
		this.clearSelection();
		this.radioSix.setChecked(true);			
	}
	
	
	/**
	 * Buttons are checked in order from one to six, so the first checked one wins. Buttons one to
	 * five send their own label text. The sixth sends whatever was typed in the reason field
	 * instead of its label. If nothing is checked, noReasonSelected is shown. An empty reason,
	 * such as an empty typed field, shows emptyReason.
	 */
	public void btStartDel(View v) {
		String msg = "";
		
		if(this.radioOne.isChecked() 
				|| this.radioTwo.isChecked() 
				|| this.radioThree.isChecked()
				|| this.radioFour.isChecked()
				|| this.radioFive.isChecked()
				|| this.radioSix.isChecked() ) {
			
			if(this.radioOne.isChecked()) {
				msg = this.radioOne.getText().toString();
			} else if(this.radioTwo.isChecked()) {
				msg = this.radioTwo.getText().toString();
			} else if(this.radioThree.isChecked()) {
				msg = this.radioThree.getText().toString();
			} else if(this.radioFour.isChecked()) {
				msg = this.radioFour.getText().toString();
			} else if(this.radioFive.isChecked()) {
				msg = this.radioFive.getText().toString();			
			} else {
				msg = this.reasonField.getText().toString();
			}

		} else {
			this.showToast(ResourceIds.noReasonSelected);
			return;
		}
		
		if(msg.length() == 0) {
			this.showToast(ResourceIds.emptyReason);
			return;
		}
		
		try { 
			
			final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            emailIntent.setType("message/rfc822");
            // context is the application context stored by LibBaseActivity. The subject joins the
            // app name, version and uninstall subject; for example, name "Foo" and version "1.2"
            // give "Foo_v1.2:" followed by that string.
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { SupportMail.supportAddress(context) });
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, 
            		AppInfo.getAppName(context) + "_v" + AppInfo.getAppVersion(context) + ":"  + this.getString(ResourceIds.uninstallSubject));
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
            // onActivityResult matches request code 8888 to start the uninstall. If starting the
            // chooser throws, a toast is shown and no uninstall follows.
            this.startActivityForResult(
            		Intent.createChooser(emailIntent, this.getString(ResourceIds.uninstallChooserTitle))
            			, 8888);
            
		} catch(Exception e) {
			this.showToast("There are no email clients installed!");
			e.printStackTrace();	
		}
		

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// The result code is not checked, so the uninstall screen opens whether the mail was sent
		// or the chooser was backed out of.
		switch(requestCode) {
		case 8888://closed email intent
			// A "package:" URI with ACTION_DELETE asks the system to uninstall the named package,
			// here this app itself.
			final Uri packageUri = Uri.parse("package:" + this.context.getPackageName());
			 Intent uninstallIntent =
			         new Intent(Intent.ACTION_DELETE, packageUri);
			 this.startActivity(uninstallIntent);
			break;
		}
		
	}
	
		

}
