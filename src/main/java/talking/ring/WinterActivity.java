/*
 * Edits the winter settings: two radio options, a master enable box and one box per ring mode
 * (auto, hard, soft, manual, silent). onCreate loads every control from AppSettings, the per-mode
 * click handlers do nothing, and all state is written back in onBackPressed. Without premium, that
 * write is followed by clearing every mode flag and showing a buy message; the widget update
 * service is started at the end.
 */
package talking.ring;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import talking.ring.check.AppSettings;
import talking.ring.service.UpdateWidgetService;

public class WinterActivity extends BaseActivity {

    private RadioButton unansweredRadio;
    private RadioButton silentRadio;

    private CheckBox enableBox;
    private CheckBox autoBox;
    private CheckBox hardBox;
    private CheckBox softBox;
    private CheckBox manualBox;
    private CheckBox silentBox;

    private String logTag = WinterActivity.class.getSimpleName();

    /**
     * Set from the OPEN_WINTER_DIALOG extra; when true, back also sends the whole task to the
     * background.
     */
    private boolean openDialogOnLaunch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(logTag, "onCreate");

        //Init activity
        setContentView(R.layout.winter);

        setupActionBar();

        //Find elements
        unansweredRadio = (RadioButton) findViewById(R.id.radioButton1);
        silentRadio = (RadioButton) findViewById(R.id.radioButton2);

        enableBox = (CheckBox) findViewById(R.id.checkBox1);
        autoBox = (CheckBox) findViewById(R.id.checkBox2);
        hardBox = (CheckBox) findViewById(R.id.checkBox3);
        softBox = (CheckBox) findViewById(R.id.checkBox4);
        manualBox = (CheckBox) findViewById(R.id.checkBox5);
        silentBox = (CheckBox) findViewById(R.id.checkBox6);

        //Read settings
        unansweredRadio.setChecked(AppSettings.isWinterOptUnanswered(appContext));
        // Each radio reads its own flag, so both or neither can start checked if the stored flags
        // disagree; the click handlers below keep them exclusive afterwards.
        silentRadio.setChecked(AppSettings.isWinterOptSilent(appContext));

        enableBox.setChecked(AppSettings.isWinterModeAll(appContext));

        autoBox.setChecked(AppSettings.isWinterModeAuto(appContext));

        hardBox.setChecked(AppSettings.isWinterModeHard(appContext));

        softBox.setChecked(AppSettings.isWinterModeSoft(appContext));

        manualBox.setChecked(AppSettings.isWinterModeManual(appContext));

        silentBox.setChecked(AppSettings.isWinterModeSilent(appContext));

        //Read extras
        if(getIntent()!=null)
            openDialogOnLaunch = getIntent().getBooleanExtra("OPEN_WINTER_DIALOG", false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Labels are set again from string resources each time the activity resumes.
        unansweredRadio.setText(R.string.btWinterOptUnswer);
        silentRadio.setText(R.string.btWinterOptSilent);

        enableBox.setText(R.string.WinterEnable);

        autoBox.setText(R.string.btAvto);
        hardBox.setText(R.string.btHard);
        softBox.setText(R.string.btSoft);
        manualBox.setText(R.string.btManual);
        silentBox.setText(R.string.btSilent);
    }

    public void btWinterOptUnswer(View view) {
        unansweredRadio.setChecked(true);
        silentRadio.setChecked(false);
    }

    public void btWinterOptSilent(View view) {
        unansweredRadio.setChecked(false);
        silentRadio.setChecked(true);
    }

    public void btShakeSetting(View view) {
        launchActivity(ShakeActivity.class);
    }

    /**
     * Copies the master box's state to all five mode boxes, so unchecking it clears every mode.
     */
    public void btWinterEnable(View view) {
        if(enableBox.isChecked()) {
            autoBox.setChecked(true);
            hardBox.setChecked(true);
            softBox.setChecked(true);
            manualBox.setChecked(true);
            silentBox.setChecked(true);
        } else {
            autoBox.setChecked(false);
            hardBox.setChecked(false);
            softBox.setChecked(false);
            manualBox.setChecked(false);
            silentBox.setChecked(false);
        }
    }

    /**
     * The per-mode handlers leave the master box unchanged, so it can stay checked while some
     * modes are off.
     */
    public void btWinterAvto(View view) {
    }

    public void btWinterHard(View view) {
    }

    public void btWinterSoft(View view) {
    }

    public void btWinterManual(View view) {
    }

    public void btWinterSilent(View view) {
    }

    @Override
    public void onBackPressed() {
        // moveTaskToBack(true) moves the task even when this activity is not its root.
        if(openDialogOnLaunch)
            moveTaskToBack(true);

        // Finishing does not end this method, so the settings below are still saved after
        // super.onBackPressed().
        super.onBackPressed();

        //Update settings
        AppSettings.setWinterOptUnanswered(appContext, unansweredRadio.isChecked());
        AppSettings.setWinterOptSilent(appContext, silentRadio.isChecked());

        AppSettings.setWinterModeAll(appContext, enableBox.isChecked());

        AppSettings.setWinterModeAuto(appContext, autoBox.isChecked());

        AppSettings.setWinterModeHard(appContext, hardBox.isChecked());

        AppSettings.setWinterModeSoft(appContext, softBox.isChecked());

        AppSettings.setWinterModeManual(appContext, manualBox.isChecked());

        AppSettings.setWinterModeSilent(appContext, silentBox.isChecked());

        //Disable winter modes without premium
        if(!AppSettings.hasPremium(appContext)) {
            AppSettings.setWinterModeAll(appContext, false);
            AppSettings.setWinterModeAuto(appContext, false);
            AppSettings.setWinterModeHard(appContext, false);
            AppSettings.setWinterModeSoft(appContext, false);
            AppSettings.setWinterModeManual(appContext, false);
            AppSettings.setWinterModeSilent(appContext, false);

            showMessage(R.string.buyForEnable);
        }

        // Started last, after every setting above is written.
        appContext.startService(new Intent(appContext, UpdateWidgetService.class));
    }
}
