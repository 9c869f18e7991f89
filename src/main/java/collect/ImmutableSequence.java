/*
 * Thin wrappers over List.of and List.copyOf that return unmodifiable lists; both reject null
 * elements.
 */
package collect;

import java.util.Collection;
import java.util.List;

public final class ImmutableSequence {
    public static List<Object> of(Object item) {
        return List.of(item);
    }

    public static List<Object> copyOf(Collection<?> items) {
        return List.copyOf(items);
    }
}
