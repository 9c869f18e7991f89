package fips;

public enum FipsCompatibility implements ciphers.CompatibilityMarker {
    ALGORITHM_NOT_FIPS,
    ALGORITHM_FIPS;

    /** When set, only FIPS algorithms may be used. */
    public static boolean fipsOnly;

    @Override
    public boolean isCompatible() {
        return this == ALGORITHM_FIPS || !fipsOnly;
    }
}
