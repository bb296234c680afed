/*
 * Started by ManageEmailDeveloperClickListener; the sleep runs here, so the click handler returns
 * immediately. The send intent uses literal action and extra keys. Any exception, whether from an
 * interrupted sleep or from startActivity finding no handler, is printed by message, and nothing
 * opens.
 */
package app.weather.listeners;

import android.content.Intent;

/**
 * Waits drawerDelay milliseconds, then opens a send intent addressed to one fixed
 * recipient with placeholder text.
 */
public class ManageEmailDeveloperThread extends Thread {

    public final ManageEmailDeveloperClickListener listener;

    public ManageEmailDeveloperThread(ManageEmailDeveloperClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        long delay = this.listener.activity.drawerDelay;
        try {
            Thread.sleep(delay);
            Intent emailIntent = new Intent("android.intent.action.SEND");
            // The email extra takes a String array, so the single recipient is wrapped in a
            // one-element array.
            String[] recipients = {"support@developer.example"};
            emailIntent.putExtra("android.intent.extra.EMAIL", recipients);
            emailIntent.putExtra("android.intent.extra.SUBJECT", "My subject");
            // The plain-text type decides which installed apps may handle the send.
            emailIntent.setType("text/plain");
            emailIntent.putExtra("android.intent.extra.TEXT", "My message body.");
            this.listener.activity.startActivity(emailIntent);
        } catch (Exception e) {
            System.out.print(e.getMessage());
        }
    }
}
