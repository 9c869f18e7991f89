/*
 * Holds one key URI and encodes it as protobuf field 1 in a ByteSequence, decoding the same shape
 * back. newBuilder wraps an empty-URI message in the generic copy-on-write builder. setKeyUri
 * writes straight to whatever message it is given and runs no copy-on-write of its own.
 */
package proto;

import bytesutil.ByteSequence;

import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public final class KmsAeadKeyFormatProto {
    public String keyUri;

    public KmsAeadKeyFormatProto(String keyUri) {
        this.keyUri = keyUri;
    }

    public static GeneratedMessageLite.Builder newBuilder() {
        // The copier builds a new message with the same URI string, so writing to the copy never
        // touches a message already built.
        return new GeneratedMessageLite.Builder(new KmsAeadKeyFormatProto(""), message -> new KmsAeadKeyFormatProto(((KmsAeadKeyFormatProto) message).keyUri));
    }

    /**
     * Static and given the message directly, so it changes that exact object, including one
     * already returned by build().
     */
    public static void setKeyUri(KmsAeadKeyFormatProto message, String keyUri) {
        message.keyUri = keyUri;
    }

    /**
     * Same wire layout as KeyTemplateProto's field 1. The result is wrapped in a ByteSequence so
     * it can be stored as a template value.
     */
    public ByteSequence toByteString() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream output = CodedOutputStream.newInstance(bytes);
        try {
            output.writeString(1, keyUri);
            output.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new ByteSequence(bytes.toByteArray());
    }

    public static KmsAeadKeyFormatProto parseFrom(ByteSequence bytes) throws InvalidProtocolBufferException {
        KmsAeadKeyFormatProto format = new KmsAeadKeyFormatProto("");
        // The ByteSequence is turned into a plain array before parsing.
        CodedInputStream input = CodedInputStream.newInstance(bytes.toByteArray());
        try {
            for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
                // Tag 10 is field 1 length-delimited. readStringRequireUtf8 fails on invalid
                // UTF-8. Other fields are skipped, and empty input leaves keyUri as the empty
                // string.
                if (tag == 10) {
                    format.keyUri = input.readStringRequireUtf8();
                } else {
                    input.skipField(tag);
                }
            }
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage());
        }
        return format;
    }
}
