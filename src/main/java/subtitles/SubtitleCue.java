/*
 * Immutable subtitle cue: text or bitmap plus the layout numbers placing it on screen. The KEY_
 * constants give each field a short string key for its Bundle form. MediaDispatcher turns a cue
 * into that form and back. MediaTest shows that a bundle lacking a key comes back with that
 * field's unset value rather than failing.
 */
package subtitles;

import android.graphics.Bitmap;
import android.text.Layout;

public final class SubtitleCue {
    public static final String KEY_TEXT = "0";
    /**
     * Holds a list of span bundles. On reading, MediaTest shows that an entry with an unknown
     * type, or with no type at all, is dropped.
     */
    public static final String KEY_CUSTOM_SPANS = "1";
    public static final String KEY_TEXT_ALIGNMENT = "2";
    public static final String KEY_MULTI_ROW_ALIGNMENT = "3";
    /**
     * A bitmap has two keys, one for a Parcelable and one for encoded bytes. The round-trip test
     * only checks that width and height survive.
     */
    public static final String KEY_BITMAP_PARCELABLE = "4";
    public static final String KEY_BITMAP_BYTES = "5";
    public static final String KEY_LINE = "6";
    public static final String KEY_LINE_TYPE = "7";
    public static final String KEY_LINE_ANCHOR = "8";
    public static final String KEY_POSITION = "9";
    public static final String KEY_POSITION_ANCHOR = "a";
    public static final String KEY_TEXT_SIZE_TYPE = "b";
    public static final String KEY_TEXT_SIZE = "c";
    public static final String KEY_SIZE = "d";
    public static final String KEY_BITMAP_HEIGHT = "e";
    public static final String KEY_WINDOW_COLOR_SET = "f";
    public static final String KEY_WINDOW_COLOR = "g";
    public static final String KEY_VERTICAL_TYPE = "h";
    public static final String KEY_SHEAR_DEGREES = "i";

    /**
     * May be a Spanned carrying ruby, emphasis-mark and horizontal-in-vertical spans, which the
     * round trip keeps with their ranges and flags.
     */
    public final CharSequence text;
    public final Layout.Alignment textAlignment;
    public final Layout.Alignment multiRowAlignment;
    public final Bitmap bitmap;
    /**
     * Float layout fields read back from a bundle without their key as -Float.MAX_VALUE, and int
     * fields as Integer.MIN_VALUE.
     */
    public final float line;
    public final int lineType;
    public final int lineAnchor;
    public final float position;
    public final int positionAnchor;
    public final int textSizeType;
    public final float textSize;
    public final float size;
    public final float bitmapHeight;
    /**
     * Reads back as false when absent, with windowColor then 0xFF000000.
     */
    public final boolean windowColorSet;
    public final int windowColor;
    public final int verticalType;
    /**
     * Unlike the other floats, this one reads back as 0 when absent.
     */
    public final float shearDegrees;

    /**
     * Stores every argument as given, with no range checks and no copies. text and bitmap are
     * shared with the caller.
     */
    public SubtitleCue(CharSequence text, Layout.Alignment textAlignment, Layout.Alignment multiRowAlignment, Bitmap bitmap,
            float line, int lineType, int lineAnchor, float position, int positionAnchor, int textSizeType, float textSize,
            float size, float bitmapHeight, boolean windowColorSet, int windowColor, int verticalType, float shearDegrees) {
        this.text = text;
        this.textAlignment = textAlignment;
        this.multiRowAlignment = multiRowAlignment;
        this.bitmap = bitmap;
        this.line = line;
        this.lineType = lineType;
        this.lineAnchor = lineAnchor;
        this.position = position;
        this.positionAnchor = positionAnchor;
        this.textSizeType = textSizeType;
        this.textSize = textSize;
        this.size = size;
        this.bitmapHeight = bitmapHeight;
        this.windowColorSet = windowColorSet;
        this.windowColor = windowColor;
        this.verticalType = verticalType;
        this.shearDegrees = shearDegrees;
    }
}
