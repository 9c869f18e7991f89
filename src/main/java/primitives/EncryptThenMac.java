/*
 * Authenticated encryption from AesCtrCipher and a truncated MAC. The body encrypts first, then
 * MACs the associated data together with the IV-prefixed ciphertext. PrefixedAead adds the output
 * prefix outside both.
 */
package primitives;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Arrays;

/** prefix || c || tag, the tag a MAC over associatedData || c || the associated data's length in bits. */
public final class EncryptThenMac extends ciphers.PrefixedAead {
    public EncryptThenMac(AesCtrCipher cipher, PrfBasedMac mac, int tagSize, byte[] prefix) {
        super(new Body(cipher, mac, tagSize), prefix);
    }

    private record Body(AesCtrCipher cipher, PrfBasedMac mac, int tagSize) implements crypto.AeadPrimitive {
        @Override
        public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
            byte[] body = cipher.encrypt(plaintext);
            // The MAC covers the whole CTR output including its IV, so a changed IV also fails
            // verification.
            byte[] tag = mac.computeMac(macInput(associatedData, body));
            return ByteBuffer.allocate(body.length + tag.length).put(body).put(tag).array();
        }

        @Override
        public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
            if (ciphertext.length < tagSize) {
                throw new GeneralSecurityException("ciphertext too short");
            }
            // Everything except the final tagSize bytes is the IV plus the CTR ciphertext.
            byte[] body = Arrays.copyOf(ciphertext, ciphertext.length - tagSize);
            // The tag is verified before decryption, so a tampered input is rejected without being
            // decrypted.
            mac.verifyMac(Arrays.copyOfRange(ciphertext, body.length, ciphertext.length), macInput(associatedData, body));
            return cipher.decrypt(body);
        }

        private static byte[] macInput(byte[] associatedData, byte[] body) {
            // The trailing 8-byte big-endian bit count fixes where the associated data ends, e.g.
            // 5 bytes of associated data and a 28-byte body give a 41-byte input ending in 40. The
            // 8L keeps large lengths from overflowing int.
            return ByteBuffer.allocate(associatedData.length + body.length + 8)
                .put(associatedData).put(body).putLong(associatedData.length * 8L).array();
        }
    }
}
