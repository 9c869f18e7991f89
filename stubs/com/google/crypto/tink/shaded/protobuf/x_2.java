// Stand-in for the shrunk message builder of Tink's shaded protobuf runtime.
package com.google.crypto.tink.shaded.protobuf;

import java.util.function.UnaryOperator;

public class x_2 {
    public Object n;
    private final UnaryOperator<Object> copier;
    private boolean built;

    public x_2(Object n, UnaryOperator<Object> copier) {
        this.n = n;
        this.copier = copier;
    }

    /** Called before each write: a message already handed out by c() is copied first. */
    public void f() {
        if (built) {
            n = copier.apply(n);
            built = false;
        }
    }

    public Object c() {
        built = true;
        return n;
    }
}
