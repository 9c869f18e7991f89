package proto;

import bytesutil.ByteSequence;

import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.x_2;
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

    public static x_2 newBuilder() {
        return new x_2(new KmsAeadKeyFormatProto(""), message -> new KmsAeadKeyFormatProto(((KmsAeadKeyFormatProto) message).keyUri));
    }

    public static void setKeyUri(KmsAeadKeyFormatProto message, String keyUri) {
        message.keyUri = keyUri;
    }

    public ByteSequence g() {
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
        CodedInputStream input = CodedInputStream.newInstance(bytes.toByteArray());
        try {
            for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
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
