/*
 * Declares no members, so implementing it adds no obligations whatsoever.
 */
package app.common;

public interface PlayerState {
}
