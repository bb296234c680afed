/*
 * Waits the activity's drawerDelay, in milliseconds, on this thread, then opens a plain-text send
 * intent with no preset recipient and a fixed subject and body. Any exception, whether an
 * interrupted sleep or no app to handle the send, is printed by message and skips the launch.
 */
package app.weather.listeners;

import android.content.Intent;

public class ManageEmailThread extends Thread {

    public final ManageEmailClickListener listener;

    public ManageEmailThread(ManageEmailClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        long delay = this.listener.activity.drawerDelay;
        try {
            Thread.sleep(delay);
            Intent emailIntent = new Intent("android.intent.action.SEND");
            // An empty array rather than null fills the email extra, so handlers get the expected
            // String array type with no addresses.
            String[] recipients = new String[0];
            emailIntent.putExtra("android.intent.extra.EMAIL", recipients);
            emailIntent.putExtra("android.intent.extra.SUBJECT", "My subject");
            emailIntent.setType("text/plain");
            emailIntent.putExtra("android.intent.extra.TEXT", "My message body.");
            this.listener.activity.startActivity(emailIntent);
        } catch (Exception e) {
            System.out.print(e.getMessage());
        }
    }
}
