/*
 * Orders objects lexicographically, comparing by each key function in turn.
 */
package collect;

/** Compares the keys' Comparable results in turn. */
public final class ValueOrdering implements SortedOrder {
    private final functions.MapFunction[] keys;

    public ValueOrdering(functions.MapFunction... keys) {
        this.keys = keys;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare(Object left, Object right) {
        for (functions.MapFunction key : keys) {
            // A tie on one key falls through to the next, e.g. keys (a, b) compare b only when a
            // is equal. With no keys, everything compares equal. A key result that is not
            // Comparable throws ClassCastException.
            int result = ((Comparable<Object>) key.apply(left)).compareTo(key.apply(right));
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }
}
