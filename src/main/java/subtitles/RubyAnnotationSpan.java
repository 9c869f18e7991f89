/*
 * Immutable ruby annotation span holding its text and an int position. The KEY_ constants name
 * their bundle entries.
 */
package subtitles;

public final class RubyAnnotationSpan {
    public static final String KEY_TEXT = "0";
    public static final String KEY_POSITION = "1";

    public final String text;
    public final int position;

    public RubyAnnotationSpan(String text, int position) {
        this.text = text;
        this.position = position;
    }
}
