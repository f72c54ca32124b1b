package graphics;

import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * An orthographic camera over a world of the given size.
 */
public class WorldCamera extends OrthographicCamera {
    public WorldCamera(float width, float height) {
        super(width, height);
    }
}
