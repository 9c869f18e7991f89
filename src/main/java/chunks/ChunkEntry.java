/*
 * Holds one arbitrary object as an immutable public field.
 */
package chunks;

public final class ChunkEntry {
    public final Object item;

    public ChunkEntry(Object item) {
        this.item = item;
    }
}
