/*
 * Builds AES-GCM-SIV AEADs on a per-thread cipher, with a 12-byte nonce and a 128-bit tag. It also
 * checks whether a given cipher really behaves as GCM-SIV.
 */
package ciphers;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class GcmSivAead extends PrefixedAead {
    /** RFC 8452's AEAD_AES_128_GCM_SIV result for an empty plaintext and empty associated data. */
    public static final byte[] CHECK_BYTES = {
        (byte) 0xdc, 0x20, (byte) 0xe2, (byte) 0xd8, 0x3f, 0x25, 0x70, 0x5b,
        (byte) 0xb4, (byte) 0x9e, 0x43, (byte) 0x9e, (byte) 0xca, 0x56, (byte) 0xde, 0x25};

    public GcmSivAead(byte[] key, byte[] prefix, ThreadLocalCipher cipher) {
        super(new JceAead(cipher::get, new SecretKeySpec(key, "AES"), 12, true), prefix);
    }

    public static boolean supportsGcmSiv(Cipher cipher) {
        // A null cipher, as ThreadLocalCipher yields when no provider offers the mode, counts as
        // unsupported.
        if (cipher == null) {
            return false;
        }
        // Decrypts the fixed CHECK_BYTES under a fixed test key and nonce. Only a cipher that
        // accepts the tag and returns an empty plaintext passes; any exception counts as
        // unsupported.
        byte[] key = new byte[16];
        byte[] nonce = new byte[12];
        key[0] = 1;
        nonce[0] = 3;
        try {
            // The 128-bit tag length matches CHECK_BYTES' 16 bytes, which are all tag because the
            // plaintext is empty.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
            return cipher.doFinal(CHECK_BYTES).length == 0;
        } catch (GeneralSecurityException e) {
            return false;
        }
    }
}
