/*
 * Pairs a key class with the factory that builds primitives for keys of that class.
 */
package keyutil;

public final class PrimitiveRegistration {
    public final Class<?> keyClass;
    public final PrimitiveFactory factory;

    public PrimitiveRegistration(Class<?> keyClass, PrimitiveFactory factory) {
        this.keyClass = keyClass;
        this.factory = factory;
    }
}
