/*
 * AES-GCM with a 12-byte random nonce and a 128-bit tag, behind a fixed prefix. The protected
 * constructor accepts any Key, such as one from a key store.
 */
package primitives;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class GcmCipher extends ciphers.PrefixedAead {
    public GcmCipher(byte[] key, bytesutil.ByteSequence prefix) {
        this(new SecretKeySpec(key, "AES"), prefix.toByteArray());
    }

    protected GcmCipher(Key key, byte[] prefix) {
        super(new ciphers.JceAead(() -> Cipher.getInstance("AES/GCM/NoPadding"), key, 12, true), prefix);
    }
}
