/*
 * Key manager for KMS AEAD keys. getPrimitive parses the key bytes as a KmsAeadKeyFormatProto and
 * asks KmsClientRegistry for the first client that supports its key URI. It returns that client's
 * AEAD for the same URI.
 */
package aead;

import app.media.MediaDispatcher;

import bytesutil.ByteSequence;

import java.io.IOException;
import java.security.GeneralSecurityException;

/** A KMS key is its URI: the key format's bytes are the key. */
public final class KmsAeadKeyFactory implements keyutil.KeyManager {
    public static final keyutil.PrimitiveRegistration PRIMITIVE_CONSTRUCTOR =
        new keyutil.PrimitiveRegistration(KmsAeadKeyData.class, new MediaDispatcher(27));

    @Override
    public Object getPrimitive(ByteSequence key) throws GeneralSecurityException {
        String keyUri;
        try {
            keyUri = proto.KmsAeadKeyFormatProto.parseFrom(key).keyUri;
        } catch (IOException e) {
            throw new GeneralSecurityException(e);
        }
        return crypto.KmsClientRegistry.lookup(keyUri).getAead(keyUri);
    }

    @Override
    public ByteSequence newKey(ByteSequence keyFormat) {
        // No secret is generated, so newKey followed by getPrimitive resolves to the same remote
        // key each time.
        return keyFormat;
    }
}
