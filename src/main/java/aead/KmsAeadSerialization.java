/*
 * Serializes only KmsAeadParams, through a MediaDispatcher built with 20, and maps its variants to
 * output prefix kinds.
 */
package aead;

import app.media.MediaDispatcher;

import proto.OutputPrefixKind;

public final class KmsAeadSerialization {
    public static final keyutil.ParametersSerializerEntry SERIALIZER =
        new keyutil.ParametersSerializerEntry(KmsAeadParams.class, new MediaDispatcher(20));

    public static OutputPrefixKind toOutputPrefixKind(KmsAeadParams.Variant variant) {
        // Anything other than TINK, including NO_PREFIX and null, maps to RAW.
        return variant == KmsAeadParams.Variant.TINK ? OutputPrefixKind.TINK : OutputPrefixKind.RAW;
    }
}
