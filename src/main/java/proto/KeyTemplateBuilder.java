/*
 * Builds KeyTemplateProto messages on top of the shaded GeneratedMessageLite.Builder. The base
 * class holds the message in instance. Every setter reaches it through message(), so copy-on-write
 * runs before the field is written.
 */
package proto;

import bytesutil.ByteSequence;

public final class KeyTemplateBuilder extends com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.Builder {
    KeyTemplateBuilder() {
        // Starts from a message with all three fields null. The copier makes a new
        // KeyTemplateProto holding the same three references, so the ByteSequence is shared and
        // not cloned.
        super(new KeyTemplateProto(null, null, null), message -> {
            KeyTemplateProto template = (KeyTemplateProto) message;
            return new KeyTemplateProto(template.typeUrl, template.value, template.outputPrefixType);
        });
    }

    /**
     * Each setter goes through here, so a message already returned by build() is replaced by a
     * copy before any field changes.
     */
    private KeyTemplateProto message() {
        copyOnWrite();
        return (KeyTemplateProto) instance;
    }

    public void setTypeUrl(String typeUrl) {
        message().typeUrl = typeUrl;
    }

    public void setValue(ByteSequence value) {
        message().value = value;
    }

    public void setOutputPrefixType(OutputPrefixKind outputPrefixType) {
        message().outputPrefixType = outputPrefixType;
    }
}
