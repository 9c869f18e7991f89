/*
 * Callbacks for DRM keys being loaded, restored and removed.
 */
package drm;

public interface DrmEventListener {
    void onKeysLoaded();

    void onKeysRestored();

    void onKeysRemoved();
}
