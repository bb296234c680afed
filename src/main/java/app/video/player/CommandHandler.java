/*
 * Empty interface with no methods; implementing it imposes no contract.
 */
package app.video.player;

public interface CommandHandler {
}
