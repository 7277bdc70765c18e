/*
 * Stand-in for the date-time picker library's DateTimePickerDialog (not served by any registry):
 * an AlertDialog with a date tab and a time tab, built on layout reminder_picker.
 */
package uit.toannguyen.datetimepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TabHost;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class DateTimePickerDialog extends AlertDialog {
    private final DatePicker datePicker;
    private final TimePicker timePicker;

    public DateTimePickerDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.reminder_picker, null);
        TabHost tabHost = (TabHost) view.findViewById(R.id.tabhost);
        tabHost.setup();
        tabHost.addTab(tabHost.newTabSpec("date").setIndicator("Date").setContent(R.id.datepicker));
        tabHost.addTab(tabHost.newTabSpec("time").setIndicator("Heure").setContent(R.id.timepicker));
        datePicker = (DatePicker) view.findViewById(R.id.dpReminder);
        timePicker = (TimePicker) view.findViewById(R.id.tpReminder);
        timePicker.setIs24HourView(true);
        setView(view);
    }

    public void setDateTime(Calendar c) {
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        timePicker.setHour(c.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(c.get(Calendar.MINUTE));
    }

    public Date getDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getHour(), timePicker.getMinute());
        return c.getTime();
    }
}
