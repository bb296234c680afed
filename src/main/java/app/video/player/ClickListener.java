/*
 * Declares no members, so any class can implement it freely.
 */
package app.video.player;

public interface ClickListener {
}
