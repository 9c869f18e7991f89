/*
 * Key material that wraps a KeySerialization as is and keeps no output prefix of its own.
 */
package keyutil;

import java.security.GeneralSecurityException;

public final class LegacyKey extends core.KeyMaterial {
    public final KeySerialization serialization;

    public LegacyKey(KeySerialization serialization) {
        // The prefix stays null; the serialization's outputPrefixType carries that information.
        super(null);
        this.serialization = serialization;
    }

    /**
     * Rejects only a serialization with no value bytes.
     */
    public static void ensureAccess(KeySerialization serialization) throws GeneralSecurityException {
        if (serialization.value == null) {
            throw new GeneralSecurityException("the key serialization holds no key value");
        }
    }
}
