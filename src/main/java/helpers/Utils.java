/*
 * Helpers that map a list element by element and turn KMS AEAD parameters into template bytes.
 */
package helpers;

import java.security.GeneralSecurityException;
import java.util.List;
import java.util.stream.Collectors;

public final class Utils {
    public static List<Object> transform(functions.MapFunction function, List<?> from) {
        // The result is a new list in the same order as the input.
        return from.stream().map(function::apply).collect(Collectors.toList());
    }

    public static byte[] parametersToBytes(crypto.KeyParameters parameters) throws GeneralSecurityException {
        // Goes through the KMS AEAD serializer, so parameters of any other class throw
        // GeneralSecurityException.
        return aead.KmsAeadSerialization.SERIALIZER.serializeParameters(parameters).template.toByteArray();
    }
}
