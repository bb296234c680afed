/*
 * MainEmailClickListener starts this thread, which sleeps for the activity's drawerDelay before
 * building a standard send intent from literal action and extra keys.
 */
package app.weather.listeners;

import android.content.Intent;

/**
 * Waits drawerDelay milliseconds, then opens a send intent with no recipients. Exceptions are
 * printed only.
 */
public class MainEmailThread extends Thread {

    public final MainEmailClickListener listener;

    public MainEmailThread(MainEmailClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        long delay = this.listener.activity.drawerDelay;
        try {
            Thread.sleep(delay);
            Intent emailIntent = new Intent("android.intent.action.SEND");
            // An empty array, not null, fills the email extra, so the extra keeps its String array
            // type and no recipient is preset.
            String[] recipients = new String[0];
            emailIntent.putExtra("android.intent.extra.EMAIL", recipients);
            emailIntent.putExtra("android.intent.extra.SUBJECT", "My subject");
            // The type set here decides which installed apps are offered to handle the send.
            emailIntent.setType("text/plain");
            emailIntent.putExtra("android.intent.extra.TEXT", "My message body.");
            this.listener.activity.startActivity(emailIntent);
        } catch (Exception e) {
            System.out.print(e.getMessage());
        }
    }
}
