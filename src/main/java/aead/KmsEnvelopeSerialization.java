/*
 * Binds the envelope key type URL to KmsEnvelopeKeyData for key parsing.
 */
package aead;

public final class KmsEnvelopeSerialization {
    public static final keyutil.KeyParserEntry PARSER =
        new keyutil.KeyParserEntry("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey", KmsEnvelopeKeyData.class);
}
