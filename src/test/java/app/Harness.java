package app;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessNet;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.menu.GameScreen;
import app.menu.MainMenuScreen;
import app.screens.BeadGameApp;
import app.screens.DesktopLauncher;
import engine.BaseScreen;

/**
 * Runs the game as the launcher joins it, on libGDX's headless backend, one frame at a time on the
 * test's thread. No GL runs here, so Gdx.gl answers every call with nothing, but for reporting
 * that shaders and programs are made, compile and link. The window is 720 by 1280 and a frame lasts 1/30 s.
 */
public final class Harness {
	public static boolean exited;
	public static String opened;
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
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, method, args) -> {
					if (method.getName().matches("glGet(Shader|Program)iv"))
						((IntBuffer) args[2]).put(0, 1);
					Class<?> type = method.getReturnType();
					if (method.getName().startsWith("glCreate"))
						return 1;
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
		Gdx.input = new MockInput() {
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

	public final BeadGameApp app = new BeadGameApp(new DesktopLauncher());

	/** Starts a fresh game with the sound setting given, as the preferences hold it. */
	public Harness(boolean muted) {
		exited = false;
		opened = null;
		Gdx.app.getPreferences("bead16").clear();
		Gdx.app.getPreferences("bead16").putBoolean("sound", muted).flush();
		app.create();
	}

	public BaseScreen screen() {
		return (BaseScreen) app.getScreen();
	}

	public Stage stage() {
		return screen() instanceof MainMenuScreen ? ((MainMenuScreen) screen()).stage : ((GameScreen) screen()).stage;
	}

	/** Runs frames for the given seconds. */
	public void run(float seconds) {
		for (int i = 0; i < seconds * 30; i++)
			app.render();
	}

	public void key(int keycode) {
		processor.keyDown(keycode);
	}

	/** The visible actor of that name on the screen's stage, or null. */
	public Actor find(String name) {
		return find(stage().getRoot(), name);
	}

	private static Actor find(Group group, String name) {
		for (Actor actor : group.getChildren()) {
			if (!actor.isVisible())
				continue;
			if (name.equals(actor.getName()))
				return actor;
			if (actor instanceof Group) {
				Actor found = find((Group) actor, name);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Touches the middle of the actor through the input processor, as a finger would. */
	public void tap(Actor actor) {
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		stage().stageToScreenCoordinates(point);
		processor.touchDown((int) point.x, (int) point.y, 0, 0);
		processor.touchUp((int) point.x, (int) point.y, 0, 0);
	}
}
