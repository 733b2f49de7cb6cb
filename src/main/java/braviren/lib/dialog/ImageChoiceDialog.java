/*
 * Shows an alert with a title, an OK button and a row of images, plus an optional close image that
 * reports a caller-given result. The parent activity and handler go into static fields, which
 * PositiveClickListener reads when OK is tapped to post positiveResult. Each show call replaces
 * those fields, so only the latest caller's handler hears.
 */
package braviren.lib.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import braviren.lib.LayoutIds;
import braviren.lib.ResourceIds;
import braviren.lib.ViewIds;

public class ImageChoiceDialog {
	
	private static String TAG = ImageChoiceDialog.class.getSimpleName();
	
	static Activity activity;
	static Handler handler;
	
	public static String positiveResult = "OK";
	public static String cancelResult = "CANCEL";

	
	public static void show(Activity parent, Handler handlerParent, int[] images, float[] proportions, String onClickResult) {

		Log.d(TAG, "showDialog");
		
		activity = parent;
		// A null handler means OK, cancel and the close image post nothing.
		handler = handlerParent;
				
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(ResourceIds.imageDialogTitle);
		builder.setPositiveButton(ResourceIds.imageDialogOk, new PositiveClickListener());
		builder.setOnCancelListener(new ImageCancelListener());

		LayoutInflater inflater = activity.getLayoutInflater();
		RelativeLayout layout = (RelativeLayout)inflater.inflate(LayoutIds.imageDialog, null);
		
		builder.setView(layout);
		
		
		// add images
		LinearLayout panel = (LinearLayout)layout.findViewById(ViewIds.imagePanel);
		
		// proportions must have at least as many entries as images; each entry is the image's
		// width divided by its height.
		for(int i=0; i < images.length; i++) {
			
			ImageView imageView = new ImageView(activity.getApplicationContext());
			
			float proportion = proportions[i];
			
			int height = 0;
			int width = 0;
			
			Rect frame = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			int deviceHeight = frame.height();
			
			// Each image's height is 70% of the window's visible height, and its width is its
			// proportion times that height. For example, a 1000 px visible frame gives height 700,
			// and proportion 0.5 then gives width 350.
			height = (int)(deviceHeight*0.7f);
			width = (int)(proportion*height);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
			params.gravity = Gravity.CENTER;
			imageView.setLayoutParams(params);
			
			imageView.setScaleType(ScaleType.FIT_XY);
			imageView.setImageResource(images[i]);
			panel.addView(imageView);
		}
		

		ImageView closeButton = (ImageView)layout.findViewById(ViewIds.imageClose);
		
		// A null result hides the close image instead of giving it a listener.
		if(onClickResult != null) {
			closeButton.setOnClickListener(new ResultClickListener(onClickResult));
		} else {
			closeButton.setVisibility(View.GONE);
		}
		
	    builder.show();

	}

	
}
