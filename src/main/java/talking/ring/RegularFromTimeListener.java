/*
 * Stores the start of the regular-mode time window picked in a TimePickerDialog.
 */
package talking.ring;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import talking.ring.model.Model;
import talking.ring.model.TimeMode;
import talking.ring.check.AppSettings;

final class RegularFromTimeListener implements TimePickerDialog.OnTimeSetListener {

    final RegularActivity activity;
    RegularFromTimeListener(RegularActivity activity) { this.activity = activity; }

    /**
     * A new start equal to the end time is ignored so the window never has zero length. Example:
     * with end 22:00, picking 22:00 changes nothing, while 21:30 is stored, switches regular mode
     * on and ticks the checkbox.
     */
    @Override
    public void onTimeSet(TimePicker view, int from_h, int from_m) { TimeMode timeMode = Model.get(activity.appContext).regular.timeMode; if (from_h != timeMode.to_h || from_m != timeMode.to_m
    ) {
        timeMode.from_h = from_h;
        timeMode.from_m = from_m;
        AppSettings.setRegularMode(activity.appContext, true);
        activity.enableBox.setChecked(true);
        activity.updateLabels();
    }}
}
