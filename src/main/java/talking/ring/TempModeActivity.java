/*
 * Edits the temporary ring mode stored in Model.get(appContext).temp, along with two checkboxes
 * for temp mode and contact priority. Each ring mode button writes Model and calls refreshView,
 * which resets all four icons and highlights the selected one. A duration is set either from
 * preset buttons or from a time picker. Leaving through onBackPressed sets the final temp mode
 * flag and starts the widget update service, and the preset buttons call it themselves.
 */
package talking.ring;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import talking.ring.check.AppSettings;
import talking.ring.model.Model;
import talking.ring.model.RingMode;
import talking.ring.model.SelectMode;
import talking.ring.service.UpdateWidgetService;

public class TempModeActivity extends BaseActivity
{
	private String logTag = TempModeActivity.class.getSimpleName();
	
	CheckBox enableBox;
	private CheckBox contactPriorityBox;	
	private TextView timeText;
	
	private ImageView hardIcon, softIcon, manualIcon, silentIcon;
	
	/**
	 * Set from the OPEN_TEMP_DIALOG extra. When true, back also moves the task to the background.
	 */
	private boolean openedAsDialog = false;
	
	/**
	 * Receives the time picked in the dialog opened by btTempVal6.
	 */
	private TimePickerDialog.OnTimeSetListener timeSetListener = new TempModeTimeListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(logTag, "onCreate");
		
		setContentView(R.layout.temp);
		setupActionBar();
		
		enableBox = (CheckBox) findViewById(R.id.checkBox1);
		contactPriorityBox = (CheckBox) findViewById(R.id.checkBox2);
		timeText = (TextView) findViewById(R.id.textView3);
		
		hardIcon = (ImageView) findViewById(R.id.itemHard);
		softIcon = (ImageView) findViewById(R.id.itemSoft);
		manualIcon = (ImageView) findViewById(R.id.itemManual);
		silentIcon = (ImageView) findViewById(R.id.itemSilent);
		
		if (getIntent() != null) {
			openedAsDialog = getIntent().getBooleanExtra("OPEN_TEMP_DIALOG", false);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		enableBox.setText(R.string.TempModeEnable);
		contactPriorityBox.setText(R.string.ContactPriority);
		
		refreshView();
	}
	
	private void refreshView() {		
		enableBox.setChecked(AppSettings.isTempMode(appContext));
		contactPriorityBox.setChecked(AppSettings.isContactModeUp(appContext));
		
		hardIcon.setImageResource(R.drawable.s6_mode_hard);
		softIcon.setImageResource(R.drawable.s6_mode_soft);
		manualIcon.setImageResource(R.drawable.s6_mode_manual);
		silentIcon.setImageResource(R.drawable.s6_mode_silent);
		
		SelectMode mode = Model.get(appContext).temp;
		
		// AVTO has no icon on this screen, so all four icons stay unselected for it.
		if (mode.ringMode.type != RingMode.RING_MODE.AVTO) {
			if (mode.ringMode.type == RingMode.RING_MODE.HARD) {
				hardIcon.setImageResource(R.drawable.s6_mode_hard_sel);
			} else if (mode.ringMode.type == RingMode.RING_MODE.SOFT) {
				softIcon.setImageResource(R.drawable.s6_mode_soft_sel);
			} else if (mode.ringMode.type == RingMode.RING_MODE.MANUAL) {
				manualIcon.setImageResource(R.drawable.s6_mode_manual_sel);
			} else if (mode.ringMode.type == RingMode.RING_MODE.SILENT) {
				silentIcon.setImageResource(R.drawable.s6_mode_silent_sel);
			}
		}
		
		timeText.setText(mode.timeMode.formatTempMode(appContext));
	}
	
	public void btTempModeEnable(View v) {
		// The checkbox state is written at once, but onBackPressed may still turn the flag off
		// when the screen is left.
		AppSettings.setTempMode(appContext, enableBox.isChecked());		
	}
	
	public void btContactPriority(View v) {
		AppSettings.setContactModeUp(appContext, contactPriorityBox.isChecked());		
	}
	
	public void btTo(View v)
	{
		// Opens the same time picker as btTempVal6. The null view is fine because that method does
		// not use its argument.
		btTempVal6(null);
	}
	
	public void btHard(View view) {
		Model.get(appContext).temp.ringMode = Model.get(appContext).hard;
		refreshView();
	}
	
	public void btSoft(View view) {
		Model.get(appContext).temp.ringMode = Model.get(appContext).soft;
		refreshView();
	}
	
	public void btManual(View view) {
		Model.get(appContext).temp.ringMode = Model.get(appContext).manual;
		refreshView();
	}
	
	public void btSilent(View view) {
		Model.get(appContext).temp.ringMode = Model.get(appContext).silent;
		refreshView();
	}
	
	public void btTempVal1(View v)
	{
		// The five presets pass (0,15), (0,30), (1,0), (1,30) and (2,0) to setTmpLast. Each then
		// checks the box so that onBackPressed turns temp mode on, provided the time is still
		// active.
		Model.get(appContext).temp.timeMode.setTmpLast(0, 15);
		enableBox.setChecked(true);		
		onBackPressed();
	}
	
	public void btTempVal2(View v)
	{
		Model.get(appContext).temp.timeMode.setTmpLast(0, 30);
		enableBox.setChecked(true);		
		onBackPressed();
	}
	
	public void btTempVal3(View v)
	{
		Model.get(appContext).temp.timeMode.setTmpLast(1, 0);
		enableBox.setChecked(true);		
		onBackPressed();
	}
	
	public void btTempVal4(View v)
	{
		Model.get(appContext).temp.timeMode.setTmpLast(1, 30);
		enableBox.setChecked(true);		
		onBackPressed();
	}
	
	public void btTempVal5(View v)
	{
		Model.get(appContext).temp.timeMode.setTmpLast(2, 0);
		enableBox.setChecked(true);		
		onBackPressed();
	}
	
	public void btTempVal6(View v)
	{
		// выод диалога времени
		TimePickerDialog picker = new TimePickerDialog(this, timeSetListener, 2, 0, true);		
		picker.setCancelable(false);
		picker.show();
	}
	
	@Override
	public void onBackPressed() 
	{
		// The flag is decided after super.onBackPressed from both conditions. Example: the box is
		// checked but isTempTimeActive is false, so temp mode is set to false and tempEnd is set
		// to -1. Only a checked box together with an active time sets it to true.
		if (openedAsDialog) {
			moveTaskToBack(true);
		}
		
		super.onBackPressed();
		
		if (!enableBox.isChecked() || !Model.get(appContext).temp.timeMode.isTempTimeActive()) {
			AppSettings.setTempMode(appContext, false);			
			Model.get(appContext).temp.timeMode.tempEnd = -1;
		} else {
			AppSettings.setTempMode(appContext, true);
		}
		
		appContext.startService(new Intent(appContext, UpdateWidgetService.class));
	}

}
