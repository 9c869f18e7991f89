/*
 * Process-wide list of key store clients, searched in registration order for the first one that
 * supports a URI.
 */
package crypto;

import java.security.GeneralSecurityException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class KmsClientRegistry {
    /**
     * A copy-on-write list, so a lookup iterates a snapshot even while add runs on another thread.
     */
    private static final List<keystore.KeystoreClient> CLIENTS = new CopyOnWriteArrayList<>();

    public static void add(keystore.KeystoreClient client) {
        CLIENTS.add(client);
    }

    public static keystore.KeystoreClient lookup(String uri) throws GeneralSecurityException {
        for (keystore.KeystoreClient client : CLIENTS) {
            if (client.supports(uri)) {
                return client;
            }
        }
        // No match, including an empty registry, ends in GeneralSecurityException.
        throw new GeneralSecurityException("No KMS client supports " + uri);
    }
}
