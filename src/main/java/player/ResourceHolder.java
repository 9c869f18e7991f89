/*
 * Holds a SessionReference as an immutable public field.
 */
package player;

public final class ResourceHolder {
    public final drm.SessionReference resource;

    public ResourceHolder(drm.SessionReference resource) {
        this.resource = resource;
    }
}
