/*
 * Resolves key URIs to AEADs backed by secret keys held in a KeyStore. KmsClientRegistry asks
 * supports first, then getAead for the matching URI.
 */
package keystore;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.SecretKey;

/** Supports key URIs android-keystore://alias. */
public final class KeystoreClient {
    private static final String PREFIX = "android-keystore://";

    private final KeyStore keyStore;

    public KeystoreClient(KeyStore keyStore) {
        this.keyStore = keyStore;
    }

    public boolean supports(String uri) {
        return uri.startsWith(PREFIX);
    }

    public KeystoreAead getAead(String uri) throws GeneralSecurityException {
        return new KeystoreAead((SecretKey) keyStore.getKey(uri.substring(PREFIX.length()), null));
    }
}
