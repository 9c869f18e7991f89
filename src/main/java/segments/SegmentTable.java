/*
 * Holds one shared, static ordering built around a MediaDispatcher created with 12.
 */
package segments;

import app.media.MediaDispatcher;

public final class SegmentTable {
    public static final collect.ValueOrdering ORDER = new collect.ValueOrdering(new MediaDispatcher(12));
}
