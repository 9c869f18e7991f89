/*
 * Key material pairing AeadParams with two separate secrets, aesKey and hmacKey, plus the
 * inherited output prefix; the two secrets are kept apart rather than cut from one.
 */
package aead;

import bytesutil.ByteSequence;
import bytesutil.SecretBytes;

public final class CtrHmacKey extends core.KeyMaterial {
    public final AeadParams params;
    public final SecretBytes aesKey;
    public final SecretBytes hmacKey;

    public CtrHmacKey(AeadParams params, SecretBytes aesKey, SecretBytes hmacKey, ByteSequence outputPrefix) {
        super(outputPrefix);
        this.params = params;
        this.aesKey = aesKey;
        this.hmacKey = hmacKey;
    }
}
