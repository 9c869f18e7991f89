/*
 * Empty class passed to Attachable.attach.
 */
package crypto;

public class ResourceInfo {
}
