/*
 * Declares no members; implementing it requires no method bodies at all.
 */
package app.video.player;

public interface MessageListener {
}
