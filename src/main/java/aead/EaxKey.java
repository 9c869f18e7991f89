/*
 * Key material for EAX that pairs its AeadParams with one secret key and the inherited output
 * prefix.
 */
package aead;

import bytesutil.ByteSequence;
import bytesutil.SecretBytes;

public final class EaxKey extends core.KeyMaterial {
    public final AeadParams params;
    public final SecretBytes keyBytes;

    public EaxKey(AeadParams params, SecretBytes keyBytes, ByteSequence outputPrefix) {
        super(outputPrefix);
        this.params = params;
        this.keyBytes = keyBytes;
    }
}
