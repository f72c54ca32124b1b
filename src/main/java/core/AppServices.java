package core;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;

import audio.SoundEffect;

/**
 * The platform services the game reaches through one place. BaseGame.create fills app, services,
 * input and gl from libGDX; the others read libGDX at call time.
 */
public final class AppServices {
    public static Application app, services;
    public static Input input;
    public static GL20 gl;
    public static final FileService files = new FileService();
    public static final AudioService audio = new AudioService();
    public static final NetService net = new NetService();

    static void init() {
        app = services = Gdx.app;
        input = Gdx.input;
        gl = Gdx.gl;
    }

    public static class FileService {
        public FileHandle getFile(String path) {
            return Gdx.files.internal(path);
        }
    }

    public static class AudioService {
        public SoundEffect loadSound(FileHandle file) {
            return new SoundEffect(Gdx.audio.newSound(file));
        }
    }

    public static class NetService {
        public void openUri(String uri) {
            Gdx.net.openURI(uri);
        }
    }
}
