/*
 * Empty abstract base for key parameter classes.
 */
package crypto;

public abstract class KeyParameters {
}
