package exoplayer;

public final class PlayerImpl {
    public static final int PLAYER_ID = 1;
}
