/*
 * Formats the current moment on the UI thread and writes the date and time into MainActivity's
 * labels, choosing the clock style from the static timeFormat.
 */
package app.weather.listeners;

import com.rallaren.weather_v.activity.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Updates the date and time text on the main screen; posted to the UI thread
 * once per second by ClockThread.
 */
public class ClockTickTask implements Runnable {

    public final ClockThread ticker;

    public ClockTickTask(ClockThread ticker) {
        this.ticker = ticker;
    }

    @Override
    public void run() {

        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE dd MMM  yyyy");
        String currentDate = simpleDateFormat.format(date);
        ticker.activity.todayDateText.setText(currentDate);

        SimpleDateFormat time12h = new SimpleDateFormat("hh:mm");
        SimpleDateFormat time24h = new SimpleDateFormat("HH:mm");
        String strDt12 = time12h.format(date);
        String strDt24 = time24h.format(date);

        // At 14:05 the 12-hour pattern gives "02:05" with no AM/PM marker, and the 24-hour pattern
        // gives "14:05"; any timeFormat other than "12" or "24" leaves the time label unchanged.
        if (MainActivity.timeFormat.equalsIgnoreCase("12")) {
            ticker.activity.todayTimeText.setText(strDt12);
        } else if (MainActivity.timeFormat.equalsIgnoreCase("24")) {
            ticker.activity.todayTimeText.setText(strDt24);
        }
    }
}
