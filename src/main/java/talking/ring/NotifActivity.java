/*
 * Edits notification settings for five modes (avto, hard, soft, manual, silent), each with a
 * volume bar and a vibrate box. onCreate binds the views and scales every bar to the music
 * stream's maximum volume. onResume labels the boxes, ticks the track box when NotifService has a
 * shared instance, and loads the bars from Model's notifMode. onPause writes every bar and box
 * back into that same notifMode object. btTrack and btReset are click handlers: one opens
 * accessibility settings, the other restores the mode values.
 */
package talking.ring;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import talking.ring.model.Model;
import talking.ring.model.NotifMode;
import talking.ring.service.NotifService;

public class NotifActivity extends BaseActivity
{
  
String tag = NotifActivity.class.getSimpleName();
CheckBox trackBox;
      private SeekBar avtoVolumeBar;
      private SeekBar hardVolumeBar;
      private SeekBar softVolumeBar;
      private SeekBar manualVolumeBar;
      private SeekBar silentVolumeBar;
      CheckBox avtoVibroBox;
      CheckBox hardVibroBox;
      CheckBox softVibroBox;
      CheckBox manualVibroBox;
      CheckBox silentVibroBox;
      
      @Override
  protected void onCreate (Bundle savedInstanceState)
  {   
    Log.d(tag,"onCreate");
    super.onCreate (savedInstanceState);
    setContentView (R.layout.notif);
	setupActionBar ();
    
    trackBox = (CheckBox)findViewById(R.id.checkBox1);
    
    avtoVibroBox = (CheckBox)findViewById(R.id.checkBox2);
    hardVibroBox = (CheckBox)findViewById(R.id.checkBox3);
    softVibroBox = (CheckBox)findViewById(R.id.checkBox4);
    manualVibroBox = (CheckBox)findViewById(R.id.checkBox5);
    silentVibroBox = (CheckBox)findViewById(R.id.checkBox6);
    
    avtoVolumeBar = (SeekBar)findViewById(R.id.seekBar1);
    hardVolumeBar = (SeekBar)findViewById(R.id.seekBar2);
    softVolumeBar = (SeekBar)findViewById(R.id.seekBar3);
    manualVolumeBar = (SeekBar)findViewById(R.id.seekBar4);
    silentVolumeBar = (SeekBar)findViewById(R.id.seekBar5);
    
    AudioManager am = (AudioManager)appContext.getSystemService(Context.AUDIO_SERVICE);
    // Bars are scaled to the music stream's range, and a SeekBar clamps progress to its max, so
    // this runs before updateViews; a stored volume of 20 with a max of 15 shows as 15, and
    // onPause then stores 15.
    int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    avtoVolumeBar.setMax( max );
    hardVolumeBar.setMax( max );
    softVolumeBar.setMax( max );
    manualVolumeBar.setMax( max );
    silentVolumeBar.setMax( max );
    
    }
  /**
   * Copies the five volume and vibrate pairs from the shared notifMode into the views; called on
   * resume and after a reset, since onPause only copies the other way.
   */
  private void updateViews ()
  {
    NotifMode n = Model.get(appContext).notifMode;
    
    avtoVolumeBar.setProgress( n.avtoVolume );
    avtoVibroBox.setChecked( n.avtoVibro );
    
    hardVolumeBar.setProgress( n.hardVolume );
    hardVibroBox.setChecked( n.hardVibro );
    
    softVolumeBar.setProgress( n.softVolume );
    softVibroBox.setChecked( n.softVibro );
    
    manualVolumeBar.setProgress( n.manualVolume );
    manualVibroBox.setChecked( n.manualVibro );
    
    silentVolumeBar.setProgress( n.silentVolume );
    silentVibroBox.setChecked( n.silentVibro );
    
    
    
    }
  
  @Override
  protected void onResume ()
  {
    super.onResume ();
	trackBox.setText (R.string.NotificationsTrack);
    avtoVibroBox.setText (R.string.NotifVibro);
    hardVibroBox.setText (R.string.NotifVibro);
    softVibroBox.setText (R.string.NotifVibro);
    manualVibroBox.setText (R.string.NotifVibro);
    silentVibroBox.setText (R.string.NotifVibro);
    
    
       
    // The track box mirrors whether NotifService has a shared instance, recomputed on every
    // resume, so returning from the accessibility settings refreshes it.
    NotifService sharedInstance = NotifService.getSharedInstance();
    boolean serviceRunning = ( sharedInstance != null );
    if (serviceRunning) trackBox.setChecked(true);
    else trackBox.setChecked(false);
    
    updateViews ();
    
  }
@Override
protected void onPause ()
{
  super.onPause ();
  // Writes straight into the model object that updateViews reads, so the next updateViews shows
  // these positions; no separate save call is made here.
  NotifMode notifMode = Model.get(appContext).notifMode;
  
  notifMode.avtoVolume = avtoVolumeBar.getProgress();
  notifMode.avtoVibro = avtoVibroBox.isChecked();
  
  
  notifMode.hardVolume = hardVolumeBar.getProgress();
  notifMode.hardVibro = hardVibroBox.isChecked();
  
  notifMode.softVolume = softVolumeBar.getProgress();
  notifMode.softVibro = softVibroBox.isChecked();
  
  notifMode.manualVolume = manualVolumeBar.getProgress();
  notifMode.manualVibro = manualVibroBox.isChecked();
  
  notifMode.silentVolume = silentVolumeBar.getProgress();
  notifMode.silentVibro = silentVibroBox.isChecked();
}
public void btTrack (View view)
{
  // Picks one of two tutorial messages depending on whether the service is running, then opens the
  // system accessibility settings; the track box is updated on the next onResume.
  NotifService sharedInstance = NotifService.getSharedInstance();
  boolean serviceRunning = ( sharedInstance != null );
  if (serviceRunning)
    showMessage (R.string.NotifTutorial2);
  else
    showMessage (R.string.NotifTutorial1);
  
  startActivity(new Intent (android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS));
}

public void btReset (View view)
{
  // updateViews must follow the reset, or the next onPause would copy the old bar positions back
  // over the reset values.
  Model.get(appContext).notifMode.resetNotifMode(appContext);
  updateViews();
}
public void btAvtoVibro (View view)
{
}
public void btHardVibro (View view)
{
}
public void btSoftVibro (View view)
{
}
public void btManualVibro (View view)
{
}
public void btSilentVibro (View view)
{
}
}
