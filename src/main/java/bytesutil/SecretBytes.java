/*
 * Wraps a ByteSequence holding secret key bytes, exposed as a public field.
 */
package bytesutil;

public final class SecretBytes {
    public final ByteSequence data;

    public SecretBytes(ByteSequence data) {
        this.data = data;
    }
}
