/*
 * Declares no methods or fields; an implementer provides nothing for it.
 */
package app.video.player;

public interface Tracker {
}
