/*
 * A handle whose only operation releases what it refers to.
 */
package drm;

public interface SessionReference {
    void release();
}
