/*
 * Builds an EAX AEAD from a BouncyCastle cipher, with the caller's nonce size and output prefix.
 */
package primitives;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES-EAX with a 16-byte tag, from BouncyCastle's EAXBlockCipher. */
public final class EaxCipher extends ciphers.PrefixedAead {
    /**
     * One provider instance is shared by every EaxCipher, and the lambda looks up a cipher from it
     * on each call.
     */
    private static final java.security.Provider BOUNCY_CASTLE = new org.bouncycastle.jce.provider.BouncyCastleProvider();

    public EaxCipher(int ivSize, byte[] key, byte[] prefix) {
        super(new ciphers.JceAead(() -> Cipher.getInstance("AES/EAX/NoPadding", BOUNCY_CASTLE), new SecretKeySpec(key, "AES"),
            ivSize, true), prefix);
    }
}
