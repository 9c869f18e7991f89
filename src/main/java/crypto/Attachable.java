/*
 * Contract for objects that receive a ResourceInfo through attach.
 */
package crypto;

public interface Attachable {
    void attach(ResourceInfo info);
}
