/*
 * Adapts a JCE AEAD Cipher to AeadPrimitive. encrypt draws a random nonce, runs the cipher and
 * prepends the nonce. decrypt splits the nonce off again and leaves verification and decryption of
 * the rest to the cipher. A Cipher is fetched from the CipherSource and initialised on every call,
 * so no cipher state carries from one message to the next.
 */
package ciphers;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;

/** A random nonce followed by a JCE AEAD cipher's output. */
public final class JceAead implements crypto.AeadPrimitive {
    /**
     * Supplies the Cipher for each operation; callers pass a factory lambda or a ThreadLocal's
     * get.
     */
    public interface CipherSource {
        Cipher get() throws GeneralSecurityException;
    }

    private final CipherSource source;
    private final Key key;
    private final int nonceSize;
    /**
     * True for GCM-style ciphers that need a tag length; ChaCha20-Poly1305 instead takes its nonce
     * as a plain IvParameterSpec.
     */
    private final boolean gcmSpec;

    public JceAead(CipherSource source, Key key, int nonceSize, boolean gcmSpec) {
        this.source = source;
        this.key = key;
        this.nonceSize = nonceSize;
        this.gcmSpec = gcmSpec;
    }

    @Override
    public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        byte[] nonce = new byte[nonceSize];
        new SecureRandom().nextBytes(nonce);
        byte[] body = start(Cipher.ENCRYPT_MODE, nonce, associatedData).doFinal(plaintext);
        // The output is the nonce followed by the cipher output, e.g. 12 + 5 + 16 = 33 bytes for a
        // 5-byte plaintext with a 16-byte tag.
        return ByteBuffer.allocate(nonceSize + body.length).put(nonce).put(body).array();
    }

    @Override
    public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        // Only the nonce's presence is checked here; whether the rest is long enough for a tag is
        // left to the cipher.
        if (ciphertext.length < nonceSize) {
            throw new GeneralSecurityException("ciphertext too short");
        }
        return start(Cipher.DECRYPT_MODE, Arrays.copyOf(ciphertext, nonceSize), associatedData)
            .doFinal(ciphertext, nonceSize, ciphertext.length - nonceSize);
    }

    private Cipher start(int mode, byte[] nonce, byte[] associatedData) throws GeneralSecurityException {
        Cipher cipher = source.get();
        AlgorithmParameterSpec spec = gcmSpec ? new GCMParameterSpec(128, nonce) : new IvParameterSpec(nonce);
        cipher.init(mode, key, spec);
        // Associated data must be supplied before doFinal, and must not be null, since
        // Cipher.updateAAD rejects a null array.
        cipher.updateAAD(associatedData);
        return cipher;
    }
}
