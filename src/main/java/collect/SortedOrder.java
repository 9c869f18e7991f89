/*
 * Names a Comparator over plain Objects, with no methods of its own.
 */
package collect;

import java.util.Comparator;

public interface SortedOrder extends Comparator<Object> {
}
