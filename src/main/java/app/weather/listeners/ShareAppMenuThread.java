/*
 * Background thread for MainShareClickListener that sleeps drawerDelay milliseconds, builds a
 * plain-text ACTION_SEND intent with a subject and a message, and starts it wrapped in a chooser.
 */
package app.weather.listeners;

import android.content.Intent;

    /**
     * Waits for the delay set in drawerDelay, then opens the share chooser with the same
     * invitation as ShareAppThread.
     */
    public class ShareAppMenuThread extends Thread {

        public final MainShareClickListener listener;

        public ShareAppMenuThread(MainShareClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                // The sleep happens on this background thread, so the UI thread keeps running
                // while it waits.
                Thread.sleep(listener.activity.drawerDelay);

                Intent shareIntent = new Intent(
                        android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                        "Join Weather Live App");
                shareIntent
                        .putExtra(
                                Intent.EXTRA_TEXT,
                                "Hey, invites you to Join Weather Live a weather App. Download Weather Live App https://play.google.com/store/apps/details?id=com.rallaren.weather_v&hl=en");
                // createChooser makes the system show an app picker titled "Share Weather Live App
                // using" instead of launching a default handler.
                listener.activity.startActivity(Intent.createChooser(
                        shareIntent, "Share Weather Live App using"));
            } catch (Exception e) {
                // An interrupt or a failed launch is printed to standard output without a newline,
                // and the thread ends.
                System.out.print(e.getMessage());
            }
        }
    }
