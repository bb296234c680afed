/*
 * Empty interface: it declares nothing for an implementing class to provide.
 */
package app.video.player;

public interface MessageHandler {
}
