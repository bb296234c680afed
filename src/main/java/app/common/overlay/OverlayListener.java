/*
 * Empty interface: implementing it requires no methods and adds nothing.
 */
package app.common.overlay;

public interface OverlayListener {
}
