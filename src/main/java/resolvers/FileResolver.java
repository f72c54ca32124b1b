package resolvers;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;

/**
 * libGDX's FileHandleResolver under the project's name.
 */
public interface FileResolver extends FileHandleResolver {
}
