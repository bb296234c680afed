/*
 * Worker started by ShareDrawerClickListener that waits drawerDelay milliseconds off the UI
 * thread, then sends a plain-text ACTION_SEND intent through a chooser.
 */
package app.weather.listeners;

import android.content.Intent;

/**
 * Waits for the delay set in drawerDelay, then opens the system share chooser with an
 * invitation text.
 */
public class ShareAppThread extends Thread {

    public final ShareDrawerClickListener listener;

    public ShareAppThread(ShareDrawerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // The delay is read from the listener's activity when the thread runs, not when the
            // thread is created.
            Thread.sleep(listener.activity.drawerDelay);

            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Join Weather Live App");
            shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "Hey, invites you to Join Weather Live a weather App. Download Weather Live App https://play.google.com/store/apps/details?id=com.rallaren.weather_v&hl=en"
            );
            listener.activity.startActivity(
                    Intent.createChooser(shareIntent, "Share Weather Live App using")
            );

        } catch (Exception e) {
            // Any exception, including an interrupt during the sleep, skips the share and only
            // prints its message.
            System.out.print(e.getMessage());
        }
    }
}
