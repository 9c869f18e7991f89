package proto;

/** The wire number is the ordinal. */
public enum OutputPrefixKind {
    UNKNOWN_PREFIX,
    TINK,
    LEGACY,
    RAW,
    CRUNCHY
}
