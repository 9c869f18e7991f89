/*
 * Turns key parameters into SerializedParameters, or throws GeneralSecurityException.
 */
package keyutil;

import java.security.GeneralSecurityException;

public interface ParametersEncoder {
    SerializedParameters serializeParameters(crypto.KeyParameters parameters) throws GeneralSecurityException;
}
