// Stand-in for the media3 FLAC extension's extractor: it holds its flags and reads nothing.
package androidx.media3.decoder.flac;

public final class FlacExtractor implements extractor.MediaExtractor {
    public final int flags;

    public FlacExtractor(int flags) {
        this.flags = flags;
    }
}
