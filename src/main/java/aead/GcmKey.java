/*
 * Key material for GCM that pairs its AeadParams with one secret key and the inherited output
 * prefix.
 */
package aead;

import bytesutil.ByteSequence;
import bytesutil.SecretBytes;

public final class GcmKey extends core.KeyMaterial {
    public final AeadParams params;
    public final SecretBytes keyBytes;

    public GcmKey(AeadParams params, SecretBytes keyBytes, ByteSequence outputPrefix) {
        super(outputPrefix);
        this.params = params;
        this.keyBytes = keyBytes;
    }
}
