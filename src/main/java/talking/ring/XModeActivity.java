/*
 * Edits the 30-step ring sequence of the static ringMode, which must be set before the activity
 * starts. Fifteen vertical bars each show an even step's volume and vibration flag, and a range
 * bar shows the first run of flash steps. Saving writes the bars back, fills each odd step from
 * its neighbours and rewrites every flash flag from the range; reset reloads defaults. Each bar's
 * saved state is the baseline for detecting unsaved changes, which the save button and back both
 * check before prompting.
 */
package talking.ring;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import talking.ring.model.RingItem;
import talking.ring.model.RingMode;
import talking.ring.widget.HorizontalTune;
import talking.ring.widget.VerticalTune;

public class XModeActivity extends BaseActivity {

    public static RingMode ringMode;

    private VerticalTune volumeBar1;
    private VerticalTune volumeBar2;
    private VerticalTune volumeBar3;
    private VerticalTune volumeBar4;
    private VerticalTune volumeBar5;
    private VerticalTune volumeBar6;
    private VerticalTune volumeBar7;
    private VerticalTune volumeBar8;
    private VerticalTune volumeBar9;
    private VerticalTune volumeBar10;
    private VerticalTune volumeBar11;
    private VerticalTune volumeBar12;
    private VerticalTune volumeBar13;
    private VerticalTune volumeBar14;
    private VerticalTune volumeBar15;
    /**
     * Bar k stands for ring step 2k.
     */
    VerticalTune[] volumeBars;

    private HorizontalTune flashRangeBar;

    private String logTag = XModeActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(logTag, "onCreate");

        //Init activity
        setContentView(R.layout.xmode);

        setupActionBar();

        //Finds elements
        volumeBar1 = (VerticalTune) findViewById(R.id.bar1);
        volumeBar2 = (VerticalTune) findViewById(R.id.bar2);
        volumeBar3 = (VerticalTune) findViewById(R.id.bar3);
        volumeBar4 = (VerticalTune) findViewById(R.id.bar4);
        volumeBar5 = (VerticalTune) findViewById(R.id.bar5);
        volumeBar6 = (VerticalTune) findViewById(R.id.bar6);
        volumeBar7 = (VerticalTune) findViewById(R.id.bar7);
        volumeBar8 = (VerticalTune) findViewById(R.id.bar8);
        volumeBar9 = (VerticalTune) findViewById(R.id.bar9);
        volumeBar10 = (VerticalTune) findViewById(R.id.bar10);
        volumeBar11 = (VerticalTune) findViewById(R.id.bar11);
        volumeBar12 = (VerticalTune) findViewById(R.id.bar12);
        volumeBar13 = (VerticalTune) findViewById(R.id.bar13);
        volumeBar14 = (VerticalTune) findViewById(R.id.bar14);
        volumeBar15 = (VerticalTune) findViewById(R.id.bar15);
        flashRangeBar = (HorizontalTune) findViewById(R.id.twoSeekBar1);

        //Init arrays
        volumeBars = new VerticalTune[]{volumeBar1, volumeBar2, volumeBar3, volumeBar4, volumeBar5, volumeBar6, volumeBar7,
                volumeBar8, volumeBar9, volumeBar10, volumeBar11, volumeBar12, volumeBar13, volumeBar14, volumeBar15};

        //Flash
        flashRangeBar.showFlickerMessage();
        flashRangeBar.enableFlash();

        // Without a camera flash the range bar is only hidden; its edges are still read and saved.
        if (!(getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)))
            flashRangeBar.setVisibility(View.GONE);

        populateBars();
    }

    private void populateBars() {
        AudioManager audio = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        // Bar maximum is the music stream's maximum volume, so the stored ring volumes share that
        // scale.
        int ringMaxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Only even steps get a bar: step 6 goes to bar 3 with label 6, and the last bar, step 28,
        // is labelled 28+ because saving also copies it to step 29.
        for (int i = 0; i < 30; i++) {
            if (i % 2 == 0) {
                RingItem ringItem = ringMode.ring.get(i);

                volumeBars[i / 2].setMaxValue(ringMaxVolume);

                if (i != 28) {
                    volumeBars[i / 2].setLabel(i + "");
                } else {
                    volumeBars[i / 2].setLabel((i) + "+");
                }

                volumeBars[i / 2].setValue(ringItem.ringVolume);
                volumeBars[i / 2].setToggleState(ringItem.isVibroOn);
            }
        }

        // Flash edges come from the first run of flash items. Low is its first index; high is its
        // last, as saving takes both edges inclusively, or 29 if the run reaches the end. For
        // example, flash on items 5 to 9 gives low 5 and high 9. With no flash, both edges stay
        // 14, and equal edges mean "no flash" when saving.
        int flashLowEdge = 14;
        int flashHighEdge = 14;
        // True until the first flash step is found.
        boolean lastEmpty = true;
        boolean rangeClosed = false;

        // Only the first run counts; the break ends the scan at its end, so later runs are not
        // shown.
        for (int i = 0; i < 30; i++) {
            RingItem ringItem = ringMode.ring.get(i);

            if (ringItem.isFlash && lastEmpty) {
                flashLowEdge = i;
                lastEmpty = false;
            }

            //First item without flash after the flash range: the one before it ends the range
            if (!ringItem.isFlash && !lastEmpty) {
                flashHighEdge = i - 1;
                rangeClosed = true;
                break;
            }
        }

        //Flash lasts up to the last item
        if (!lastEmpty && !rangeClosed)
            flashHighEdge = 29;

        flashRangeBar.setLowProgress(flashLowEdge);
        flashRangeBar.setHighProgress(flashHighEdge);

        //Mark bars as saved
        refreshBars();
    }

    /**
     * True if any bar or the range bar differs from its last saved state; the range check sits
     * inside the loop, so it is made on the first pass.
     */
    private boolean hasUnsavedChanges() {
        boolean hasChanges = false;

        for (int i = 0; i < 15; i++) {
            if (volumeBars[i].hasChanged() || flashRangeBar.hasProgressChanged()) {
                hasChanges = true;
                break;
            }
        }

        return hasChanges;
    }

    /**
     * Snapshots each bar's value and the range as the baseline hasChanged compares against.
     */
    private void refreshBars() {
        for (int i = 0; i < 15; i++)
            volumeBars[i].saveState();

        flashRangeBar.saveProgress();
    }

    public void btDef(View view) {
        new AlertDialog.Builder(XModeActivity.this)
                .setMessage(getString(R.string.sResetToDef))
                .setPositiveButton(getString(R.string.sYes), new XModeResetClickListener(this))
                .setNegativeButton(getString(R.string.sNo), null).show();
    }

    /**
     * populateBars ends by saving the bars' state, so freshly loaded defaults do not count as
     * unsaved.
     */
    public final void resetToDefaults() {
        ringMode.resetRing(appContext);
        populateBars();
    }

    public void btSave(View view) {
        // With no changes the save button does nothing.
        if (hasUnsavedChanges()) {
            new AlertDialog.Builder(XModeActivity.this)
                    .setMessage(getString(R.string.sSaveNewData))
                    .setPositiveButton(getString(R.string.sYes), new XModeSaveClickListener(this))
                    .setNegativeButton(getString(R.string.sNo), null).show();
        }
    }

    /**
     * Writes the bars into ringMode's ring items, then marks the bars saved.
     */
    public final void saveBarsToRing() {
        //Save ringtone volume
        for (int i = 0; i < 30; i++) {
            if (i % 2 == 0) {
                ringMode.ring.get(i).ringVolume = volumeBars[i / 2].getValue();

                if (i != 28) {
                    // An odd step gets the integer mean of its two bars: bar 3 at 4 and bar 4 at 7
                    // give step 7 a volume of 5.
                    ringMode.ring.get(i + 1).ringVolume = (volumeBars[i / 2].getValue() + volumeBars[i / 2 + 1].getValue()) / 2;
                } else {
                    // Step 29 has no bar after it, so it copies step 28.
                    ringMode.ring.get(i + 1).ringVolume = volumeBars[i / 2].getValue();
                }

                ringMode.ring.get(i).isVibroOn = volumeBars[i / 2].getToggleState();
                // Both steps of a pair share the even bar's vibration toggle.
                ringMode.ring.get(i + 1).isVibroOn = volumeBars[i / 2].getToggleState();
            }
        }

        int start = flashRangeBar.getLowProgress();
        int end = flashRangeBar.getHighProgress();

        // A one-step range, with low equal to high, clears every flag; otherwise low 5 and high 9
        // flash steps 5 to 9 inclusive and clear the rest.
        if (start != end) {
            //Save flash
            for (int i = 0; i < 30; i++) {
                if (i >= start && i <= end) {
                    ringMode.ring.get(i).isFlash = true;
                } else {
                    ringMode.ring.get(i).isFlash = false;
                }
            }
        } else {
            for (int i = 0; i < 30; i++)
                ringMode.ring.get(i).isFlash = false;
        }

        //Mark bars as saved
        refreshBars();

        //Log
        for(int i=0; i<30; i++) {
            Log.d(logTag, i + "ringVolume:" + ringMode.ring.get(i).ringVolume + ",isVibroOn:" + ringMode.ring.get(i).isVibroOn + ",isFlash:" + ringMode.ring.get(i).isFlash);
        }
    }

    /**
     * Gives the dialog listeners the plain back behaviour, which they cannot reach with super from
     * outside.
     */
    final void superOnBackPressed() { super.onBackPressed(); }

    @Override
    public void onBackPressed() {
        // With unsaved changes back opens a prompt instead of leaving, handing yes and no to the
        // save-and-leave and discard listeners.
        if (hasUnsavedChanges()) {
            new AlertDialog.Builder(XModeActivity.this)
                    .setMessage(getString(R.string.sSaveNewData))
                    .setPositiveButton(getString(R.string.sYes), new XModeSaveAndLeaveClickListener(this))
                    .setNegativeButton(getString(R.string.sNo), new XModeDiscardClickListener(this)).show();
        } else {
            super.onBackPressed();
        }
    }
}
