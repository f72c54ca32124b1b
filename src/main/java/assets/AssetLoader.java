package assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;

import app.files.DefaultFileResolver;

/**
 * Loads the textures the UI shows, once each, and owns them until dispose.
 */
public class AssetLoader {
    private final AssetManager manager = new AssetManager(new DefaultFileResolver());

    /**
     * The first request loads the texture synchronously so it can be returned at once; later
     * requests reuse the one the manager already holds.
     */
    public Texture getTexture(String path) {
        if (!manager.isLoaded(path, Texture.class)) {
            manager.load(path, Texture.class);
            manager.finishLoadingAsset(path);
        }
        return manager.get(path, Texture.class);
    }

    /**
     * This frees every texture the manager handed out, so none may be drawn afterwards.
     */
    public void dispose() {
        manager.dispose();
    }
}
