/*
 * Shared lookup from a primitive class and type URL to a key manager, holding a single KMS AEAD
 * manager.
 */
package keyutil;

import java.security.GeneralSecurityException;
import java.util.Map;

public final class KeyManagerLookup {
    public static final KeyManagerLookup GLOBAL = new KeyManagerLookup();

    private final Map<String, KeyManager> aeadManagers =
        Map.of("type.googleapis.com/google.crypto.tink.KmsAeadKey", new aead.KmsAeadKeyFactory());

    public KeyManager getKeyManager(Class<?> primitive, String typeUrl) throws GeneralSecurityException {
        // Only AeadPrimitive requests are served; any other class, or an unknown type URL, leaves
        // manager null and ends in the exception below.
        KeyManager manager = primitive == crypto.AeadPrimitive.class ? aeadManagers.get(typeUrl) : null;
        if (manager == null) {
            throw new GeneralSecurityException("No key manager for " + typeUrl + " giving " + primitive.getName());
        }
        return manager;
    }
}
