/*
 * Sort order that compares by a MediaDispatcher built with 7, then by one built with 8.
 */
package playlist;

import app.media.MediaDispatcher;

public final class EntryTable {
    public static final collect.SortedOrder ORDER = new collect.ValueOrdering(new MediaDispatcher(7), new MediaDispatcher(8));
}
