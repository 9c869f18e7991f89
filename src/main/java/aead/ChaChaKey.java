/*
 * Key material for ChaCha that holds only its secret key bytes beside the inherited output prefix.
 */
package aead;

import bytesutil.ByteSequence;
import bytesutil.SecretBytes;

public final class ChaChaKey extends core.KeyMaterial {
    public final SecretBytes keyBytes;

    public ChaChaKey(SecretBytes keyBytes, ByteSequence outputPrefix) {
        super(outputPrefix);
        this.keyBytes = keyBytes;
    }
}
