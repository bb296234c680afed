/*
 * Declares no methods or constants; implementers take on no obligations.
 */
package app.common.overlay;

public interface OverlayExitListener {
}
