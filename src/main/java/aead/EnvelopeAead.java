/*
 * Encrypts each message under a fresh data key and wraps that key under a key-encryption AEAD.
 * encrypt asks the key manager named by the DEK template's type URL for a new key and seals it
 * under kek with empty associated data. It then encrypts the plaintext with the primitive built
 * from that key and lays out the result as the class comment says; decrypt undoes these steps in
 * reverse. The caller's associated data binds only the body, not the wrapped key.
 */
package aead;

import bytesutil.ByteSequence;

import crypto.AeadPrimitive;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

import keyutil.KeyManager;

/** The encrypted DEK's length (4 bytes), the DEK under the KEK, then the plaintext under the DEK. */
public final class EnvelopeAead implements AeadPrimitive {
    public static final byte[] EMPTY_ASSOCIATED_DATA = new byte[0];

    private final proto.KeyTemplateProto dekTemplate;
    private final keystore.KeystoreAead kek;

    public EnvelopeAead(proto.KeyTemplateProto dekTemplate, keystore.KeystoreAead kek) {
        this.dekTemplate = dekTemplate;
        this.kek = kek;
    }

    /**
     * The manager is looked up again on every call, from the template's type URL, so encrypt and
     * decrypt resolve the same manager.
     */
    private KeyManager dekManager() throws GeneralSecurityException {
        return keyutil.KeyManagerLookup.GLOBAL.getKeyManager(AeadPrimitive.class, dekTemplate.typeUrl);
    }

    @Override
    public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        KeyManager manager = dekManager();
        ByteSequence dek = manager.newKey(dekTemplate.value);
        byte[] encryptedDek = kek.encrypt(dek.toByteArray(), EMPTY_ASSOCIATED_DATA);
        byte[] body = ((AeadPrimitive) manager.getPrimitive(dek)).encrypt(plaintext, associatedData);
        return ByteBuffer.allocate(4 + encryptedDek.length + body.length)
            .putInt(encryptedDek.length).put(encryptedDek).put(body).array();
    }

    @Override
    public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        ByteBuffer input = ByteBuffer.wrap(ciphertext);
        // Inputs under 4 bytes get -1 so the check below rejects them. A zero, negative or
        // oversized length is also refused before any allocation, e.g. a 10-byte input claiming 40
        // bytes of wrapped key.
        int length = ciphertext.length < 4 ? -1 : input.getInt();
        if (length <= 0 || length > input.remaining()) {
            throw new GeneralSecurityException("invalid ciphertext");
        }
        byte[] encryptedDek = new byte[length];
        // After the wrapped key is read, everything that remains is the body.
        byte[] body = new byte[input.get(encryptedDek).remaining()];
        input.get(body);
        // The key is unwrapped with the same empty associated data that encrypt used; the two must
        // stay the same.
        ByteSequence dek = new ByteSequence(kek.decrypt(encryptedDek, EMPTY_ASSOCIATED_DATA));
        return ((AeadPrimitive) dekManager().getPrimitive(dek)).decrypt(body, associatedData);
    }
}
