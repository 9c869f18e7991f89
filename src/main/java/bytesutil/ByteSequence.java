/*
 * Immutable byte wrapper that clones on construction and on every read, so callers never share its
 * array.
 */
package bytesutil;

public final class ByteSequence {
    private final byte[] data;

    public ByteSequence(byte[] data) {
        this.data = data.clone();
    }

    public byte[] toByteArray() {
        return data.clone();
    }
}
