/*
 * Empty interface: implementing it requires no methods and no constants.
 */
package app.video.player;

public interface VideoInfo {
}
