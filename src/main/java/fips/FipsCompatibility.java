package fips;

public enum FipsCompatibility {
    ALGORITHM_NOT_FIPS,
    ALGORITHM_FIPS;

    /** When set, only FIPS algorithms may be used. */
    public static boolean fipsOnly;

    public boolean isCompatible() {
        return this == ALGORITHM_FIPS || !fipsOnly;
    }
}
