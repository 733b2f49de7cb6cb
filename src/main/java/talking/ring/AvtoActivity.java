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
	private Button mButton2;
	private Button mButton;
	
	private RingModePicker lowPlayer;
	private RingModePicker highPlayer;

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
		mButton = (Button) findViewById(R.id.btLow);
		mButton2 = (Button) findViewById(R.id.btHight);
		seekBar.setMax(AppSettings.getMaxMicSensitivity());
		progressBar.setMax(AppSettings.getMaxMicSensitivity());
		seekBar.setProgress(AppSettings.getMicSensitivity(appContext));
		progressBar.setProgress(0);

		if (NoiseMeter.start2() == false) {
			showMessage(R.string.AvtoAudiServiceErr);
			finish();
		} else {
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
		mButton.setText(Model.get(appContext).avtoLow.getDisplayText(appContext));
		mButton2.setText(Model.get(appContext).avtoHight.getDisplayText(appContext));
	}

	public void btLow(View v) {
		if(lowPlayer==null) lowPlayer = new RingModePicker(this.activityRef, this.lowHandler);
		lowPlayer.show(Model.get(appContext).avtoLow.type);
	}

	public void btHight(View v) {
		if(highPlayer==null) highPlayer = new RingModePicker(this.activityRef, this.highHandler);
		highPlayer.show(Model.get(appContext).avtoHight.type);
	}

	@Override
	public void onBackPressed() {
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
		if(lowPlayer!=null) lowPlayer.dismiss();
		if(highPlayer!=null) highPlayer.dismiss();
		// A destroy without Back, such as a configuration change, stops the meter and timer too.
		NoiseMeter.stop();
		playing = false;
		if (timer != null)
			timer.cancel();
	}
}
