/*
 * Callback interface for playback errors and for the first rendered frame.
 */
package common;

public interface PlayerListener {
    void onPlayerError(exoplayer.PlaybackFailure error);

    void onRenderedFirstFrame();
}
