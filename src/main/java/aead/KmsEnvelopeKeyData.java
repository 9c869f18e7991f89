/*
 * Key material for an envelope key, holding only its KmsEnvelopeParams and output prefix.
 */
package aead;

public final class KmsEnvelopeKeyData extends core.KeyMaterial {
    public final KmsEnvelopeParams params;

    public KmsEnvelopeKeyData(KmsEnvelopeParams params, bytesutil.ByteSequence outputPrefix) {
        super(outputPrefix);
        this.params = params;
    }
}
