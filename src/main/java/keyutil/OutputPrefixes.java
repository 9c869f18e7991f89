/*
 * Builds 5-byte output prefixes, each a marker byte followed by the key id in big-endian order.
 */
package keyutil;

import bytesutil.ByteSequence;

import java.nio.ByteBuffer;

public final class OutputPrefixes {
    public static final ByteSequence EMPTY_PREFIX = new ByteSequence(new byte[0]);

    public static ByteSequence tinkPrefix(int id) {
        // The marker here is 1, e.g. id 258 gives 01 00 00 01 02; legacyPrefix differs only in
        // using marker 0.
        return new ByteSequence(ByteBuffer.allocate(5).put((byte) 1).putInt(id).array());
    }

    public static ByteSequence legacyPrefix(int id) {
        return new ByteSequence(ByteBuffer.allocate(5).put((byte) 0).putInt(id).array());
    }
}
