/*
 * A ParametersEncoder that checks the runtime class before delegating, so the wrapped encoder sees
 * only the parameters it was registered for. Subclasses of that class also pass the check.
 * KmsAeadSerialization uses it, and Utils.parametersToBytes calls it.
 */
package keyutil;

import java.security.GeneralSecurityException;

/** Serializes parameters of one class through its encoder, and refuses others. */
public final class ParametersSerializerEntry implements ParametersEncoder {
    private final Class<?> parametersClass;
    private final ParametersEncoder encoder;

    public ParametersSerializerEntry(Class<?> parametersClass, ParametersEncoder encoder) {
        this.parametersClass = parametersClass;
        this.encoder = encoder;
    }

    @Override
    public SerializedParameters serializeParameters(crypto.KeyParameters parameters) throws GeneralSecurityException {
        if (!parametersClass.isInstance(parameters)) {
            // The message names the class that was refused.
            throw new GeneralSecurityException("No serializer for " + parameters.getClass().getName());
        }
        return encoder.serializeParameters(parameters);
    }
}
