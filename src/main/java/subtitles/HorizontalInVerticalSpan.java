/*
 * Marker span with no fields; only its type, range and flags carry meaning.
 */
package subtitles;

public final class HorizontalInVerticalSpan {
}
