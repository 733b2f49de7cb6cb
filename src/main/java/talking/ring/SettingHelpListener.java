/*
 * Preference click listener that shows eleven help page drawables in an image choice dialog, each
 * paired with the same scale factor, and reports the click as handled.
 */
package talking.ring;

import android.preference.Preference;

import braviren.lib.dialog.ImageChoiceDialog;

final class SettingHelpListener implements Preference.OnPreferenceClickListener {
    
    final SettingActivity activity;
    
    SettingHelpListener(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        int[] images = new int[] { R.drawable.help_p1, R.drawable.help_p2,
                R.drawable.help_p3, R.drawable.help_p4, R.drawable.help_p5,
                R.drawable.help_p6, R.drawable.help_p7, R.drawable.help_p8,
                R.drawable.help_p9, R.drawable.help_p10, R.drawable.help_p11 };
        // One scale value per image, in the same order, so this array must stay the same length as
        // images (eleven each).
        float[] scale = new float[] { 0.634F, 0.634F, 0.634F, 0.634F, 0.634F,
                0.634F, 0.634F, 0.634F, 0.634F, 0.634F, 0.634F };
        // No title value is passed (null); the final string is handed to the dialog unchanged.
        ImageChoiceDialog.show(activity.activityRef, null, images, scale, "x0_UqGOXNp4");
        return true;
    }
}
