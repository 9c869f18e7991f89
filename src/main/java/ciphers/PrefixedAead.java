/*
 * Prepends a fixed output prefix to another AEAD's ciphertext, then checks and strips that prefix
 * before decrypting. ChaChaCipher, GcmSivAead and the primitives ciphers build on it, each passing
 * its own inner AEAD.
 */
package ciphers;

import crypto.AeadPrimitive;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

/** A ciphertext is the output prefix followed by the inner cipher's bytes. */
public class PrefixedAead implements AeadPrimitive {
    private final AeadPrimitive inner;
    private final byte[] prefix;

    public PrefixedAead(AeadPrimitive inner, byte[] prefix) {
        this.inner = inner;
        this.prefix = prefix;
    }

    /** Mode 1 is ChaCha20-Poly1305 in software, for platforms whose providers lack it. */
    public PrefixedAead(int mode, byte[] key, byte[] prefix) {
        // The inner ChaChaCipher gets an empty prefix, so the prefix appears only once, from this
        // outer layer. Its cipher comes from a BouncyCastle provider.
        this(new ChaChaCipher(key, new byte[0], new org.bouncycastle.jce.provider.BouncyCastleProvider()), prefix);
    }

    @Override
    public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        byte[] body = inner.encrypt(plaintext, associatedData);
        return ByteBuffer.allocate(prefix.length + body.length).put(prefix).put(body).array();
    }

    @Override
    public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        // MessageDigest.isEqual does not stop early at the first differing byte. With an empty
        // prefix, every input passes and is handed on whole.
        if (ciphertext.length < prefix.length
                || !MessageDigest.isEqual(prefix, Arrays.copyOf(ciphertext, prefix.length))) {
            throw new GeneralSecurityException("ciphertext does not start with the output prefix");
        }
        return inner.decrypt(Arrays.copyOfRange(ciphertext, prefix.length, ciphertext.length), associatedData);
    }
}
