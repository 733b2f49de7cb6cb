/*
 * Lets the user tune shake sensitivity on a slider, next to a progress bar on the same scale.
 * onCreate registers a ShakeDetector on the accelerometer with the stored sensitivity as its
 * threshold, then starts a static Timer that runs ShakeTimerTask every 100 ms. A Handler wrapping
 * ShakeProgressHandler and a 32-slot history buffer are kept for those helpers. Back and destroy
 * both cancel the timer and unregister the detector.
 */
package talking.ring;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import java.util.Timer;

import talking.ring.check.AppSettings;
import talking.ring.mode.ShakeDetector;

public class ShakeActivity extends BaseActivity
{
  String tag = ShakeActivity.class.getSimpleName ();
  ProgressBar shakeProgress;
  private SeekBar sensitivityBar;
  private SensorManager sensorManager;
  private Sensor accelerometer;
  final ShakeDetector shakeDetector = new ShakeDetector ();
  /**
   * Static, so a new instance can cancel a timer left by an earlier one; onCreate cancels it
   * before creating the next.
   */
  static Timer shakeTimer;
  boolean running = false;
  public final int shakeCount = 3;
  Handler handler = new Handler( new ShakeProgressHandler (this) );
  /**
   * The newest value sits at index 0; each add pushes the oldest value out of index 31.
   */
  int[] history = new int[32];

  // shifts the history by one and puts the newest value first
  void addToHistory (int value)
  {
    // Shifts from the end backwards so each slot copies its neighbour before that neighbour is
    // overwritten; {5, 3, ...} plus 8 becomes {8, 5, 3, ...}.
    for (int i = history.length - 1; i > 0; i--)
      history[i] = history[i - 1];
    history[0] = value;
  }

  int getHistoryMax ()
  {
    // Starting at 0 means the result is never negative; an all-zero history gives 0.
    int max = 0;
    for (int i = 0; i < history.length; i++)
      if (history[i] > max) max = history[i];
    return max;
  }

  @Override
  protected void onCreate (Bundle savedInstanceState)
  {
    super.onCreate (savedInstanceState);
    Log.d (tag,"onCreate");
    setContentView (R.layout.shake);
    setupActionBar ();
    
    sensitivityBar = (SeekBar)findViewById (R.id.seekBar);
    shakeProgress = (ProgressBar)findViewById (R.id.progressBar);
    // Slider and progress bar share one maximum, so the stored threshold and a reading are
    // compared on the same scale.
    sensitivityBar.setMax ( AppSettings.getMaxShakeSensitivity() );
    shakeProgress.setMax ( AppSettings.getMaxShakeSensitivity() );
    
    sensitivityBar.setProgress ( AppSettings.getShakeSensitivity(appContext) );
    shakeProgress.setProgress (0);
    //--- init shake sensor ---
    sensorManager = (SensorManager)appContext.getSystemService (Context.SENSOR_SERVICE);
    accelerometer = sensorManager.getDefaultSensor (Sensor.TYPE_ACCELEROMETER);
    
    // Without an accelerometer the screen closes before the detector or timer is set up.
    if (accelerometer == null)
    {
      this.showMessage (R.string.ShakeInitErr);
      finish ();
      return;
    }
    else
     {
      shakeDetector.setThreshold ( AppSettings.getShakeSensitivity(appContext));
      sensorManager.registerListener (shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
      for (int i = 0; i  < history.length; i++)
        history[i] = 0;
      if (shakeTimer != null) shakeTimer.cancel ();
		    
	
	    shakeTimer = new Timer ();
	    // Runs first after 100 ms and then every 100 ms, on the Timer's own thread rather than the
	    // UI thread.
	    shakeTimer.schedule (new ShakeTimerTask (this), 100L, 100L );
	    
	    running = true;
     }
    
    
    
  }
  /**
   * The sensitivity is saved only when onBackPressed runs; BaseActivity.finish, used by the up
   * button, comes here too.
   */
  @Override
  public void onBackPressed()
  {
    AppSettings.setShakeSensitivity (appContext, sensitivityBar.getProgress());
    running = false;
    if (shakeTimer != null) shakeTimer.cancel ();
    
    sensorManager.unregisterListener (shakeDetector);
    
    super.onBackPressed();
  }

  /**
   * A destroy that did not come through onBackPressed, such as a configuration change, releases
   * the timer and sensor listener too; the sensitivity is not saved then.
   */
  @Override
  protected void onDestroy ()
  {
    running = false;
    if (shakeTimer != null) shakeTimer.cancel ();
    sensorManager.unregisterListener (shakeDetector);
    super.onDestroy ();
  }
  
}
