/*
 * Turns the setup dialog's answers into actions: for step N, Yes calls stepNYes and No calls
 * stepNNo, found through the prefix and target given below. Most Yes steps open that step's screen
 * through launchActivityForResult. No shows the same setupDialog again. The dialog object is
 * created by TabMasterHandler and shared with it. The mode steps share XModeActivity.ringMode with
 * SettingSilentModeListener. Steps run from 0 to 13, and step 13 No is the only path in this class
 * to onSetupFinished.
 */
package talking.ring;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import braviren.lib.dialog.ReflectiveCallbackHandler;
import talking.ring.check.AppSettings;
import talking.ring.model.Model;

// The public stepNYes/stepNNo methods are looked up by name using the "step" prefix.
final class TabSetupStepHandler extends ReflectiveCallbackHandler {
    
    /**
     * Gives every step its context, the shared setupDialog and the launch helpers.
     */
    final TabActivity activity;
    
    TabSetupStepHandler(TabActivity activity) {
        this.activity = activity;
    }

    /**
     * Renaming this prefix or any stepN method breaks the lookup without any error at compile
     * time, because nothing calls the methods directly.
     */
    @Override
    protected final String getMethodPrefix() {
        return "step";
    }

    @Override
    protected final ReflectiveCallbackHandler getTarget() {
        // Callbacks are resolved on this object itself.
        return this;
    }
    
    /**
     * Steps 0 to 3 assign the static ring mode before XModeActivity starts, because the activity
     * is launched with that mode.
     */
    public final void step0Yes() {
        XModeActivity.ringMode = Model.get(activity.appContext).hard;
        // All four mode steps launch the same class with no extras, so only ringMode tells the
        // launches apart.
        activity.launchActivityForResult(XModeActivity.class);
    }
    
    /**
     * Each No answer reopens the same setup dialog, except in step 13.
     */
    public final void step0No() {
        // Needs setupDialog already set by TabMasterHandler; a null field would throw a
        // NullPointerException here and in the other No steps.
        activity.setupDialog.show();
    }

    public final void step1Yes() {
        XModeActivity.ringMode = Model.get(activity.appContext).soft;
        activity.launchActivityForResult(XModeActivity.class);
    }
    
    public final void step1No() {
        activity.setupDialog.show();
    }

    public final void step2Yes() {
        XModeActivity.ringMode = Model.get(activity.appContext).manual;
        activity.launchActivityForResult(XModeActivity.class);
    }
    
    public final void step2No() {
        activity.setupDialog.show();
    }

    public final void step3Yes() {
        XModeActivity.ringMode = Model.get(activity.appContext).silent;
        activity.launchActivityForResult(XModeActivity.class);
    }
    
    public final void step3No() {
        activity.setupDialog.show();
    }

    /**
     * Steps 4 to 7 open their screen even without premium and only add a purchase hint afterwards.
     */
    public final void step4Yes() {
        activity.launchActivityForResult(AvtoActivity.class);
        if (!AppSettings.hasPremium(activity.appContext)) {
        	activity.showMessage(R.string.buyForEnable);
        }
    }
    
    public final void step4No() {
        activity.setupDialog.show();
    }

    public final void step5Yes() {
        activity.launchActivityForResult(ContactActivity.class);
        if (!AppSettings.hasPremium(activity.appContext)) {
        	activity.showMessage(R.string.buyForEnable);
        }
    }
    
    public final void step5No() {
        activity.setupDialog.show();
    }

    public final void step6Yes() {
        activity.launchActivityForResult(WiFiActivity.class);
        if (!AppSettings.hasPremium(activity.appContext)) {
        	activity.showMessage(R.string.buyForEnable);
        }
    }
    
    public final void step6No() {
        activity.setupDialog.show();
    }

    public final void step7Yes() {
        activity.launchActivityForResult(WinterActivity.class);
        if (!AppSettings.hasPremium(activity.appContext)) {
        	activity.showMessage(R.string.buyForEnable);
        }
    }
    
    public final void step7No() {
        activity.setupDialog.show();
    }

    /**
     * Unlike the other steps, this opens the system accessibility settings through a plain Intent
     * instead of one of the app's activities.
     */
    public final void step8Yes() {
        // Request code 6001 is also used by step 12, so a result handler cannot tell these two
        // apart by code alone.
        activity.startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), 6001);
    }
    
    public final void step8No() {
        activity.setupDialog.show();
    }

    public final void step9Yes() {
        // Steps 9 to 11 open their screens with no premium check and no extras.
        activity.launchActivityForResult(RegularActivity.class);
    }
    
    public final void step9No() {
        activity.setupDialog.show();
    }

    public final void step10Yes() {
        activity.launchActivityForResult(TempModeActivity.class);
    }
    
    public final void step10No() {
        activity.setupDialog.show();
    }

    public final void step11Yes() {
        activity.launchActivityForResult(StyleActivity.class);
    }
    
    public final void step11No() {
        activity.setupDialog.show();
    }

    /**
     * Steps 12 and 13 differ only in the IS4X1 extra and the request code: true with 6001 here,
     * and false with 6002 in step 13.
     */
    public final void step12Yes() {
        // A new Bundle is built on every call, so each launch carries only this one extra.
        Bundle extras = new Bundle();
        extras.putBoolean("IS4X1", true);
        // Uses the overload with an explicit request code, unlike the launchActivityForResult
        // calls of steps 0 to 11.
        activity.launchActivityForResult(WidgetCnfgActivity.class, extras, 6001);
    }
    
    public final void step12No() {
        activity.setupDialog.show();
    }

    public final void step13Yes() {
        Bundle extras = new Bundle();
        extras.putBoolean("IS4X1", false);
        // The distinct code lets a result handler tell this launch from the one in step 12.
        activity.launchActivityForResult(WidgetCnfgActivity.class, extras, 6002);
    }
    
    /**
     * The last No finishes setup instead of reopening the dialog.
     */
    public final void step13No() {
        activity.onSetupFinished();
    }
}
