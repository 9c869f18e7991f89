package registration;

public final class GcmSivRegistration {
    public static final ciphers.CompatibilityMarker STATUS = fips.FipsCompatibility.ALGORITHM_NOT_FIPS;
}
