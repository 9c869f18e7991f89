// Stand-in for the message builder of Tink's shaded protobuf runtime. MediaDispatcher calls its
// instance and copyOnWrite() directly, which the real runtime keeps protected.
package com.google.crypto.tink.shaded.protobuf;

import java.util.function.UnaryOperator;

public abstract class GeneratedMessageLite {
    public static class Builder {
        public Object instance;
        private final UnaryOperator<Object> copier;
        private boolean built;

        public Builder(Object instance, UnaryOperator<Object> copier) {
            this.instance = instance;
            this.copier = copier;
        }

        /** Called before each write: a message already handed out by build() is copied first. */
        public void copyOnWrite() {
            if (built) {
                instance = copier.apply(instance);
                built = false;
            }
        }

        public Object build() {
            built = true;
            return instance;
        }
    }
}
