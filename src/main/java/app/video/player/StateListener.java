/*
 * Empty interface with no methods, so it constrains no implementer.
 */
package app.video.player;

public interface StateListener {
}
