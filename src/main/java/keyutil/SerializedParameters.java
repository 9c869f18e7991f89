/*
 * Wraps a key template and can be built only through create, since the constructor is private.
 */
package keyutil;

public final class SerializedParameters {
    public final proto.KeyTemplateProto template;

    private SerializedParameters(proto.KeyTemplateProto template) {
        this.template = template;
    }

    public static SerializedParameters create(proto.KeyTemplateProto template) {
        return new SerializedParameters(template);
    }
}
