package app.screens;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a desktop window and answers its callbacks.
 */
public class DesktopLauncher implements GameListener {
    /**
     * Where the Rate buttons send the player.
     */
    public static final String RATE_ADDRESS = "https://example.com/bead-game/rate";

    /**
     * The launcher is handed to the game as its GameListener, so the methods below are how the
     * game calls back into the desktop.
     */
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Bead Game");
        // Portrait, at 5/8 of the 720 by 1280 design space.
        config.setWindowedMode(450, 800);
        new Lwjgl3Application(new BeadGameApp(new DesktopLauncher()), config);
    }

    /**
     * A desktop has no audio focus to ask for.
     */
    @Override
    public void setAudioEnabled(boolean music, boolean sound) {
    }

    /**
     * A desktop has nothing to dismiss when a game ends.
     */
    @Override
    public void dismiss() {
    }

    /**
     * This returns the rate address, not a window or player name.
     */
    @Override
    public String getName() {
        return RATE_ADDRESS;
    }
}
