/*
 * Declares no methods or constants, so implementers owe it nothing.
 */
package app.video.player;

public interface EventListener {
}
