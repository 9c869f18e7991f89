/*
 * Key material for GCM-SIV that holds only its secret key bytes and the output prefix.
 */
package aead;

import bytesutil.ByteSequence;
import bytesutil.SecretBytes;

public final class GcmSivKey extends core.KeyMaterial {
    public final SecretBytes keyBytes;

    public GcmSivKey(SecretBytes keyBytes, ByteSequence outputPrefix) {
        super(outputPrefix);
        this.keyBytes = keyBytes;
    }
}
