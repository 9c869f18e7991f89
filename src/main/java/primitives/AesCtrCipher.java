/*
 * Unauthenticated AES in counter mode with a random IV for each message; EncryptThenMac adds the
 * authentication. There is no padding, so the output is exactly ivSize bytes longer than the
 * input.
 */
package primitives;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** A random IV of ivSize bytes, the counter block zero-padded to 16, then AES/CTR. */
public final class AesCtrCipher {
    private final int ivSize;
    private final SecretKeySpec key;

    public AesCtrCipher(int ivSize, byte[] key) {
        this.ivSize = ivSize;
        this.key = new SecretKeySpec(key, "AES");
    }

    public byte[] encrypt(byte[] plaintext) throws GeneralSecurityException {
        byte[] iv = new byte[ivSize];
        new SecureRandom().nextBytes(iv);
        byte[] body = start(Cipher.ENCRYPT_MODE, iv).doFinal(plaintext);
        return ByteBuffer.allocate(ivSize + body.length).put(iv).put(body).array();
    }

    public byte[] decrypt(byte[] ciphertext) throws GeneralSecurityException {
        // An input of exactly ivSize bytes decrypts to an empty plaintext.
        if (ciphertext.length < ivSize) {
            throw new GeneralSecurityException("ciphertext too short");
        }
        return start(Cipher.DECRYPT_MODE, Arrays.copyOf(ciphertext, ivSize)).doFinal(ciphertext, ivSize, ciphertext.length - ivSize);
    }

    private Cipher start(int mode, byte[] iv) throws GeneralSecurityException {
        // A new Cipher on every call means no counter state is shared between messages or threads.
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        // The IV fills the front of the 16-byte counter block, e.g. a 12-byte IV leaves 4 zero
        // bytes, so the counter starts at zero. An ivSize above 16 would be cut to 16.
        cipher.init(mode, key, new IvParameterSpec(Arrays.copyOf(iv, 16)));
        return cipher;
    }
}
