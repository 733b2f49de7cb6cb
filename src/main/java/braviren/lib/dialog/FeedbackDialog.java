/*
 * Builds a title-less feedback dialog with a message field, a subject label, and send and close
 * buttons. The button and cancel listeners post the typed text to this object's own handler,
 * tagged sendWhat or cancelWhat. The handler's FeedbackMailHandler callback turns only send
 * messages into an email chooser. hide keeps the dialog for another show, while dismiss also
 * clears the activity and handler so later clicks post nothing.
 */
package braviren.lib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import braviren.lib.LayoutIds;
import braviren.lib.ResourceIds;
import braviren.lib.ViewIds;
import braviren.lib.utils.AppInfo;

public class FeedbackDialog {
	
	private static String TAG = FeedbackDialog.class.getSimpleName(); 
	
	public static int sendWhat = 1;
	public static int cancelWhat = 2;
	
	Handler handler;
	private Activity activity;
	private Dialog dialog;
	EditText messageField;
	TextView subjectView;
	
	Context context;
	
	
	public FeedbackDialog(Activity activity) {
	
		this.context = activity.getApplicationContext();
		// Handler(Callback) binds to the calling thread's Looper, so the constructor must run on a
		// thread that has one, normally the UI thread.
		this.handler = new Handler(new FeedbackMailHandler(this));
		this.activity = activity;
		
		dialog = new Dialog(this.activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(LayoutIds.feedbackDialog);
		dialog.setCancelable(true);
		
		this.messageField = (EditText)dialog.findViewById(ViewIds.feedbackMessage);
		this.subjectView = (TextView)dialog.findViewById(ViewIds.feedbackSubject);
		
		Button sendButton = (Button)dialog.findViewById(ViewIds.feedbackSend);
		sendButton.setOnClickListener(new SendClickListener(this));

		Button closeButton = (Button)dialog.findViewById(ViewIds.feedbackClose);
		closeButton.setOnClickListener(new CloseClickListener(this));
		
		dialog.setOnCancelListener(new FeedbackCancelListener(this));
		
		String subject = context.getString(ResourceIds.feedbackSubjectPrefix);
		// The label is the prefix, a space, then name and version; for example, name Foo and
		// version 1.2 give "Foo_v1.2". The mail handler reuses this label as the subject.
		subject = subject + " " + AppInfo.getAppName(context) + "_v" + AppInfo.getAppVersion(context);

		this.subjectView.setText(subject);
	}

	
	public final void show() {
		if(dialog != null) {
			dialog.show();
		}
	}
	
	
	public final void hide() {
		if(dialog != null) {
			dialog.hide();
		}
	}
	
	
	public final void dismiss() {
		activity = null;
		handler = null;
		if(dialog != null) {
			dialog.dismiss();
		}
	}

	
	
	

}
