package app.weather.listeners;

import android.content.Intent;

    /**
     * Waits for the delay set in drawerDelay, then opens the share chooser with the same
     * invitation as ShareAppThread.
     */
    public class ShareAppMenuThread extends Thread {

        public final RadarDrawerClickListener2 listener;

        public ShareAppMenuThread(RadarDrawerClickListener2 listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                // The delay is in milliseconds and lets the menu close before the chooser appears.
                Thread.sleep(listener.activity.drawerDelay);

                Intent shareIntent2 = new Intent(
                        android.content.Intent.ACTION_SEND);
                shareIntent2.setType("text/plain");
                shareIntent2.putExtra(Intent.EXTRA_SUBJECT,
                        "Join Weather Live App");
                shareIntent2
                        .putExtra(
                                Intent.EXTRA_TEXT,
                                "Hey, invites you to Join Weather Live a weather App. Download Weather Live App https://play.google.com/store/apps/details?id=com.rallaren.weather_v&hl=en");
                listener.activity.startActivity(Intent.createChooser(
                        shareIntent2, "Share Weather Live App using"));
            } catch (Exception e) {
                System.out.print(e.getMessage());
            }
        }
    }
