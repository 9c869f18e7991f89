// Stand-in for the media3 FLAC extension's native library loader: always loaded.
package androidx.media3.decoder.flac;

public final class FlacLibrary {
    public static boolean isAvailable() {
        return true;
    }
}
