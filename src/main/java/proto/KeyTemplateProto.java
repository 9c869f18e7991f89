/*
 * Holds a key template's type URL, value and prefix kind, and converts them to and from protobuf
 * wire bytes as fields 1, 2 and 3. toByteArray writes all three fields. parseFrom starts from
 * empty defaults and overwrites whichever fields the input holds, so a field missing from the
 * bytes keeps its default. Malformed input and unknown enum numbers both surface as
 * InvalidProtocolBufferException.
 */
package proto;

import bytesutil.ByteSequence;

import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public final class KeyTemplateProto {
    public String typeUrl;
    public ByteSequence value;
    public OutputPrefixKind outputPrefixType;

    public KeyTemplateProto(String typeUrl, ByteSequence value, OutputPrefixKind outputPrefixType) {
        this.typeUrl = typeUrl;
        this.value = value;
        this.outputPrefixType = outputPrefixType;
    }

    public static KeyTemplateBuilder newBuilder() {
        return new KeyTemplateBuilder();
    }

    /**
     * value and outputPrefixType are dereferenced without a null check. The prefix kind goes out
     * as its ordinal, which OutputPrefixKind uses as its wire number.
     */
    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream output = CodedOutputStream.newInstance(bytes);
        try {
            output.writeString(1, typeUrl);
            output.writeByteArray(2, value.toByteArray());
            output.writeEnum(3, outputPrefixType.ordinal());
            // CodedOutputStream buffers internally, so without flush the ByteArrayOutputStream
            // could still be missing bytes when toByteArray reads it.
            output.flush();
        } catch (IOException e) {
            // The target is an in-memory stream; any IOException is rethrown unchecked rather than
            // declared.
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    public static KeyTemplateProto parseFrom(byte[] bytes, ExtensionRegistryLite registry)
            throws InvalidProtocolBufferException {
        // Defaults for absent fields: an empty type URL, an empty value and UNKNOWN_PREFIX. An
        // empty input array returns exactly this.
        KeyTemplateProto template = new KeyTemplateProto("", new ByteSequence(new byte[0]), OutputPrefixKind.UNKNOWN_PREFIX);
        CodedInputStream input = CodedInputStream.newInstance(bytes);
        try {
            // readTag returns 0 at the end of the input, which ends the loop.
            for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
                switch (tag) {
                    // A tag is field number shifted left 3, OR wire type. So 10 is field 1
                    // length-delimited, 18 is field 2 length-delimited and 24 is field 3 varint.
                    // If a field repeats, the last value wins, and any other tag is skipped.
                    case 10 -> template.typeUrl = input.readStringRequireUtf8();
                    case 18 -> template.value = new ByteSequence(input.readByteArray());
                    // The enum number indexes values() directly. A number outside 0 to 4 throws an
                    // IndexOutOfBoundsException, which the catch below turns into a parse error.
                    case 24 -> template.outputPrefixType = OutputPrefixKind.values()[input.readEnum()];
                    default -> input.skipField(tag);
                }
            }
        } catch (IOException | IndexOutOfBoundsException e) {
            throw new InvalidProtocolBufferException(e.getMessage());
        }
        return template;
    }
}
