/*
 * Screen for the automatic mode driven by ambient noise. onCreate starts NoiseMeter and a
 * repeating timer task that reports through the progress handler, while two pickers choose the
 * ring modes for the low and high levels and return their choice through their own handlers. The
 * seek bar holds microphone sensitivity and is saved when leaving by back. Both back and destroy
 * stop the meter and cancel the timer.
 */
package talking.ring;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import java.util.Timer;

import talking.ring.check.AppSettings;
import talking.ring.model.Model;
import talking.ring.noise.NoiseMeter;
import talking.ring.picker.RingModePicker;

public class AvtoActivity extends BaseActivity {

	private String TAG = AvtoActivity.class.getSimpleName();

	boolean playing = false;
	public final int maxLevel = 3;

	Handler timerHandler;
	private Handler lowHandler;
	private Handler highHandler;
	
	ProgressBar progressBar;
	private SeekBar seekBar;
	private Button highButton;
	private Button lowButton;
	
	private RingModePicker lowPicker;
	private RingModePicker highPicker;

	/**
	 * Each handler wraps a callback that holds this activity and is bound to the looper of the
	 * thread constructing it.
	 */
	public AvtoActivity() {
		this.timerHandler = new Handler(new AvtoProgressHandler(this));
		this.lowHandler = new Handler(new AvtoLowModeHandler(this));
		this.highHandler = new Handler(new AvtoHighModeHandler(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");

		setContentView(R.layout.avto);
		setupActionBar();

		seekBar = (SeekBar) findViewById(R.id.seekBar);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		lowButton = (Button) findViewById(R.id.btLow);
		highButton = (Button) findViewById(R.id.btHight);
		// Both bars share one maximum, so the live level and the sensitivity slider sit on the
		// same scale.
		seekBar.setMax(AppSettings.getMaxMicSensitivity());
		progressBar.setMax(AppSettings.getMaxMicSensitivity());
		seekBar.setProgress(AppSettings.getMicSensitivity(appContext));
		progressBar.setProgress(0);

		if (!NoiseMeter.start()) {
			showMessage(R.string.AvtoAudiServiceErr);
			// finish goes through onBackPressed (see BaseActivity), so the back handling below
			// saves the slider and stops the meter before the screen closes.
			finish();
		} else {
			// The timer is static and shared by all instances; cancelling the old one keeps a
			// single task running, first after 200 ms and then every 200 ms.
			if (timer != null)
				timer.cancel();
			timer = new Timer();
			timer.schedule(new AvtoTimerTask(this), 200, 200);
			
			playing = true;
			updateButtonTexts();
		}
	}

	static Timer timer;
	
    final void updateButtonTexts() {
		lowButton.setText(Model.get(appContext).avtoLow.getDisplayText(appContext));
		highButton.setText(Model.get(appContext).avtoHight.getDisplayText(appContext));
	}

	public void btLow(View v) {
		// The picker is built on the first tap and reused; onDestroy dismisses it.
		if(lowPicker==null) lowPicker = new RingModePicker(this.activityRef, this.lowHandler);
		lowPicker.show(Model.get(appContext).avtoLow.type);
	}

	public void btHight(View v) {
		if(highPicker==null) highPicker = new RingModePicker(this.activityRef, this.highHandler);
		highPicker.show(Model.get(appContext).avtoHight.type);
	}

	@Override
	public void onBackPressed() {
		// Sensitivity is saved here rather than in onDestroy, so the slider value persists only
		// when leaving through back or finish.
		AppSettings.setMicSensitivity(appContext, seekBar.getProgress());
		NoiseMeter.stop();
		playing = false;
		if (timer != null)
			timer.cancel();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(lowPicker!=null) lowPicker.dismiss();
		if(highPicker!=null) highPicker.dismiss();
		// A destroy without Back, such as a configuration change, stops the meter and timer too.
		NoiseMeter.stop();
		playing = false;
		if (timer != null)
			timer.cancel();
	}
}
