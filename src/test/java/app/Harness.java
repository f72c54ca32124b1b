package app;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessNet;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.audio.MockSound;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.menu.GameScreen;
import app.menu.MainMenuScreen;
import app.screens.BeadGameApp;
import app.screens.DesktopLauncher;

/**
 * Runs the game as the launcher joins it, on libGDX's headless backend, one frame at a time on the
 * test's thread. No GL runs here, so Gdx.gl answers every call with nothing, but for reporting
 * that shaders and programs are made, compile and link. The window is 720 by 1280 and a frame lasts 1/30 s.
 */
public final class Harness {
	/**
	 * These flags are static, so every Harness resets them in its constructor.
	 */
	public static boolean exited, dismissed;
	public static String opened;
	/** The names of the sound files played, in order. */
	public static final List<String> played = new ArrayList<String>();
	private static InputProcessor processor;

	static {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// The loop is never run: each test drives the game itself.
		config.updatesPerSecond = -1;
		config.preferencesDirectory = ".prefs-test/";
		new HeadlessApplication(new ApplicationAdapter() {
		}, config) {
			@Override
			public void exit() {
				exited = true;
			}
		};
		// Every GL call goes through this proxy. It needs no real context.
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, method, args) -> {
					// Shader and program queries report 1, so compile and link status checks pass.
					if (method.getName().matches("glGet(Shader|Program)iv"))
						((IntBuffer) args[2]).put(0, 1);
					Class<?> type = method.getReturnType();
					// A created handle of 0 would read as failure, so every glCreate call returns
					// 1.
					if (method.getName().startsWith("glCreate"))
						return 1;
					// Element 0 of a new primitive array is that type's zero, such as 0, false or
					// 0f.
					return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0)
							: type == String.class ? "" : null;
				});
		Gdx.graphics = new MockGraphics() {
			public int getWidth() {
				return 720;
			}

			public int getHeight() {
				return 1280;
			}

			public float getDeltaTime() {
				return 1 / 30f;
			}
		};
		Gdx.audio = new MockAudio() {
			public Sound newSound(FileHandle file) {
				return new MockSound() {
					// The sound file's name is recorded on every play, in order, and the sound id
					// is always 0.
					public long play() {
						played.add(file.name());
						return 0;
					}
				};
			}
		};
		Gdx.input = new MockInput() {
			// The processor is kept so that key and tap can send input straight to whatever the
			// game installed.
			public void setInputProcessor(InputProcessor p) {
				processor = p;
			}
		};
		Gdx.net = new HeadlessNet(config) {
			public boolean openURI(String uri) {
				opened = uri;
				return true;
			}
		};
	}

	/**
	 * Only dismiss is overridden, so the other callbacks keep the desktop behaviour.
	 */
	public final BeadGameApp app = new BeadGameApp(new DesktopLauncher() {
		public void dismiss() {
			dismissed = true;
		}
	});

	/** Starts the game with the settings saved before. */
	public Harness() {
		exited = dismissed = false;
		opened = null;
		played.clear();
		app.create();
	}

	/** Starts the game with the sound setting given, as the preferences hold it. */
	public static Harness start(boolean muted) {
		// The preference key "sound" holds the muted flag, so true here means muted.
		Gdx.app.getPreferences("bead16").clear();
		Gdx.app.getPreferences("bead16").putBoolean("sound", muted).flush();
		return new Harness();
	}

	public Screen screen() {
		return app.getScreen();
	}

	public Stage stage() {
		return screen() instanceof MainMenuScreen ? ((MainMenuScreen) screen()).stage : ((GameScreen) screen()).stage;
	}

	/** Runs frames for the given seconds. */
	public void run(float seconds) {
		// Each render advances 1/30 s, so one second of game time is 30 frames.
		for (int i = 0; i < seconds * 30; i++)
			app.render();
	}

	public void key(int keycode) {
		processor.keyDown(keycode);
	}

	/** The visible actor of that name on the screen's stage, or null. */
	public Actor find(String name) {
		return find(stage().getRoot(), name, false);
	}

	/** The visible label that shows this text, or null. */
	public Actor label(String text) {
		return find(stage().getRoot(), text, true);
	}

	/**
	 * The search is depth first and returns the first match. An invisible actor is skipped along
	 * with everything inside it.
	 */
	private static Actor find(Group group, String key, boolean text) {
		for (Actor actor : group.getChildren()) {
			if (!actor.isVisible())
				continue;
			if (text ? actor instanceof Label && ((Label) actor).textEquals(key) : key.equals(actor.getName()))
				return actor;
			if (actor instanceof Group) {
				Actor found = find((Group) actor, key, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Taps the named actor, then runs the frames its press animation takes. */
	public void tap(String name) {
		tap(find(name));
		run(0.3f);
	}

	/** Touches the middle of the actor through the input processor, as a finger would. */
	public void tap(Actor actor) {
		// The point is found in stage coordinates, then turned into the y-down screen coordinates
		// the input processor expects.
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		stage().stageToScreenCoordinates(point);
		processor.touchDown((int) point.x, (int) point.y, 0, 0);
		processor.touchUp((int) point.x, (int) point.y, 0, 0);
	}
}
