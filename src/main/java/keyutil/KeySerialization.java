/*
 * A serialized key: its type URL, value bytes, output prefix kind and id requirement. LegacyKey
 * wraps this form and checks it.
 */
package keyutil;

public final class KeySerialization {
    public final String typeUrl;
    public final bytesutil.ByteSequence value;
    public final proto.OutputPrefixKind outputPrefixType;
    public final int idRequirement;

    public KeySerialization(String typeUrl, bytesutil.ByteSequence value, proto.OutputPrefixKind outputPrefixType,
            int idRequirement) {
        this.typeUrl = typeUrl;
        this.value = value;
        this.outputPrefixType = outputPrefixType;
        this.idRequirement = idRequirement;
    }
}
