package keystore;

/** AES-GCM with a 12-byte IV over a key store's key, without an output prefix. */
public final class KeystoreAead extends primitives.GcmCipher {
    public KeystoreAead(javax.crypto.SecretKey key) {
        super(key, new byte[0]);
    }
}
