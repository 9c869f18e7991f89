/*
 * Packs many small callbacks into one class whose behavior is set by the integer kind fixed at
 * construction. Each interface method switches on kind and casts its untyped argument to the type
 * that branch expects. The branches decode images, forward DRM and player events, score codecs,
 * find optional extractor constructors by reflection, convert subtitle cues to and from Bundles,
 * and turn key parameters and key material into templates or AEAD primitives. Some branches create
 * further instances, as the track-group branches do with kind 6, so one kind's result can depend
 * on another's. An argument of a type the chosen branch does not expect fails at its cast with a
 * ClassCastException.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import javax.crypto.spec.SecretKeySpec;

import player.TrackGroupList;

import proto.KmsAeadKeyFormatProto;
import proto.OutputPrefixKind;

/**
 * Each method sends every kind it has no case for to its default branch, so a MediaDispatcher(0)
 * still releases a resource when accept is called, even though kind 0 is meant for apply.
 */
public final class MediaDispatcher implements util.ListenerEvent, util.IterationFinishedEvent, util.ValueConsumer, drm.SessionReference,
    mediacodec.CodecScorer, extractor.ConstructorProvider, callbacks.Callback, crypto.Attachable, keyutil.PrimitiveFactory, keyutil.ParametersEncoder, functions.MapFunction {

    /**
     * Hands decoding to KeyMaterial.decodeImage with the array and the length to use, and turns
     * both of its failure types into ImageDecodeException so callers catch a single type. The
     * parse-failure message records both lengths; a 100-byte array with length 120 gives
     * "(data.length = 100, input length = 120)".
     */
    public static Bitmap decodeBitmap(int length, byte[] data) throws image.ImageDecodeException {
        try {
            return core.KeyMaterial.decodeImage(data, length);
        } catch (common.MediaParseException e) {
            throw new image.ImageDecodeException(
                    "Could not decode image data with BitmapFactory. (data.length = "
                            + data.length
                            + ", input length = "
                            + length
                            + ")",
                    e);
        } catch (IOException e) {
            // An I/O failure is wrapped as it is, with no extra message.
            throw new image.ImageDecodeException(e);
        }
    }



    /**
     * Chooses the branch that every method takes; being final, it gives an instance one behavior
     * for its whole life.
     */
    public final int kind;
    public MediaDispatcher(int kind) {
        this.kind = kind;
    }
    @Override
    public void attach(crypto.ResourceInfo resource_info) {

    }

    @Override
    public void release() {

    }

    @Override
    public void onIterationFinished(Object eventListener, common.EventFlags flags) {
        analytics.AnalyticsEventListener listener = (analytics.AnalyticsEventListener) eventListener;
    }

    /**
     * Kinds 7, 8 and 9 forward the matching DRM key event to the listener; every other kind treats
     * the argument as a holder and releases its resource.
     */
    @Override
    public void accept(Object target) {
        switch (kind) {
            case 7 -> ((drm.DrmEventListener) target).onKeysLoaded();
            case 8 -> ((drm.DrmEventListener) target).onKeysRestored();
            case 9 -> ((drm.DrmEventListener) target).onKeysRemoved();
            default -> ((player.ResourceHolder) target).resource.release();
        }
    }

    /**
     * Kind 4 reports a player error built from fixed values, a PlaybackFailure wrapping a
     * TimeoutError; every other kind reports that the first frame was rendered.
     */
    @Override
    public void invoke(Object target) {
        switch (kind) {
            case 4 -> {
                common.PlayerListener listener = (common.PlayerListener) target;
                listener.onPlayerError(
                    new exoplayer.PlaybackFailure(
                        2,
                        new timeout.TimeoutError(1),
                        1003));
            }
            default -> ((common.PlayerListener) target).onRenderedFirstFrame();
        }

    }

    /**
     * Builds a key template for KMS AEAD parameters: a fixed type URL, a value holding the
     * serialized key-format message with the key URI, and an output prefix type mapped from the
     * parameters' variant.
     */
    @Override
    public keyutil.SerializedParameters serializeParameters(crypto.KeyParameters parameters) throws GeneralSecurityException {
        aead.KmsAeadParams kms_params = (aead.KmsAeadParams) parameters;

        proto.KeyTemplateBuilder key_template_builder = proto.KeyTemplateProto.newBuilder();
        key_template_builder.setTypeUrl("type.googleapis.com/google.crypto.tink.KmsAeadKey");
        com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.Builder format_builder = KmsAeadKeyFormatProto.newBuilder();
        // copyOnWrite has to run before setKeyUri writes straight into format_builder.instance,
        // because it makes that instance a private mutable copy held by the builder.
        format_builder.copyOnWrite();
        KmsAeadKeyFormatProto.setKeyUri((KmsAeadKeyFormatProto) format_builder.instance, kms_params.keyUri);
        key_template_builder.setValue(((KmsAeadKeyFormatProto) format_builder.build()).toByteString());
        key_template_builder.setOutputPrefixType(aead.KmsAeadSerialization.toOutputPrefixKind(kms_params.variant));

        return keyutil.SerializedParameters.create((proto.KeyTemplateProto) key_template_builder.build());
    }

    /**
     * Maps the input according to kind. Most branches read a single field. Kinds 10 and 11 convert
     * between a Bundle and a SubtitleCue and read and write the same keys.
     */
    @Override
    public Object apply(Object input) {

        switch ( kind) {
            case 0 -> {
                return new analytics.DefaultEventCollector((util.TimeSource) input);
            }
            case 1 -> {
                // Kinds 1 and 3 both wrap the chunk's item in a one-element immutable sequence.
                chunks.ChunkEntry chunk = (chunks.ChunkEntry) input;
                return collect.ImmutableSequence.of(chunk.item);
            }
            case 2 -> {
                source.MediaSourcePeriod period = (source.MediaSourcePeriod) input;
                // The period is prepared first so that trackGroups is filled in before it is read.
                period.ensurePrepared();
                TrackGroupList track_groups = period.trackGroups;
                // getClass() serves only as a null check here and throws NullPointerException when
                // there are no track groups.
                track_groups.getClass();
                // Each group entry is mapped through a kind 6 dispatcher, which returns its group,
                // and the results are copied into an immutable sequence.
                return collect.ImmutableSequence.copyOf(helpers.Utils.transform(new MediaDispatcher( 6), track_groups.groups));
            }
            case 3 -> {
                chunks.ChunkEntry chunk = (chunks.ChunkEntry) input;
                return collect.ImmutableSequence.of(chunk.item);
            }
            case 4 -> {
                // Returns the simple class name of the wrapped extractor, not of the outer
                // MediaExtractor.
                return ((extractor.MediaExtractor) input).getUnderlyingExtractor().getClass().getSimpleName();
            }
            case 5 -> {
                // Same mapping as kind 2, but the groups come straight from the source with no
                // prepare step.
                TrackGroupList track_groups = ((player.TrackSource) input).getTrackGroups();
                track_groups.getClass();
                return collect.ImmutableSequence.copyOf(helpers.Utils.transform(new MediaDispatcher( 6), track_groups.groups));
            }
            case 6 -> {
                common.TrackGroupEntry track_entry = (common.TrackGroupEntry) input;
                return track_entry.group;
            }
            case 7 -> {
                segments.SegmentEntry segment = (segments.SegmentEntry) input;
                return segment.timeUs;
            }
            case 8 -> {
                segments.SegmentEntry segment = (segments.SegmentEntry) input;
                return segment.value;
            }
            case 9 -> {
                // Only casts, so an input that is not a TrackItem fails here rather than later.
                tracks.TrackItem item = (tracks.TrackItem) input;
                return item;
            }
            case 10 -> {
                // Kind 10 rebuilds a SubtitleCue from a Bundle. Each key missing from the bundle
                // falls back to an unset marker or a default rather than failing.
                Bundle bundle = (Bundle) input;
                CharSequence text = bundle.getCharSequence(subtitles.SubtitleCue.KEY_TEXT);
                if (text != null) {
                    // Custom spans are applied only when both the text and the span list are
                    // present; otherwise the text is used as stored.
                    ArrayList spans = bundle.getParcelableArrayList(subtitles.SubtitleCue.KEY_CUSTOM_SPANS);
                    if (spans != null) {
                        // valueOf reuses the text if it is already a SpannableString and otherwise
                        // copies it together with its existing spans; the custom spans are added
                        // on top.
                        SpannableString span_string = SpannableString.valueOf(text);
                        Iterator      it = spans.iterator();

                        while (true) {
                            if (!it.hasNext()) {
                                // The spannable text replaces the stored text only after every
                                // span entry has been read.
                                text = span_string;
                                break;
                            }

                            Bundle span_bundle = (Bundle) it.next();
                            int start        = span_bundle.getInt(subtitles.SpanBundler.KEY_START);
                            int stop         = span_bundle.getInt(subtitles.SpanBundler.KEY_END);
                            int flags        = span_bundle.getInt(subtitles.SpanBundler.KEY_FLAGS);
                            // The type defaults to -1 when absent, so an entry with no type
                            // reaches the default branch and is skipped.
                            int span_type    = span_bundle.getInt(subtitles.SpanBundler.KEY_TYPE, -1);
                            Bundle params    = span_bundle.getBundle(subtitles.SpanBundler.KEY_PARAMS);

                            Object span;

                            switch (span_type) {
                                case 1 -> {
                                    // Ruby and emphasis spans need their parameter bundle:
                                    // getClass() throws NullPointerException if it is missing, and
                                    // a missing ruby text fails the requireNonNull.
                                    params.getClass();
                                    span =
                                        new subtitles.RubyAnnotationSpan(
                                            Objects.requireNonNull(params.getString(subtitles.RubyAnnotationSpan.KEY_TEXT)),
                                            params.getInt(subtitles.RubyAnnotationSpan.KEY_POSITION));
                                }
                                case 2 -> {
                                    params.getClass();
                                    span =
                                        new subtitles.EmphasisMarkSpan(
                                            params.getInt(subtitles.EmphasisMarkSpan.KEY_MARK_SHAPE),
                                            params.getInt(subtitles.EmphasisMarkSpan.KEY_MARK_FILL),
                                            params.getInt(subtitles.EmphasisMarkSpan.KEY_POSITION));
                                }
                                case 3 -> {
                                    // This span type reads no parameters, matching the null params
                                    // that kind 11 stores for it.
                                    span = new subtitles.HorizontalInVerticalSpan();
                                }
                                default -> {
                                    // unknown span types are skipped
                                    continue;
                                }
                            }

                            // Start, end and flags are applied exactly as stored; setSpan throws
                            // if the range falls outside the text.
                            span_string.setSpan(span, start, stop, flags);
                        }
                    }
                }


                Layout.Alignment          align        = (Layout.Alignment) bundle.getSerializable(subtitles.SubtitleCue.KEY_TEXT_ALIGNMENT);

                Layout.Alignment          multi_row_alignment = (Layout.Alignment) bundle.getSerializable(subtitles.SubtitleCue.KEY_MULTI_ROW_ALIGNMENT);

                // A parcelable bitmap takes precedence. The byte form, which kind 11 writes, is
                // decoded only when no parcelable is present. BitmapFactory returns null for bytes
                // it cannot decode, which leaves the cue without a bitmap.
                Bitmap                    bitmap       = bundle.getParcelable(subtitles.SubtitleCue.KEY_BITMAP_PARCELABLE);
                if (bitmap == null) {
                    byte[] bitmap_bytes = bundle.getByteArray(subtitles.SubtitleCue.KEY_BITMAP_BYTES);
                    if (bitmap_bytes != null) bitmap = BitmapFactory.decodeByteArray(bitmap_bytes, 0, bitmap_bytes.length);
                    else                      bitmap = null;
                }

                // -Float.MAX_VALUE and Integer.MIN_VALUE mark values that are not set
                float line; int line_type;
                // Line and line type are read only as a pair. A bundle with KEY_LINE 0.5 but no
                // KEY_LINE_TYPE yields line -Float.MAX_VALUE and type Integer.MIN_VALUE.
                if (bundle.containsKey(subtitles.SubtitleCue.KEY_LINE) && bundle.containsKey(subtitles.SubtitleCue.KEY_LINE_TYPE)) {
                    line = bundle.getFloat(subtitles.SubtitleCue.KEY_LINE);
                    line_type = bundle.getInt(subtitles.SubtitleCue.KEY_LINE_TYPE);
                }
                else {
                    line = -Float.MAX_VALUE;
                    line_type = Integer.MIN_VALUE;
                }

                // Each of these falls back to its own unset marker independently.
                int    line_anchor     = bundle.containsKey(subtitles.SubtitleCue.KEY_LINE_ANCHOR)     ? bundle.getInt(subtitles.SubtitleCue.KEY_LINE_ANCHOR)     : Integer.MIN_VALUE;
                float  position        = bundle.containsKey(subtitles.SubtitleCue.KEY_POSITION)        ? bundle.getFloat(subtitles.SubtitleCue.KEY_POSITION)      : -Float.MAX_VALUE;
                int    position_anchor = bundle.containsKey(subtitles.SubtitleCue.KEY_POSITION_ANCHOR) ? bundle.getInt(subtitles.SubtitleCue.KEY_POSITION_ANCHOR) : Integer.MIN_VALUE;
                float  text_size; int text_size_type;

                read_text_size: {
                    // Text size and its type are likewise taken together or not at all.
                    if (bundle.containsKey(subtitles.SubtitleCue.KEY_TEXT_SIZE) && bundle.containsKey(subtitles.SubtitleCue.KEY_TEXT_SIZE_TYPE)) {
                        text_size = bundle.getFloat(subtitles.SubtitleCue.KEY_TEXT_SIZE);
                        text_size_type = bundle.getInt(subtitles.SubtitleCue.KEY_TEXT_SIZE_TYPE);
                        break read_text_size;
                    }

                    text_size = -Float.MAX_VALUE;
                    text_size_type = Integer.MIN_VALUE;
                }

                float  size          = bundle.containsKey(subtitles.SubtitleCue.KEY_SIZE) ? bundle.getFloat(subtitles.SubtitleCue.KEY_SIZE) : -Float.MAX_VALUE;
                float  bitmap_height = bundle.containsKey(subtitles.SubtitleCue.KEY_BITMAP_HEIGHT) ? bundle.getFloat(subtitles.SubtitleCue.KEY_BITMAP_HEIGHT) : -Float.MAX_VALUE;

                int window_color; boolean window_color_set;

                read_window_color: {
                    // The set flag is read apart from the color and defaults to false. A color
                    // stored without the flag therefore counts as not set.
                    if (bundle.containsKey(subtitles.SubtitleCue.KEY_WINDOW_COLOR)) {
                        window_color = bundle.getInt(subtitles.SubtitleCue.KEY_WINDOW_COLOR);
                        window_color_set = bundle.getBoolean(subtitles.SubtitleCue.KEY_WINDOW_COLOR_SET, false);
                        break read_window_color;
                    }

                    // opaque black, never marked as set
                    window_color = Color.BLACK;
                    window_color_set = false;
                }

                int  vertical_mode = bundle.containsKey(subtitles.SubtitleCue.KEY_VERTICAL_TYPE) ? bundle.getInt(subtitles.SubtitleCue.KEY_VERTICAL_TYPE) : Integer.MIN_VALUE;

                // The arguments pass text_size_type before text_size and window_color_set before
                // window_color, which is the reverse of the order they are read in. Shear falls
                // back to 0 degrees when its key is absent.
                return new subtitles.SubtitleCue(text, align, multi_row_alignment, bitmap, line, line_type, line_anchor,
                    position, position_anchor, text_size_type, text_size, size, bitmap_height, window_color_set, window_color, vertical_mode,
                    bundle.containsKey(subtitles.SubtitleCue.KEY_SHEAR_DEGREES) ? bundle.getFloat(subtitles.SubtitleCue.KEY_SHEAR_DEGREES) : 0.0F);
                }
            case 11 -> {
                // Kind 11 writes a SubtitleCue into a Bundle that kind 10 can read back.
                subtitles.SubtitleCue cue = (subtitles.SubtitleCue) input;
                // getClass() makes a null cue fail at once with NullPointerException.
                cue.getClass();
                Bundle output_bundle = new Bundle();
                CharSequence text = cue.text;
                if (text != null) {
                    output_bundle.putCharSequence(subtitles.SubtitleCue.KEY_TEXT, text);
                    // Only spanned text has custom spans to export; plain text is stored on its
                    // own.
                    if (text instanceof Spanned) {
                        Spanned span_string = (Spanned) text;
                        ArrayList arrayList = new ArrayList();
                        // Spans are collected by class in the order ruby, emphasis,
                        // horizontal-in-vertical, and tagged 1, 2 and 3, the same numbers kind 10
                        // switches on. Spans of any other class are not exported.
                        for (subtitles.RubyAnnotationSpan rubySpan : span_string.getSpans(
                            0,
                            span_string.length(),
                            subtitles.RubyAnnotationSpan.class)) {
                            rubySpan.getClass();
                            Bundle ruby_params = new Bundle();
                            ruby_params.putString(subtitles.RubyAnnotationSpan.KEY_TEXT, rubySpan.text);
                            ruby_params.putInt(subtitles.RubyAnnotationSpan.KEY_POSITION, rubySpan.position);
                            arrayList.add(subtitles.SpanBundler.bundleSpan(span_string, rubySpan, 1, ruby_params));
                        }
                        for (subtitles.EmphasisMarkSpan emphasisSpan : span_string.getSpans(
                            0,
                            span_string.length(),
                            subtitles.EmphasisMarkSpan.class)) {
                            emphasisSpan.getClass();
                            Bundle emphasis_params = new Bundle();
                            emphasis_params.putInt(subtitles.EmphasisMarkSpan.KEY_MARK_SHAPE, emphasisSpan.markShape);
                            emphasis_params.putInt(subtitles.EmphasisMarkSpan.KEY_MARK_FILL, emphasisSpan.markFill);
                            emphasis_params.putInt(subtitles.EmphasisMarkSpan.KEY_POSITION, emphasisSpan.position);
                            arrayList.add(
                                subtitles.SpanBundler.bundleSpan(span_string, emphasisSpan, 2, emphasis_params));
                        }
                        for (subtitles.HorizontalInVerticalSpan horizontalInVerticalSpan : span_string.getSpans(
                            0,
                            span_string.length(),
                            subtitles.HorizontalInVerticalSpan.class)) {
                            // This span type has no parameters, so null is stored in their place.
                            arrayList.add(subtitles.SpanBundler.bundleSpan(span_string, horizontalInVerticalSpan, 3, null));
                        }
                        // The span list key is left out when no span was found, which kind 10
                        // treats the same as having no custom spans.
                        if (!arrayList.isEmpty()) {
                            output_bundle.putParcelableArrayList(subtitles.SubtitleCue.KEY_CUSTOM_SPANS, arrayList);
                        }
                    }
                }

                // Every layout field is written unconditionally, unset markers included, so kind
                // 10 finds each key present and restores the marker values unchanged.
                output_bundle.putSerializable(subtitles.SubtitleCue.KEY_TEXT_ALIGNMENT,       cue.textAlignment);
                output_bundle.putSerializable(subtitles.SubtitleCue.KEY_MULTI_ROW_ALIGNMENT, cue.multiRowAlignment);

                output_bundle.putFloat(subtitles.SubtitleCue.KEY_LINE, cue.line);
                output_bundle.putInt(subtitles.SubtitleCue.KEY_LINE_TYPE, cue.lineType);

                output_bundle.putInt(subtitles.SubtitleCue.KEY_LINE_ANCHOR, cue.lineAnchor);
                output_bundle.putFloat(subtitles.SubtitleCue.KEY_POSITION, cue.position);
                output_bundle.putInt(subtitles.SubtitleCue.KEY_POSITION_ANCHOR, cue.positionAnchor);

                output_bundle.putInt(subtitles.SubtitleCue.KEY_TEXT_SIZE_TYPE, cue.textSizeType);
                output_bundle.putFloat(subtitles.SubtitleCue.KEY_TEXT_SIZE, cue.textSize);

                output_bundle.putFloat(subtitles.SubtitleCue.KEY_SIZE, cue.size);
                output_bundle.putFloat(subtitles.SubtitleCue.KEY_BITMAP_HEIGHT, cue.bitmapHeight);

                // The flag is written next to the color so that reading it back keeps the cue's
                // own set state instead of falling back to false.
                output_bundle.putBoolean(subtitles.SubtitleCue.KEY_WINDOW_COLOR_SET, cue.windowColorSet);
                output_bundle.putInt(subtitles.SubtitleCue.KEY_WINDOW_COLOR, cue.windowColor);
                output_bundle.putInt(subtitles.SubtitleCue.KEY_VERTICAL_TYPE, cue.verticalType);

                output_bundle.putFloat(subtitles.SubtitleCue.KEY_SHEAR_DEGREES, cue.shearDegrees);

                Bitmap bitmap = cue.bitmap;
                // The bitmap is stored as PNG bytes rather than as a parcelable. PNG is lossless,
                // so the quality argument of 0 is ignored. checkState fails if compress reports
                // failure.
                if (bitmap != null) {
                    ByteArrayOutputStream byte_stream = new ByteArrayOutputStream();
                    core.KeyMaterial.checkState(
                        bitmap.compress(Bitmap.CompressFormat.PNG, 0, byte_stream));
                    output_bundle.putByteArray(subtitles.SubtitleCue.KEY_BITMAP_BYTES,
                        byte_stream.toByteArray());
                }
                return output_bundle;
            }
            default -> {
                segments.SegmentEntry entry = (segments.SegmentEntry) input;
                // Every kind without its own case lands here and returns the segment time, with
                // that single sentinel value replaced by 0L.
                return entry.timeUs == -9223372036854775807L ? 0L : entry.timeUs;
            }
        }
    }

    @Override
    public int getScore(Object codec) {
        // Kind 13 gives 1 to names starting with OMX.google or c2.android. Below SDK level O it
        // gives -1 to the raw MTK audio decoder, and it gives 0 to everything else. So
        // "c2.android.aac.decoder" scores 1, and "OMX.MTK.AUDIO.DECODER.RAW" scores -1 on SDK 25
        // but 0 on SDK 26.
        switch (kind) {
            case 13 -> {
                mediacodec.CodecInfo mediaCodecInfo = (mediacodec.CodecInfo) codec;
                String name = mediaCodecInfo.name;
                if (name.startsWith("OMX.google") || name.startsWith("c2.android")) {
                    return 1;
                }
                if (util.Platform.SDK_INT >= Build.VERSION_CODES.O
                    || !name.equals("OMX.MTK.AUDIO.DECODER.RAW")) {
                    return 0;
                }
                return -1;
            }
            default -> {
                mediacodec.CodecInfo mediaCodecInfo = (mediacodec.CodecInfo) codec;
                // Other kinds check only for the OMX.google prefix, so a c2.android name scores 0
                // here.
                return mediaCodecInfo.name.startsWith("OMX.google") ? 1 : 0;
            }
        }
    }

    /**
     * Finds the constructor of an optional extractor class by name, so the class is needed only at
     * run time. If it is not on the class path, Class.forName throws ClassNotFoundException to the
     * caller.
     */
    public Constructor getExtractorConstructor()
        throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        switch (kind) {
            case 16 -> {
                // Kind 16 asks the FLAC library through its static isAvailable method.
                // Boolean.TRUE.equals treats a false or null result alike, and the method then
                // returns null instead of a constructor.
                if (!Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary")
                        .getMethod("isAvailable")
                        .invoke(null))) {
                    return null;
                }
                // Returns the FLAC extractor's constructor taking one int. asSubclass throws
                // ClassCastException if the class is not a MediaExtractor.
                return Class.forName("androidx.media3.decoder.flac.FlacExtractor")
                        .asSubclass(extractor.MediaExtractor.class)
                        .getConstructor(Integer.TYPE);
            }
            default -> {
                // Every other kind returns the MIDI extractor's no-argument constructor, with no
                // availability check.
                return Class.forName("androidx.media3.decoder.midi.MidiExtractor")
                        .asSubclass(extractor.MediaExtractor.class)
                        .getConstructor();
            }
        }
    }

    /**
     * Turns key material into an AEAD primitive, with kind choosing the key type. Each branch
     * passes an output prefix along with the primitive it builds.
     */
    @Override
    public Object constructPrimitive(core.KeyMaterial keyMaterial) throws GeneralSecurityException {

        switch (kind) {
            case 21 -> {
                keyutil.LegacyKey legacy_key = (keyutil.LegacyKey) keyMaterial;

                keyutil.KeySerialization serialization = legacy_key.serialization;
                // Access to the serialized key is checked before its bytes are used.
                keyutil.LegacyKey.ensureAccess(serialization);

                // The primitive comes from the key manager registered globally for the key's type
                // URL, built from the serialized key value.
                crypto.AeadPrimitive primitive = (crypto.AeadPrimitive)
                    keyutil.KeyManagerLookup.GLOBAL.getKeyManager(crypto.AeadPrimitive.class, serialization.typeUrl).getPrimitive(serialization.value);

                OutputPrefixKind output_prefix_type = serialization.outputPrefixType;

                bytesutil.ByteSequence output_prefix =
                    switch (output_prefix_type.ordinal()) {
                        case 1 -> keyutil.OutputPrefixes.tinkPrefix(legacy_key.serialization.idRequirement);
                        case 2 -> keyutil.OutputPrefixes.legacyPrefix(legacy_key.serialization.idRequirement);
                        case 3 -> keyutil.OutputPrefixes.EMPTY_PREFIX;
                        case 4 -> keyutil.OutputPrefixes.legacyPrefix(legacy_key.serialization.idRequirement);
                        default -> throw new GeneralSecurityException(
                            "unknown output prefix type " + output_prefix_type);
                    };

                return new ciphers.PrefixedAead(primitive, output_prefix.toByteArray());
            }
            case 22 -> {

                aead.CtrHmacKey ctr_hmac_key = (aead.CtrHmacKey) keyMaterial;

                // The AES-CTR cipher takes the IV size and the AES key bytes.
                primitives.AesCtrCipher ctr_cipher = new primitives.AesCtrCipher(
                    ctr_hmac_key.params.ivSize,
                    ctr_hmac_key.aesKey.data.toByteArray());
                // The MAC algorithm name is "HMAC" followed by the hash type's string form; that
                // name and the separate HMAC key bytes build the PRF.
                String mac_algorithm =
                    "HMAC" + ctr_hmac_key.params.hashType;

                primitives.HmacPrf hmac_prf = new primitives.HmacPrf(
                    mac_algorithm,
                    new SecretKeySpec(ctr_hmac_key.hmacKey.data.toByteArray(), "HMAC"));

                // The same tag size goes both to the PRF-based MAC and to the encrypt-then-MAC
                // combiner, which keeps the two consistent.
                return new primitives.EncryptThenMac(ctr_cipher, new primitives.PrfBasedMac(hmac_prf, ctr_hmac_key.params.tagSize), ctr_hmac_key.params.tagSize, ctr_hmac_key.outputPrefix.toByteArray());
            }
            case 23 -> {

                aead.EaxKey eax_key = (aead.EaxKey) keyMaterial;

                // EAX is refused whenever the FIPS compatibility check reports it unusable.
                if (!fips.FipsCompatibility.ALGORITHM_NOT_FIPS.isCompatible()) {
                    throw new GeneralSecurityException(
                        "Can not use AES-EAX in FIPS-mode.");
                }

                // Only a 16-byte tag is accepted; tagSize 12 throws "AesEaxJce only supports 16
                // byte tag size, not 12".
                if (eax_key.params.tagSize != 16) {
                    throw new GeneralSecurityException(
                        "AesEaxJce only supports 16 byte tag size, not "
                            + eax_key.params.tagSize);
                }

                return new primitives.EaxCipher(eax_key.params.ivSize, eax_key.keyBytes.data.toByteArray(),
                    eax_key.outputPrefix.toByteArray());
            }
            case 24 -> {

                aead.GcmKey gcm_key = (aead.GcmKey) keyMaterial;

                // GCM requires exactly a 12-byte IV and a 16-byte tag; ivSize 16 throws "Expected
                // IV Size 12, got 16".
                if (gcm_key.params.ivSize != 12) {
                    throw new GeneralSecurityException(
                        "Expected IV Size 12, got " + gcm_key.params.ivSize);
                }

                if (gcm_key.params.tagSize != 16) {
                    throw new GeneralSecurityException(
                        format.StringUtil.concat("Expected tag Size 16, got ", gcm_key.params.tagSize));
                }

                // Unlike the other branches, this one passes the output prefix object itself, not
                // its byte array.
                return new primitives.GcmCipher(gcm_key.keyBytes.data.toByteArray(), gcm_key.outputPrefix);
            }
            case 25 -> {

                aead.GcmSivKey gcm_siv_key = (aead.GcmSivKey) keyMaterial;

                ciphers.ThreadLocalCipher cipher = new ciphers.ThreadLocalCipher(16);

                // Lack of GCM-SIV support throws IllegalStateException, not
                // GeneralSecurityException, so callers that catch only the latter do not see it.
                if (!ciphers.GcmSivAead.supportsGcmSiv(cipher.get())) {
                    throw new IllegalStateException("Cipher does not implement AES GCM SIV.");
                }

                return new ciphers.GcmSivAead(
                    gcm_siv_key.keyBytes.data.toByteArray(),
                    gcm_siv_key.outputPrefix.toByteArray(),
                       cipher);
            }
            case 26 -> {

                aead.ChaChaKey chacha_key = (aead.ChaChaKey) keyMaterial;

                boolean has_provider_cipher;
                // Probing cipherInstance decides between the provider's ChaCha cipher and the
                // fallback; only GeneralSecurityException counts as unavailable.
                try {
                    ciphers.ChaChaCipher.cipherInstance();
                    has_provider_cipher = true;
                } catch (GeneralSecurityException e) {
                    has_provider_cipher = false;
                }

                if (has_provider_cipher) {
                    // cipherInstance is called a second time here just to obtain its provider.
                    return new ciphers.ChaChaCipher(
                        chacha_key.keyBytes.data.toByteArray(),
                        chacha_key.outputPrefix.toByteArray(),
                        ciphers.ChaChaCipher.cipherInstance().getProvider());
                }

                // Without a provider cipher, the key bytes and prefix go to the PrefixedAead
                // constructor that takes an int first.
                byte[] key_bytes = chacha_key.keyBytes.data.toByteArray();
                return new ciphers.PrefixedAead(
                    1,
                    key_bytes,
                    chacha_key.outputPrefix.toByteArray());
            }
            case 27 -> {

                aead.KmsAeadKeyData kms_key = (aead.KmsAeadKeyData) keyMaterial;

                // The KMS client registered for the key URI supplies the AEAD, which is then
                // wrapped with the output prefix.
                keystore.KeystoreAead kms_aead = crypto.KmsClientRegistry.lookup(kms_key.params.keyUri).getAead(kms_key.params.keyUri);

                return new ciphers.PrefixedAead(kms_aead, kms_key.outputPrefix.toByteArray());
            }
            default -> {

                // Every other kind builds envelope encryption: a KEK AEAD from the KMS client for
                // kekUri, plus a DEK template obtained by serializing the DEK parameters and
                // parsing them back as a key template.
                aead.KmsEnvelopeKeyData envelope_key = (aead.KmsEnvelopeKeyData) keyMaterial;

                keystore.KeystoreAead kek_aead = crypto.KmsClientRegistry.lookup(envelope_key.params.kekUri)
                    .getAead(envelope_key.params.kekUri);

                proto.KeyTemplateProto dek_template;
                try {
                    dek_template = proto.KeyTemplateProto.parseFrom(helpers.Utils.parametersToBytes(envelope_key.params.dekParameters), com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite.getEmptyRegistry());
                } catch (com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException invalid_protocol_buffer_exception) {
                    // A parse failure is rethrown as GeneralSecurityException, the only checked
                    // exception this method declares.
                    throw new GeneralSecurityException(invalid_protocol_buffer_exception);
                }

                return new ciphers.PrefixedAead(
                    new aead.EnvelopeAead(dek_template, kek_aead),
                    envelope_key.outputPrefix.toByteArray());
            }
        }
    }
}
