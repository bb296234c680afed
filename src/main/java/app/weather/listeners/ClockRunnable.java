/*
 * Writes the current date and clock time into the two text views of the activity reached through
 * ClockUpdateThread. The date always uses a weekday, day, month and year pattern. The time uses
 * the 12- or 24-hour pattern selected by the static MainActivityForManageLocation.timeFormat.
 */
package app.weather.listeners;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ClockRunnable implements Runnable {

    public final ClockUpdateThread holder;

    public ClockRunnable(ClockUpdateThread holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE dd MMM  yyyy");
        Date today = new Date();
        String todayDate = dateFormat.format(today);
        this.holder.manageLocation.todayDateTxt.setText(todayDate);
        // hh gives 01 to 12 with no AM/PM marker, so 13:05 shows as 01:05, while HH below shows
        // 13:05.
        SimpleDateFormat time12h = new SimpleDateFormat("hh:mm");
        String todayTime12 = time12h.format(today);
        SimpleDateFormat time24h = new SimpleDateFormat("HH:mm");
        String todayTime24 = time24h.format(today);

        // Case is ignored here. Any value other than "12" or "24" leaves the time text unchanged,
        // though the date above is still updated.
        if (MainActivityForManageLocation.timeFormat.equalsIgnoreCase("12")) {
            this.holder.manageLocation.todayTimeTxt.setText(todayTime12);
        } else if (MainActivityForManageLocation.timeFormat.equalsIgnoreCase("24")) {
            this.holder.manageLocation.todayTimeTxt.setText(todayTime24);
        }
    }
}
