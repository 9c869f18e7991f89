/*
 * Registers ChaChaKey with a MediaDispatcher built with 26 as its primitive factory.
 */
package aead;

import app.media.MediaDispatcher;

public final class ChaChaSerialization {
    public static final keyutil.PrimitiveRegistration PRIMITIVE_CONSTRUCTOR =
        new keyutil.PrimitiveRegistration(ChaChaKey.class, new MediaDispatcher(26));
}
