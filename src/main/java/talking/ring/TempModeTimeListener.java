/*
 * Time picker callback for the temporary mode: it stores the picked hour and minute in the model's
 * temp time mode, ticks the enable box unless the time is 0:00, and closes the screen.
 */
package talking.ring;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import talking.ring.model.Model;

final class TempModeTimeListener implements TimePickerDialog.OnTimeSetListener {
    
    final TempModeActivity activity;
    
    TempModeTimeListener(TempModeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {

        // Only 0:00 unticks the box: 0 h 0 min gives off, 0 h 5 min gives on, and the time is
        // stored either way.
        if (hourOfDay == 0 && minute == 0) {
            activity.enableBox.setChecked(false);
        } else {
            activity.enableBox.setChecked(true);
        }            
        Model.get(activity.appContext).temp.timeMode.setTmpLast(hourOfDay, minute);
        activity.onBackPressed();
    }
}
