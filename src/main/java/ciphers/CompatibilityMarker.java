package ciphers;

public interface CompatibilityMarker {
    boolean isCompatible();
}
