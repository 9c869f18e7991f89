// Stand-in for the media3 MIDI extension's extractor: it reads nothing.
package androidx.media3.decoder.midi;

public final class MidiExtractor implements extractor.MediaExtractor {
}
