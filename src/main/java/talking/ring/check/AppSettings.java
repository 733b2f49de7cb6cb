/*
 * Static getters and setters that persist app settings in two SharedPreferences stores: the
 * Bluetooth flag lives in the default preferences file, and everything else lives in a private
 * file named after this class. Each setter opens an editor, writes one key and calls commit, which
 * writes synchronously before returning, so a getter called afterwards sees the new value. Each
 * getter supplies its own default for a key never written, so those defaults are the effective
 * first-run settings. Keys are plain string literals, so renaming one orphans any value already
 * stored under the old name.
 */
package talking.ring.check;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Хранилище настроек приложения
 */
public class AppSettings {

    /**
     * The file name comes from the class's simple name, so renaming the class switches to a new,
     * empty file and every value falls back to its default.
     */
    private static String PREFS_NAME = AppSettings.class.getSimpleName();

    // Общее

    //---Bluetooth
    public static void setBluetoothEnabled(Context context, boolean enabled) {
        // Unlike the other settings, this flag is stored in the default preferences file, so it
        // has to be read through isBluetoothEnabled or that same file, not through PREFS_NAME.
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean("btEnable", enabled);
        ed.commit();
    }

    public static boolean isBluetoothEnabled(Context context) {
        // Надо уточнить. Значение по умолчанию
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, so Bluetooth counts as enabled until false is written.
        return sPref.getBoolean("btEnable", true);
    }

    //--- Запускающий слайд-шоу диалог
    public static void dismissStartTutor(Context context) {
        // Once dismissed, the start tutorial stays hidden, because nothing here sets it back to
        // true.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("StartTutorDialog", false);
        editor.commit();
    }

    public static boolean shouldShowStartTutor(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so the start tutorial shows until dismissStartTutor stores false.
        return settings.getBoolean("StartTutorDialog", true);
    }

    public static void setTempMode(Context context, boolean tempMode) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("TempMode", tempMode);
        editor.commit(); // Apply the edits!
    }

    public static boolean isTempMode(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // TempMode, ContactModeUp and RegularMode all default to false and are stored under
        // separate keys, and nothing here keeps them mutually exclusive.
        return settings.getBoolean("TempMode", false);
    }

    public static void setContactModeUp(Context context, boolean contactModeUp) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("ContactModeUp", contactModeUp);
        editor.commit(); // Apply the edits!
    }

    public static boolean isContactModeUp(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean("ContactModeUp", false);
    }

    public static void setRegularMode(Context context, boolean regularMode) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("RegularMode", regularMode);
        editor.commit(); // Apply the edits!
    }

    public static boolean isRegularMode(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean("RegularMode", false);
    }

    /**
     * Stored exactly as given with no clamping, so a value above getMaxMicSensitivity (4000) or
     * below zero is kept as is.
     */
    public static void setMicSensitivity(Context context, int sens) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("MicSens", sens);
        editor.commit(); // Apply the edits!
    }

    public static int getMicSensitivity(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The default of 2000 is half of the 4000 maximum.
        return settings.getInt("MicSens", 2000);
    }

    /**
     * Fixed bound, not persisted, and it needs no Context.
     */
    public static int getMaxMicSensitivity() {
        return 4000;
    }

    public static void setShakeSensitivity(Context context, int sens) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("ShakeSens", sens);
        editor.commit(); // Apply the edits!
    }

    public static int getShakeSensitivity(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The default of 4 is a quarter of the fixed maximum of 16 from getMaxShakeSensitivity.
        return settings.getInt("ShakeSens", 4);
    }

    /**
     * Constant upper bound for shake sensitivity; never stored.
     */
    public static int getMaxShakeSensitivity() {
        return 16;
    }

    // Winter mode settings

    // Включен ли зимний режим
    public static boolean isWinterMode(Context context) {
        // True as soon as any winter mode flag is set, because evaluation stops at the first true.
        // Every flag defaults to false, so with nothing stored this returns false. The
        // WinterOptUnswer and WinterOptSilent options are not consulted.
        return isWinterModeAll(context) ||
                isWinterModeAuto(context) ||
                isWinterModeHard(context) ||
                isWinterModeSoft(context) ||
                isWinterModeManual(context) ||
                isWinterModeAuto(context) ||
                isWinterModeSilent(context);
    }

    public static void setWinterModeAll(Context context, boolean isWinterModeAll) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("WinterModeAll", isWinterModeAll);
        editor.commit(); // Apply the edits!
    }

    public static boolean isWinterModeAll(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean("WinterModeAll", false);
    }

    public static void setWinterModeAuto(Context context, boolean isWinterModeAuto) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The key is spelled WinterModeAvto, and isWinterModeAuto reads the same spelling, so both
        // must change together or the stored value is lost.
        editor.putBoolean("WinterModeAvto", isWinterModeAuto);
        editor.commit(); // Apply the edits!
    }

    public static boolean isWinterModeAuto(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean("WinterModeAvto", false);
    }

    public static void setWinterModeHard(Context context, boolean isWinterModeHard) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("WinterModeHard", isWinterModeHard);
        editor.commit(); // Apply the edits!
    }

    public static boolean isWinterModeHard(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean("WinterModeHard", false);
    }

    public static void setWinterModeSoft(Context context, boolean isWinterModeSoft) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("WinterModeSoft", isWinterModeSoft);
        editor.commit(); // Apply the edits!
    }

    public static boolean isWinterModeSoft(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean("WinterModeSoft", false);
    }

    /**
     * Each winter flag is independent: setting one to true does not clear the others, so several
     * can be on at once, and isWinterMode stays true until all of them are false.
     */
    public static void setWinterModeManual(Context context, boolean isWinterModeManual) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("WinterModeManual", isWinterModeManual);
        editor.commit(); // Apply the edits!
    }

    public static boolean isWinterModeManual(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean("WinterModeManual", false);
    }

    public static void setWinterModeSilent(Context context, boolean isWinterModeSilent) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("WinterModeSilent", isWinterModeSilent);
        editor.commit(); // Apply the edits!
    }

    public static boolean isWinterModeSilent(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean("WinterModeSilent", false);
    }

    public static void setWinterOptUnanswered(Context context, boolean optUnanswered) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The key is WinterOptUnswer and must match the one read in isWinterOptUnanswered.
        editor.putBoolean("WinterOptUnswer", optUnanswered);
        editor.commit(); // Apply the edits!
    }

    public static boolean isWinterOptUnanswered(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Unlike the winter mode flags, this option defaults to true, so it is on until it is
        // explicitly turned off.
        return settings.getBoolean("WinterOptUnswer", true);
    }

    public static void setWinterOptSilent(Context context, boolean optSilent) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("WinterOptSilent", optSilent);
        editor.commit(); // Apply the edits!
    }

    public static boolean isWinterOptSilent(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean("WinterOptSilent", false);
    }

    // Contact Mode

    public static void setContactMode(Context context, boolean isContactMode) {
        // ContactMode and ContactModeUp are separate keys, so setting one leaves the other
        // unchanged.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("ContactMode", isContactMode);
        editor.commit(); // Apply the edits!
    }

    public static boolean isContactMode(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean("ContactMode", false);
    }

    // Premium

    public static boolean hasPremium(Context context) {
        // Same result as isPremium, because both read the Premium key.
        return isPremium(context);
    }

    public static void setPremium(Context context) {
        // Mode 0 is the value of Context.MODE_PRIVATE, so this opens the same private file as the
        // other setters.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Always writes true, and no method here clears Premium, so once it is granted it persists
        // until the app's data is cleared.
        editor.putBoolean("Premium", true);
        editor.commit(); // Apply the edits!
    }

    public static boolean isPremium(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        return settings.getBoolean("Premium", false);
    }

    public static void setWifiUnlock(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Like Premium, WifiUnlock can only be switched on here.
        editor.putBoolean("WifiUnlock", true);
        editor.commit(); // Apply the edits!
    }

    public static boolean isWifiUnlock(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        return settings.getBoolean("WifiUnlock", false);
    }

    public static void setRestoreTransactions(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        // One-way flag read back by isRestoreTransactions, and nothing here resets it.
        editor.putBoolean("RestoreTransactions", true);
        editor.commit(); // Apply the edits!
    }

    public static boolean isRestoreTransactions(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        return settings.getBoolean("RestoreTransactions", false);
    }

    // Widget style

    public static void setWidgetStyle(Context context, String style) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("WidgetStyle", style);
        editor.commit(); // Apply the edits!
    }

    public static String getWidgetStyle(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Falls back to style3 when nothing is saved. Any string passed to setWidgetStyle is
        // stored without checking it against known styles.
        return settings.getString("WidgetStyle", "style3");
    }

    // Widget Label
    public static void setShowWidgetLabel(Context context, boolean showWidgetLabel) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("ShowWidgetLabel", showWidgetLabel);
        editor.commit(); // Apply the edits!
    }

    public static boolean isShowWidgetLabel(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The label shows by default.
        return preferences.getBoolean("ShowWidgetLabel", true);
    }

    // Widget Background
    public static void setWidgetStyleBg(Context context, int widgetId, int styleId) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // One key per widget, built by appending the widget id to the prefix. For example, widget
        // 17 uses WidgetStyleBg17, so each widget keeps its own background.
        editor.putInt("WidgetStyleBg" + widgetId, styleId);
        editor.commit(); // Apply the edits!
    }

    public static int getWidgetStyleBg(Context context, int widgetId) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 0 for a widget with no saved background. Entries for old widget ids stay in the
        // file, because nothing here removes them.
        return preferences.getInt("WidgetStyleBg" + widgetId, 0);
    }
}
