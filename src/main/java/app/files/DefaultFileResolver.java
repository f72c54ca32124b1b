/*
 * Resolves every asset path to an internal file handle through Gdx.files, for asset loaders that
 * need a resolver.
 */
package app.files;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;

import com.badlogic.gdx.files.FileHandle;

public class DefaultFileResolver implements FileHandleResolver {
    @Override
    public FileHandle resolve(final String filePath) {
        return Gdx.files.internal(filePath);
    }
}
