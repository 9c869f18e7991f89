/*
 * Turns key material into a primitive object, or throws GeneralSecurityException.
 */
package keyutil;

import java.security.GeneralSecurityException;

public interface PrimitiveFactory {
    Object constructPrimitive(core.KeyMaterial key) throws GeneralSecurityException;
}
