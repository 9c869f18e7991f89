/*
 * Parameters of an envelope key: the URI of the key-encryption key and the parameters to use for
 * each data key.
 */
package aead;

public final class KmsEnvelopeParams extends crypto.KeyParameters {
    public final String kekUri;
    public final crypto.KeyParameters dekParameters;

    public KmsEnvelopeParams(String kekUri, crypto.KeyParameters dekParameters) {
        this.kekUri = kekUri;
        this.dekParameters = dekParameters;
    }
}
