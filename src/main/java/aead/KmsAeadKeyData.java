/*
 * Key material for a KMS AEAD, holding only its KmsAeadParams and output prefix.
 */
package aead;

public final class KmsAeadKeyData extends core.KeyMaterial {
    public final KmsAeadParams params;

    public KmsAeadKeyData(KmsAeadParams params, bytesutil.ByteSequence outputPrefix) {
        super(outputPrefix);
        this.params = params;
    }
}
