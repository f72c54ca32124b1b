package core;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;

/**
 * A libGDX Game that builds itself in initGame once the platform services are up.
 */
public abstract class BaseGame extends Game {
    @Override
    public void create() {
        AppServices.init();
        initGame();
    }

    public abstract void initGame();

    /**
     * Runs after each new screen has been shown.
     */
    public void onShow() {
    }

    @Override
    public void setScreen(Screen screen) {
        super.setScreen(screen);
        onShow();
    }
}
