/*
 * Turns send messages from the feedback dialog into an email chooser addressed to the app's
 * support address. It uses the dialog's subject label as the subject and the typed text as the
 * body. Cancel messages and empty text are ignored, and every message is reported as handled.
 */
package braviren.lib.dialog;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import braviren.lib.ResourceIds;
import braviren.lib.mail.SupportMail;

final class FeedbackMailHandler implements Handler.Callback {
	
	final FeedbackDialog owner;
	
	FeedbackMailHandler(FeedbackDialog owner) {
	  this.owner = owner;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		// Assumes obj is a String, which every sender in the feedback dialog provides.
		String message = (String)msg.obj;
		
		if(msg.what == FeedbackDialog.sendWhat) {
			
			if(message.length() > 0) {
				try {
						
					Intent emailIntent = 
							new Intent(android.content.Intent.ACTION_SEND);
					
					emailIntent.setType("message/rfc822");
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, 
							new String[] { SupportMail.supportAddress(this.owner.context) });
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, 
							owner.subjectView.getText());
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, 
							message);
			            
					emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The chooser is started from the application context, which needs
					// FLAG_ACTIVITY_NEW_TASK on the intent that is actually launched. A failure is
					// only printed.
					Intent sendIntent = Intent.createChooser(
							emailIntent, this.owner.context.getString(ResourceIds.feedbackChooserTitle));
					sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.owner.context.startActivity(sendIntent);
				 
				} catch(Exception e) {
					e.printStackTrace();	
				}
			}

		}
		
		return true;
	}
	
}
