/*
 * Builds the intent from the standard send action, with its extra keys written as literal strings,
 * so any app that handles plain-text sends may answer it. Any exception, whether an interrupted
 * sleep or startActivity finding no app to handle the send, is printed by message, and nothing
 * opens.
 */
package app.weather.listeners;

import android.content.Intent;

/**
 * Waits drawerDelay milliseconds, then opens a send intent to one fixed recipient with placeholder
 * text.
 */
public class MainEmailDeveloperThread extends Thread {

    public final MainEmailDeveloperClickListener listener;

    public MainEmailDeveloperThread(MainEmailDeveloperClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        long delay = this.listener.activity.drawerDelay;
        try {
            Thread.sleep(delay);
            Intent emailIntent = new Intent("android.intent.action.SEND");
            // The email extra expects a String array, so the single recipient is wrapped in a
            // one-element array.
            String[] recipients = {"contact@mail.example"};
            emailIntent.putExtra("android.intent.extra.EMAIL", recipients);
            emailIntent.putExtra("android.intent.extra.SUBJECT", "My subject");
            // The plain-text type decides which installed apps are offered to handle the send.
            emailIntent.setType("text/plain");
            emailIntent.putExtra("android.intent.extra.TEXT", "My message body.");
            this.listener.activity.startActivity(emailIntent);
        } catch (Exception e) {
            System.out.print(e.getMessage());
        }
    }
}
