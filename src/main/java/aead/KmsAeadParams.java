/*
 * Parameters of a KMS AEAD key: its URI and a Variant, TINK or NO_PREFIX, which
 * KmsAeadSerialization maps to an output prefix kind.
 */
package aead;

public final class KmsAeadParams extends crypto.KeyParameters {
    public enum Variant { TINK, NO_PREFIX }

    public final String keyUri;
    public final Variant variant;

    public KmsAeadParams(String keyUri, Variant variant) {
        this.keyUri = keyUri;
        this.variant = variant;
    }
}
