/*
 * Declares the contract for a video player, with one setup call taking listeners, handlers, state,
 * a tracker and video info, plus source, size, viewport and mute setters, playback controls, and
 * listener registration.
 */
package app.video.player;

import android.net.Uri;

public interface VideoPlayer
{


    // Wires up the listeners and handlers used by the player.
    void initialize(ClickListener clickListener, MessageListener messageListener, app.common.overlay.OverlayListener overlayListener, MessageHandler messageHandler, app.common.overlay.OverlayExitListener overlayExitListener, boolean enabled, CommandHandler commandHandler, app.common.PlayerState state, Tracker tracker, VideoInfo videoInfo);

    void setViewport(int left, int top, boolean flag);

    void setMuted(boolean muted);

    boolean isPlaying();

    void pause();

    void release();

    /**
     * Returns the same PlayerState type that initialize accepts.
     */
    app.common.PlayerState getState();

    void reset();

    void resume();

    VideoInfo getVideoInfo();

    void setSize(int width, int height);

    void setStateListener(StateListener listener);

    void setEventListener(EventListener listener);

    void play();

    void setSource(Uri uri);


}
