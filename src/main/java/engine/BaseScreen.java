package engine;

import com.badlogic.gdx.ScreenAdapter;

/**
 * A screen that is built each time it is shown and released when another replaces it. Key presses
 * reach keyDown through InputHandler.
 */
public abstract class BaseScreen extends ScreenAdapter implements ScreenLifecycle {
    @Override
    public void show() {
        create();
    }

    @Override
    public void hide() {
        closeScreen();
    }

    @Override
    public void create() {
    }

    @Override
    public void closeScreen() {
    }

    public boolean keyDown(int keycode) {
        return false;
    }
}
