package core;

import com.badlogic.gdx.Game;

/**
 * A libGDX Game that builds itself in initGame when the application creates it.
 */
public abstract class BaseGame extends Game {
    /**
     * Building waits for create, the first point at which libGDX has a GL context.
     */
    @Override
    public void create() {
        initGame();
    }

    public abstract void initGame();

    /**
     * Kept for games that override it; a desktop window has no show event to call it from.
     */
    public void onShow() {
    }
}
