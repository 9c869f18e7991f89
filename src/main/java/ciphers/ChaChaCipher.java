/*
 * ChaCha20-Poly1305 AEAD over a chosen JCE provider. Through JceAead, each ciphertext gets a
 * 12-byte random nonce passed as an IvParameterSpec, with the given prefix placed before it.
 */
package ciphers;

import java.security.GeneralSecurityException;
import java.security.Provider;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class ChaChaCipher extends PrefixedAead {
    public ChaChaCipher(byte[] key, byte[] prefix, Provider provider) {
        super(new JceAead(() -> Cipher.getInstance("ChaCha20-Poly1305", provider), new SecretKeySpec(key, "ChaCha20"), 12, false),
            prefix);
    }

    /**
     * Uses the default provider lookup, not the provider handed to the constructor.
     */
    public static Cipher cipherInstance() throws GeneralSecurityException {
        return Cipher.getInstance("ChaCha20-Poly1305");
    }
}
