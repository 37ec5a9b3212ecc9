package game;

/**
 * This class contains a set of settings.
 */
public final class Config {

    /**
     * Global switch, {@code true} by default.
     */
    public static boolean enabled = true;
}
