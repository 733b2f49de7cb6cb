/*
 * Chooses the widget style, style3 or style6, a background for that style, and whether the widget
 * shows a label. The two radio buttons are managed by hand: onCreate clears both and checks the
 * one matching the stored style. Each style handler checks its own button, clears the other, and
 * opens that style's WidgetColorPicker, which reports through its own Handler. Back saves the
 * style and the label flag, then starts UpdateWidgetService so the widgets redraw.
 */
package talking.ring;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import talking.ring.check.AppSettings;
import talking.ring.picker.WidgetColorPicker;
import talking.ring.service.UpdateWidgetService;

public class StyleActivity extends BaseActivity
	{
		private String tag = StyleActivity.class.getSimpleName ();
		
		 private RadioButton style3Button;
		 private RadioButton style6Button;
		 private CheckBox showLabelBox;
		 
		 private WidgetColorPicker style3Picker;
		 private WidgetColorPicker style6Picker;
		
		
		 /**
		  * Each picker gets its own handler, so a chosen value can be told apart by style.
		  */
		 Handler style3Handler = new Handler( new Style3ColorHandler (this) );
		 Handler style6Handler = new Handler (new Style6ColorHandler(this));
		@Override
		protected void onCreate (Bundle savedInstanceState)
			{
				super.onCreate (savedInstanceState);
				Log.d (tag, "onCreate");
				setContentView (R.layout.style);
				setupActionBar ();
				
				
				showLabelBox = (CheckBox)findViewById(R.id.checkBox1);
				style3Button = (RadioButton)findViewById(R.id.radioButton1);
				style6Button = (RadioButton)findViewById(R.id.radioButton2);
				
				style3Picker = new WidgetColorPicker (activityRef, style3Handler);
				style6Picker = new WidgetColorPicker (activityRef, style6Handler);
				
				// Both start unchecked, so a stored style other than the two known strings leaves
				// neither checked.
				style3Button.setChecked (false);
				style6Button.setChecked (false);
				
				if (AppSettings.getWidgetStyle (appContext).equals ( "style3" ))
					style3Button.setChecked (true);
				else if (AppSettings.getWidgetStyle (appContext).equals ( "style6" ))
					style6Button.setChecked (true);
				
				showLabelBox.setChecked (AppSettings.isShowWidgetLabel (appContext));
			
				
			}
		@Override
		protected void onResume ()
			{
				super.onResume ();
				showLabelBox.setText (R.string.WidgetShowLebel);
				style3Button.setText (R.string.WidgetStyle3);
				style6Button.setText (R.string.WidgetStyle6);
			}
		public void btShowLebel (View v)
		{
			
		}
		public void btWidgetStyle3 (View v)
		{
			style3Button.setChecked (true);
			style6Button.setChecked (false);
			
			// Opens the picker on the background stored for style 3; btWidgetStyle6 does the same
			// for style 6.
			style3Picker.show ( AppSettings.getWidgetStyleBg(appContext, 3) );
		}
		
				public void btWidgetStyle6 (View v)
				{
					style3Button.setChecked (false);
					style6Button.setChecked (true);
					
					style6Picker.show ( AppSettings.getWidgetStyleBg(appContext, 6) );
				}

				

				@Override
				public void onBackPressed()
					{
						// If neither button is checked, the stored style is left unchanged; the
						// label flag is always saved.
						super.onBackPressed();
					
						if (style3Button.isChecked())
							AppSettings.setWidgetStyle (appContext, "style3");
						else if (style6Button.isChecked())
							AppSettings.setWidgetStyle (appContext, "style6");
						
						AppSettings.setShowWidgetLabel (appContext, showLabelBox.isChecked());
						
						
						 // Started after the settings are written, so the widgets redraw with the
						 // new values.
						 Intent i = new Intent (appContext, UpdateWidgetService.class);
						 appContext.startService (i);
						
					}
				@Override
				protected void onDestroy ()
					{
						super.onDestroy ();
						// Each picker is dismissed before the activity goes; the null checks guard
						// an onCreate that did not reach their creation.
						if (style3Picker != null) style3Picker.dismiss ();
						if (style6Picker != null) style6Picker.dismiss ();
					}
	
	}
