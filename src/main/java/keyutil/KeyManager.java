/*
 * Builds primitives from serialized keys, and new keys from serialized key formats.
 */
package keyutil;

import bytesutil.ByteSequence;

import java.security.GeneralSecurityException;

public interface KeyManager {
    Object getPrimitive(ByteSequence key) throws GeneralSecurityException;

    ByteSequence newKey(ByteSequence keyFormat) throws GeneralSecurityException;
}
