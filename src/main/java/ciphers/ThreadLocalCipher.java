/*
 * Gives each thread its own Cipher for a numbered kind, created on that thread's first get and
 * reused by its later calls.
 */
package ciphers;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/** Kind 16 is AES/GCM-SIV/NoPadding; null when no installed provider offers it. */
public final class ThreadLocalCipher extends ThreadLocal<Cipher> {
    private final int kind;

    public ThreadLocalCipher(int kind) {
        this.kind = kind;
    }

    @Override
    protected Cipher initialValue() {
        try {
            // Any other kind, or a failed lookup, leaves that thread's value null.
            return kind == 16 ? Cipher.getInstance("AES/GCM-SIV/NoPadding") : null;
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
