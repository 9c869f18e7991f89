/*
 * Drives MediaDispatcher's per-kind behaviour: the int given to its constructor picks what accept,
 * invoke, apply, getScore and getExtractorConstructor do. Several tests check more than one kind
 * side by side. It also covers bitmap decoding errors, the two segment orderings, and a subtitle
 * cue's trip to a bundle and back, including custom spans and the defaults for keys a bundle
 * lacks. Robolectric's native graphics mode makes the Bitmap encoding and decoding real.
 */
package app.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;

import androidx.media3.decoder.flac.FlacExtractor;
import androidx.media3.decoder.midi.MidiExtractor;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import segments.SegmentEntry;

import subtitles.EmphasisMarkSpan;
import subtitles.RubyAnnotationSpan;
import subtitles.SubtitleCue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaTest {
    @Test
    public void decodesBitmapsAndReportsUndecodableData() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3x2 ARGB PNG. PNG ignores the quality argument, so 0 still gives lossless bytes.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 0, png);
        byte[] data = png.toByteArray();
        // decodeBitmap takes a length and the array; the full length decodes to width 3.
        assertEquals(3, MediaDispatcher.decodeBitmap(data.length, data).getWidth());
        image.ImageDecodeException e =
            assertThrows(image.ImageDecodeException.class, () -> MediaDispatcher.decodeBitmap(data.length / 2, data));
        assertTrue(e.getMessage().contains("(data.length = " + data.length + ", input length = " + data.length / 2 + ")"));
        assertTrue(e.getCause() instanceof common.MediaParseException);
    }

    @Test
    public void acceptFiresKeyEventsOrReleasesTheResource() {
        List<String> events = new ArrayList<>();
        drm.DrmEventListener listener = new drm.DrmEventListener() {
            public void onKeysLoaded() { events.add("loaded"); }
            public void onKeysRestored() { events.add("restored"); }
            public void onKeysRemoved() { events.add("removed"); }
        };
        // Kinds 7, 8 and 9 map to loaded, restored and removed in that order. Kind 0 instead runs
        // the ResourceHolder's release callback, so the list fixes all four outcomes and their
        // order.
        for (int kind = 7; kind <= 9; kind++) {
            new MediaDispatcher(kind).accept(listener);
        }
        new MediaDispatcher(0).accept(new player.ResourceHolder(() -> events.add("released")));
        assertEquals(List.of("loaded", "restored", "removed", "released"), events);
    }

    @Test
    public void invokeReportsATimeoutFailureOrTheFirstFrame() {
        List<Object> events = new ArrayList<>();
        common.PlayerListener listener = new common.PlayerListener() {
            public void onPlayerError(exoplayer.PlaybackFailure error) { events.add(error); }
            public void onRenderedFirstFrame() { events.add("frame"); }
        };
        // Kind 4 reports a PlaybackFailure and kind 0 the first rendered frame. The failure's
        // type, code and TimeoutError operation are checked together as one list.
        new MediaDispatcher(4).invoke(listener);
        new MediaDispatcher(0).invoke(listener);
        exoplayer.PlaybackFailure failure = (exoplayer.PlaybackFailure) events.get(0);
        assertEquals(List.of(2, 1003, 1), List.of(failure.type, failure.errorCode, ((timeout.TimeoutError) failure.getCause()).operation));
        assertEquals("frame", events.get(1));
    }

    @Test
    public void applyMapsEachKindsInput() {
        util.TimeSource clock = new util.TimeSource() {};
        // Kind 0 wraps the time source in a DefaultEventCollector and keeps the very same object
        // as its clock.
        assertSame(clock, ((analytics.DefaultEventCollector) new MediaDispatcher(0).apply(clock)).clock);
        // Kinds 1 and 3 both map a ChunkEntry to a one-item list of its string.
        assertEquals(List.of("a"), new MediaDispatcher(1).apply(new chunks.ChunkEntry("a")));
        assertEquals(List.of("b"), new MediaDispatcher(3).apply(new chunks.ChunkEntry("b")));
        source.MediaSourcePeriod period = new source.MediaSourcePeriod();
        period.trackGroups = new player.TrackGroupList(List.of(new common.TrackGroupEntry("g")));
        // Kind 2 refuses an unprepared period with IllegalStateException. Once prepared, it
        // returns the group list, as kind 5 also does.
        assertThrows(IllegalStateException.class, () -> new MediaDispatcher(2).apply(period));
        period.prepared = true;
        assertEquals(List.of("g"), new MediaDispatcher(2).apply(period));
        assertEquals(List.of("g"), new MediaDispatcher(5).apply(period));
        assertEquals("FlacExtractor", new MediaDispatcher(4).apply(new FlacExtractor(0)));
        tracks.TrackItem item = new tracks.TrackItem();
        // Kind 9 returns its input object itself.
        assertSame(item, new MediaDispatcher(9).apply(item));
    }

    @Test
    public void segmentOrdersSortBySortKeys() {
        // The time is Long.MIN_VALUE + 1; the two orderings place this entry differently.
        SegmentEntry unset = new SegmentEntry(-9223372036854775807L, 0);
        SegmentEntry early = new SegmentEntry(-5, 0);
        SegmentEntry later = new SegmentEntry(1, 2);
        SegmentEntry sooner = new SegmentEntry(1, 1);
        List<SegmentEntry> order = new ArrayList<>(List.of(later, unset, early, sooner));
        // Sorts by time, then value: Long.MIN_VALUE + 1 < -5 < 1, and the two entries at time 1
        // split by value, 1 before 2.
        order.sort(playlist.EntryTable.ORDER);
        assertEquals(List.of(unset, early, sooner, later), order);
        // Keeps -5 ahead of the Long.MIN_VALUE + 1 entry but otherwise agrees, so that time is not
        // compared as a plain number here.
        order.sort(segments.SegmentTable.ORDER);
        assertEquals(List.of(early, unset, sooner, later), order);
    }

    @Test
    public void getScorePrefersSoftwareCodecs() {
        // Kind 13 scores the c2.android name 1 and the OMX.MTK name 0. Kind 0 gives the c2.android
        // name 0 and the OMX.google name 1.
        assertEquals(1, new MediaDispatcher(13).getScore(new mediacodec.CodecInfo("c2.android.aac.decoder")));
        assertEquals(0, new MediaDispatcher(13).getScore(new mediacodec.CodecInfo("OMX.MTK.AUDIO.DECODER.RAW")));
        assertEquals(0, new MediaDispatcher(0).getScore(new mediacodec.CodecInfo("c2.android.aac.decoder")));
        assertEquals(1, new MediaDispatcher(0).getScore(new mediacodec.CodecInfo("OMX.google.aac.decoder")));
    }

    @Test
    public void extractorConstructorsBuildExtractorsAndTheRestDoNothing() throws Exception {
        // Kind 16's constructor takes an int and builds a FlacExtractor; kind 0's takes no
        // argument and builds a MidiExtractor.
        assertTrue(new MediaDispatcher(16).getExtractorConstructor().newInstance(0) instanceof FlacExtractor);
        assertTrue(new MediaDispatcher(0).getExtractorConstructor().newInstance() instanceof MidiExtractor);
        // attach, release and onIterationFinished only have to run without throwing; nothing is
        // asserted.
        new MediaDispatcher(0).attach(new crypto.ResourceInfo());
        new MediaDispatcher(0).release();
        new MediaDispatcher(0).onIterationFinished(new analytics.AnalyticsEventListener() {}, new common.EventFlags());
    }

    /**
     * Puts the 13 scalar fields in one list, so two cues compare with a single equals. Floats stay
     * boxed as Float, so 0.5f matches only 0.5f.
     */
    private static List<Object> values(SubtitleCue cue) {
        return List.of(cue.line, cue.lineType, cue.lineAnchor, cue.position, cue.positionAnchor, cue.textSizeType, cue.textSize,
            cue.size, cue.bitmapHeight, cue.windowColorSet, cue.windowColor, cue.verticalType, cue.shearDegrees);
    }

    private static <T> T span(Spanned text, Class<T> type, int start, int end, int flags) {
        // Takes the first span of the type anywhere in the text and checks its range and flags.
        // The text must hold at least one such span, or indexing [0] throws.
        T span = text.getSpans(0, text.length(), type)[0];
        assertArrayEquals(new int[] {start, end, flags},
            new int[] {text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span)});
        return span;
    }

    @Test
    public void cueSurvivesTheBundleRoundTrip() {
        SpannableString text = new SpannableString("ruby text");
        // Three span kinds with three different flag sets, so the round trip must keep each span's
        // own range and flags.
        text.setSpan(new RubyAnnotationSpan("r", 1), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new EmphasisMarkSpan(1, 2, 3), 5, 9, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        text.setSpan(new subtitles.HorizontalInVerticalSpan(), 2, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Every scalar field differs from the unset value checked in the next test, so a field
        // lost in the bundle shows up in values().
        SubtitleCue cue = new SubtitleCue(text, Layout.Alignment.ALIGN_CENTER, Layout.Alignment.ALIGN_OPPOSITE,
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888), 0.5f, 1, 2, 0.25f, 0, 2, 12f, 0.75f, 0.1f, true, 0xFF112233, 1, 15f);

        // Kind 11 turns the cue into its bundle form, and kind 10 rebuilds a cue from it. The next
        // test shows kind 10 also accepts a plain Bundle.
        SubtitleCue back = (SubtitleCue) new MediaDispatcher(10).apply(new MediaDispatcher(11).apply(cue));

        Spanned spanned = (Spanned) back.text;
        assertEquals("ruby text", spanned.toString());
        RubyAnnotationSpan ruby = span(spanned, RubyAnnotationSpan.class, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        assertEquals(List.of("r", 1), List.of(ruby.text, ruby.position));
        EmphasisMarkSpan mark = span(spanned, EmphasisMarkSpan.class, 5, 9, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        assertEquals(List.of(1, 2, 3), List.of(mark.markShape, mark.markFill, mark.position));
        span(spanned, subtitles.HorizontalInVerticalSpan.class, 2, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        assertEquals(List.of(Layout.Alignment.ALIGN_CENTER, Layout.Alignment.ALIGN_OPPOSITE),
            List.of(back.textAlignment, back.multiRowAlignment));
        assertEquals(values(cue), values(back));
        // The bitmap is compared by size only.
        assertEquals(List.of(4, 3), List.of(back.bitmap.getWidth(), back.bitmap.getHeight()));
    }

    @Test
    public void textOnlyBundleGivesUnsetValuesAndDropsUnknownSpans() {
        Bundle bundle = new Bundle();
        bundle.putCharSequence(SubtitleCue.KEY_TEXT, "plain");
        Bundle unknown = new Bundle();
        // One span bundle with an unknown type tag and one empty bundle; both must be dropped,
        // leaving no spans.
        unknown.putInt(subtitles.SpanBundler.KEY_TYPE, 9);
        bundle.putParcelableArrayList(SubtitleCue.KEY_CUSTOM_SPANS, new ArrayList<>(List.of(unknown, new Bundle())));

        SubtitleCue cue = (SubtitleCue) new MediaDispatcher(10).apply(bundle);

        assertEquals(0, ((Spanned) cue.text).getSpans(0, 5, Object.class).length);
        // Missing keys read as unset: -Float.MAX_VALUE for floats, Integer.MIN_VALUE for ints,
        // false for windowColorSet, 0xFF000000 for windowColor and 0 for shearDegrees.
        assertEquals(List.of(-Float.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, -Float.MAX_VALUE, Integer.MIN_VALUE,
            Integer.MIN_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE, false, 0xFF000000, Integer.MIN_VALUE, 0f),
            values(cue));
        // With neither bitmap key present, the cue has no bitmap.
        assertNull(cue.bitmap);
    }
}
