/*
 * Abstract base that stores each key's output prefix, while subclasses add their own secrets and
 * parameters. The prefix may be null, as in LegacyKey.
 */
package core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/** The base of every key; also holds two static helpers the dispatcher uses. */
public abstract class KeyMaterial {
    public final bytesutil.ByteSequence outputPrefix;

    protected KeyMaterial(bytesutil.ByteSequence outputPrefix) {
        this.outputPrefix = outputPrefix;
    }

    public static Bitmap decodeImage(byte[] data, int length) throws IOException {
        // BitmapFactory returns null rather than throwing on bytes it cannot decode, so that null
        // becomes a MediaParseException. Decoding starts at offset 0 and reads length bytes.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, length);
        if (bitmap == null) {
            throw new common.MediaParseException("BitmapFactory could not decode the image");
        }
        return bitmap;
    }

    public static void checkState(boolean state) {
        if (!state) {
            throw new IllegalStateException();
        }
    }
}
