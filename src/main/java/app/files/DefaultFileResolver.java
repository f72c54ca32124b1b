package app.files;

import core.AppServices;

import resolvers.FileResolver;

import com.badlogic.gdx.files.FileHandle;

public class DefaultFileResolver implements FileResolver {
    @Override
    public FileHandle resolve(final String filePath) {
        // Every path is handed unchanged to the shared file service, so whatever path rules that
        // service applies are the rules here.
        return AppServices.files.getFile(filePath);
    }
}
