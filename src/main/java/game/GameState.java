package game;

/**
 * the class holds game state
 */
public final class GameState {

    /**
     * the level player started
     */
    public String startLevel;

    /**
     * the level player is playing on
     */
    public String currentLevel;

    /**
     * the player level
     */
    public String playerLevel;
}
