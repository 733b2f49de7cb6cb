/*
 * Stores the end of the regular-mode time window picked in a TimePickerDialog.
 */
package talking.ring;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import talking.ring.model.Model;
import talking.ring.model.TimeMode;
import talking.ring.check.AppSettings;

final class RegularToTimeListener implements TimePickerDialog.OnTimeSetListener {
    final RegularActivity activity;
    RegularToTimeListener(RegularActivity activity) { this.activity = activity; }

    /**
     * A new end equal to the start time is ignored so the window never has zero length. Example:
     * with start 07:00, picking 07:00 changes nothing, while 08:00 is stored, switches regular
     * mode on and ticks the checkbox.
     */
    @Override
    public void onTimeSet(TimePicker view, int to_h, int to_m) { TimeMode timeMode = Model.get(activity.appContext).regular.timeMode; if (to_h != timeMode.from_h || to_m != timeMode.from_m
    ) {
        timeMode.to_h = to_h;
        timeMode.to_m = to_m;
        AppSettings.setRegularMode(activity.appContext, true);
        activity.enableBox.setChecked(true);
        activity.updateLabels();
    }}
}
