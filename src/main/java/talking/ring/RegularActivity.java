/*
 * Edits the schedule held in Model's regular entry: its ring mode, a from/to time span and the
 * weekdays it applies to, plus an enable flag kept in AppSettings. onCreate loads the flag and the
 * day boxes and fills the mode and time labels. The mode picker and the two 24-hour time dialogs
 * report back through a Handler and listener objects built with this activity. The day boxes keep
 * two rules: at least one day stays checked, and the all-days box is checked exactly when all
 * seven are. onBackPressed is the only place that writes the days and the enable flag back.
 */
package talking.ring;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import talking.ring.check.AppSettings;
import talking.ring.model.Model;
import talking.ring.model.SelectMode;
import talking.ring.model.TimeMode;
import talking.ring.picker.MainModePicker;

public class RegularActivity extends BaseActivity
	{
		private String tag = RegularActivity.class.getSimpleName ();
		
		CheckBox enableBox;
		private CheckBox allDaysBox;
		private CheckBox mondayBox;
			    	 private CheckBox tuesdayBox;
			    	 private CheckBox wednesdayBox;
			    	 private CheckBox thursdayBox;
			    	 private CheckBox fridayBox;
			    	 private CheckBox saturdayBox;
			    	 private CheckBox sundayBox;
				  
				  private TextView ringModeText;
				  private TextView fromText;
				  private TextView toText;
				  private ImageView ringModeImage;
					
				/**
				 * Listener objects built with this activity; they receive the times chosen in the
				 * dialogs opened by btFrom and btTo.
				 */
				private TimePickerDialog.OnTimeSetListener fromTimeListener = new RegularFromTimeListener (this);
		        TimePickerDialog.OnTimeSetListener toTimeListener = new RegularToTimeListener (this);
				private MainModePicker modePicker;
		        
		    	
				
				/**
				 * Handed to the MainModePicker created in onCreate, so the picker's messages
				 * arrive here.
				 */
				private Handler handler = new Handler( new RegularRingModeHandler (this) );
				
				
		@Override
		protected void onCreate (Bundle savedInstanceState)
			{
				super.onCreate (savedInstanceState);
				Log.d (tag, "onCreate");
				setContentView (R.layout.regular);
				setupActionBar ();
				
				
				enableBox = (CheckBox)findViewById(R.id.checkBox1);
				allDaysBox = (CheckBox)findViewById(R.id.checkBox2);
				
				mondayBox = (CheckBox)findViewById(R.id.checkBox3);
				tuesdayBox = (CheckBox)findViewById(R.id.checkBox4);
				wednesdayBox = (CheckBox)findViewById(R.id.checkBox5);
				thursdayBox = (CheckBox)findViewById(R.id.checkBox6);
				fridayBox = (CheckBox)findViewById(R.id.checkBox7);
				saturdayBox = (CheckBox)findViewById(R.id.checkBox8);
				sundayBox = (CheckBox)findViewById(R.id.checkBox9);
				
				
				
				
				ringModeText = (TextView)findViewById (R.id.textView2);
				fromText = (TextView)findViewById (R.id.textView3);
				toText = (TextView)findViewById (R.id.textView4);
				ringModeImage = (ImageView)findViewById (R.id.itemImage);
				
				
				// The enable flag lives in AppSettings, not in the model, and is written back only
				// in onBackPressed.
				enableBox.setChecked (AppSettings.isRegularMode (appContext));
				
				
				// Created once and reused by btRegularMode, which opens it on the current ring
				// mode type.
				modePicker = new MainModePicker(activityRef, handler);
				
				updateLabels ();
	    	// Day boxes are loaded only here, not on resume, so ticks made on screen stay as they
	    	// are until onBackPressed stores them.
	    	SelectMode m = Model.get(appContext).regular;
	    	
	    	allDaysBox.setChecked(m.timeMode.all);
	    	mondayBox.setChecked(m.timeMode.mon);
	    	tuesdayBox.setChecked	(m.timeMode.tue);
	    	wednesdayBox.setChecked(m.timeMode.wed);
	    	thursdayBox.setChecked(m.timeMode.thu);
	    	fridayBox.setChecked(m.timeMode.fri);
	    	saturdayBox.setChecked(m.timeMode.sat);
	    	sundayBox.setChecked(m.timeMode.sun);
				}
		
		@Override
		protected void onResume ()
			{
				super.onResume ();
				// Only the texts are set on resume; the checked states loaded in onCreate are left
				// untouched.
				enableBox.setText (R.string.RegularEnable);
				allDaysBox.setText (R.string.AllDays);
				
				mondayBox.setText (R.string.Monday);
				tuesdayBox.setText (R.string.Tuesday);
				wednesdayBox.setText (R.string.Wednesday);
				thursdayBox.setText (R.string.Thursday);
				fridayBox.setText (R.string.Friday);
				saturdayBox.setText (R.string.Saturday);
				sundayBox.setText (R.string.Sunday);
				
				
				
			}
		final void updateLabels ()
	  {
	    // The mode text and icon come from the ring mode; the two time labels come from the time
	    // mode's own formatters.
	    SelectMode m = Model.get(appContext).regular;
	    ringModeText.setText ( m.ringMode.getDisplayText(appContext) );
	    fromText.setText ( m.timeMode.formatFrom() );
	    toText.setText ( m.timeMode.formatTo () );
	    ringModeImage.setImageResource ( m.ringMode.getDisplayImg(appContext) );
	  }
		

		      public void btRegularEnable (View v)
		      {
		    	  
		      }
		      public void btRegularMode (View v)
				{ modePicker.show ( Model.get(appContext).regular.ringMode.type);
				} 
		      public void btFrom (View v)
				{
				       TimeMode m = Model.get(appContext).regular.timeMode;
				       // Opens a 24-hour picker preset to the stored start time; fromTimeListener
				       // receives the chosen value.
				       TimePickerDialog timeDialog = new TimePickerDialog (this, fromTimeListener, m.from_h, m.from_m, true);
				       timeDialog.show ();
				} 
				public void btTo (View v)
				{
					  TimeMode m = Model.get(appContext).regular.timeMode;
				      // Works like btFrom, but for the end time, and uses toTimeListener.
				      TimePickerDialog timeDialog = new TimePickerDialog (this, toTimeListener, m.to_h, m.to_m, true);
				      timeDialog.show ();
				} 
		
		      // unchecking all days keeps Monday checked so at least one day stays selected
		      public void btAllDays (View v)
		      {
		   	  
		    	  // Runs after the click has toggled the box. Checking it ticks all seven days, so
		    	  // the all-days box already matches and syncAllDays is not needed here.
		    	  if (allDaysBox.isChecked())
		    		   {
		    		      mondayBox.setChecked(true);
		    		      tuesdayBox.setChecked(true);    		      
		    		      wednesdayBox.setChecked(true);    		      
		    		      thursdayBox.setChecked(true);    		      
		    		      fridayBox.setChecked(true);
		    		      saturdayBox.setChecked(true);    		      
		    		      sundayBox.setChecked(true);    		    		     
		    		   }
		    	  else
		    		   {
		    		      mondayBox.setChecked(true);
		    		      tuesdayBox.setChecked(false);    		      
		    		      wednesdayBox.setChecked(false);    		      
		    		      thursdayBox.setChecked(false);    		      
		    		      fridayBox.setChecked(false);
		    		      saturdayBox.setChecked(false);    		      
		    		      sundayBox.setChecked(false);    		    		     
		    		   }
		    	  
		    	 
		   
		      }
		      public void btMonday (View v)
		      {
		    	  // Runs after the click has toggled the box. If that click unchecked the last
		    	  // checked day, the same box is checked again; for example, with only Monday
		    	  // ticked, tapping Monday leaves no day checked, so Monday is re-ticked and
		    	  // all-days stays off.
		    	  if ( !anyWeekdayChecked() ) mondayBox.setChecked(true); 
		    	  syncAllDays();
		      }
		      
		      public void btTuesday (View v)
		      {
		    	  // Follows the same rule as btMonday; each day handler re-checks only its own
		    	  // box.
		    	  if ( !anyWeekdayChecked() ) tuesdayBox.setChecked(true); 
		    	  syncAllDays();
		      }
		      
		      public void btWednesday (View v)
		      {
		    	  if ( !anyWeekdayChecked() ) wednesdayBox.setChecked(true); 
		    	  syncAllDays();
		      }
		      
		      public void btThursday (View v)
		      {
		    	  if ( !anyWeekdayChecked() ) thursdayBox.setChecked(true); 
		    	  syncAllDays();
		      }
		      
		      public void btFriday (View v)
		      {
		    	  if ( !anyWeekdayChecked() ) fridayBox.setChecked(true); 
		    	  syncAllDays();
		      }
		      
		      public void btSaturday (View v)
		      {
		    	  if ( !anyWeekdayChecked() ) saturdayBox.setChecked(true); 
		    	  syncAllDays();
		      }
		      
		      public void btSunday (View v)
		      {
		    	  if ( !anyWeekdayChecked() ) sundayBox.setChecked(true); 
		    	  syncAllDays();
		      }
		      /**
		       * Returns true as soon as one of the seven day boxes is checked; the all-days box is
		       * not counted.
		       */
		      private boolean anyWeekdayChecked()
		      {
		    	  if (mondayBox.isChecked()) return true;
		    	  if (tuesdayBox.isChecked()) return true;
		    	  if (wednesdayBox.isChecked()) return true;
		    	  if (thursdayBox.isChecked()) return true;
		    	  if (fridayBox.isChecked()) return true;
		    	  if (saturdayBox.isChecked()) return true;
		    	  if (sundayBox.isChecked()) return true;
		    	   
		    	  return false;
		      }
		      private void syncAllDays()
		      {
		    	  // All-days becomes checked only when all seven are; unticking any one day, such
		    	  // as Friday from a full week, clears it.
		    	  boolean all = true;
		    	  if (! mondayBox.isChecked()) all = false;
		    	  if (! tuesdayBox.isChecked()) all = false;
		    	  if (! wednesdayBox.isChecked()) all = false;
		    	  if (! thursdayBox.isChecked()) all = false;
		    	  if (! fridayBox.isChecked()) all = false;
		    	  if (! saturdayBox.isChecked()) all = false;
		    	  if (! sundayBox.isChecked()) all = false;
		    	  
		    	  if (all)
		    		  allDaysBox.setChecked(true);
		    	  else
		    		  allDaysBox.setChecked(false);
		      }

		      @Override
		  	public void onBackPressed()
		      {
		  	  
		      	
		      	// The views keep their states after super.onBackPressed, so the reads below still
		      	// work. The day boxes and the enable flag are stored only here, so leaving another
		      	// way drops those changes.
		      	super.onBackPressed();
		    	
		      	Model.get(appContext).regular.timeMode.all = allDaysBox.isChecked();
		      	Model.get(appContext).regular.timeMode.mon = mondayBox.isChecked();
		      	Model.get(appContext).regular.timeMode.tue = tuesdayBox.isChecked();
		      	Model.get(appContext).regular.timeMode.wed = wednesdayBox.isChecked();
		      	Model.get(appContext).regular.timeMode.thu = thursdayBox.isChecked();
		      	Model.get(appContext).regular.timeMode.fri = fridayBox.isChecked();
		      	Model.get(appContext).regular.timeMode.sat = saturdayBox.isChecked();
		      	Model.get(appContext).regular.timeMode.sun = sundayBox.isChecked();
		      	
		      	// The enable flag goes to AppSettings, while the day flags above go into the
		      	// shared model.
		      	AppSettings.setRegularMode(appContext, enableBox.isChecked());
		    
		      }
	
	}
