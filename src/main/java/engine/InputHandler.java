package engine;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Sends key presses to the screen and touches to its stage.
 */
public class InputHandler extends InputMultiplexer {
    private final BaseScreen screen;

    public InputHandler(BaseScreen screen, Stage stage) {
        super(stage);
        this.screen = screen;
    }

    @Override
    public boolean keyDown(int keycode) {
        return screen.keyDown(keycode);
    }
}
