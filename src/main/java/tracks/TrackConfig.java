package tracks;

public final class TrackConfig {
    public static final int DEFAULT_FLAGS = 0;
}
