/*
 * Runs the game: it holds static state that other screens read, such as fonts, sounds, colours,
 * settings and a shared Random. initGame loads the fonts and sounds and builds two stages. The
 * main stage uses a 720 by 1280 FitViewport. The overlay stage uses its own camera, centred on the
 * same design size. initGame then shows MainMenuScreen on the main stage. The sound and music
 * flags are stored in the "bead16" preferences: they are read in create and in initGame, and
 * written in pause. resize and dispose use fields that only initGame assigns here, so initGame
 * must have run before either is called.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.Random;

import app.menu.MainMenuScreen;
import core.BaseGame;
import assets.AssetLoader;
import ui.UiFactory;

public class BeadGameApp extends BaseGame {
    /**
     * Assigned in initGame, not in the constructor, so it stays null until the game is
     * initialised.
     */
    public static BeadGameApp instance;
    public static Stage overlayStage;
    private Stage stage;
    private OrthographicCamera camera;
    /**
     * These are stored under the keys "sound" and "music", and both default to false when the key
     * is absent.
     */
    public static boolean musicEnabled, soundMuted;

    public static int[] slots;
    public static float zoom = 2f;
    public static int userCount, colorNumber, cpuCount, playerCount;
    public static BitmapFont titleFont, bodyFont, scoreFont, poetSmallFont, poetLargeFont, labelFont, captionFont;
    public static Sound buttonSound, cutSound, successSound, slideSound;
    public GameListener listener;
    public static String lowerPieceImage, upperPieceImage;
    public static Color dimColor;
    /**
     * Created along with the game, handed to MainMenuScreen in initGame, and released in dispose.
     */
    public AssetLoader assetLoader = new AssetLoader();
    /**
     * The halves of these, 360 and 640, are the camera centre that resize and the overlay camera
     * use.
     */
    public static final float designWidth = 720, designHeight = 1280;
    public static Color backgroundColor;
    public static Random random;

    public static String assetDir = "bead16/";

    public BeadGameApp(GameListener listener) {
        this.listener = listener;
    }

    public static void loadSettings() {
        Preferences prefs = Gdx.app.getPreferences("bead16");
        // When the preferences object is null, the flags keep their current values.
        if (prefs != null) {
            soundMuted = prefs.getBoolean("sound", false);
            musicEnabled = prefs.getBoolean("music", false);
        }
    }

    public static void saveSettings() {
        Preferences prefs = Gdx.app.getPreferences("bead16");
        prefs.putBoolean("sound", soundMuted);
        prefs.putBoolean("music", musicEnabled);
        // Without flush, the values put above are not written to storage.
        prefs.flush();
    }

    public static int gameMode;

    @Override
    public void create() {
        super.create();
        loadSettings();
    }

    @Override
    public void pause() {
        super.pause();
        // libGDX also calls pause before dispose, so the settings are saved when the app exits as
        // well.
        saveSettings();
    }

    @Override
    public void resize(int width, int height) {
        // The viewport is updated without centring the camera, so the next lines pin the camera to
        // the design centre (720/2, 1280/2).
        stage.getViewport().update(width, height);
        stage.getCamera().position.x = 360;
        stage.getCamera().position.y = 640;
        stage.getCamera().update();

    }

    /**
     * Releases both stages, the four sounds, the seven fonts and the loader.
     */
    @Override
    public void dispose() {
        super.dispose();
        stage.clear();
        stage.dispose();
        overlayStage.dispose();
        successSound.dispose();
        buttonSound.dispose();
        cutSound.dispose();
        slideSound.dispose();
        for (BitmapFont font : new BitmapFont[] { titleFont, bodyFont, scoreFont, poetSmallFont, poetLargeFont, labelFont, captionFont })
            font.dispose();
        assetLoader.dispose();
    }

    @Override
    public void initGame() {
        instance = this;
        BeadGameApp.loadSettings();
        // This works out to roughly (0.25, 0.50, 0.50), a teal colour.
        backgroundColor = new Color(64f / 255f, 128f / 255f, 128f / 255f, 1f);
        // Font scales follow the design width, so 720 times 0.0015 gives a scale of 1.08.
        titleFont = UiFactory.loadFont(assetDir + "font2.fnt", designWidth * 0.0015f);
        bodyFont = UiFactory.loadFont(assetDir + "font2.fnt", designWidth * 0.0015f);
        // The other scales come out the same way: 0.576 here, then 1.44, 0.72 and 0.864 for the
        // poet large, poet small and caption fonts.
        scoreFont = UiFactory.loadFont(assetDir + "font2.fnt", designWidth * 0.0008f);
        poetLargeFont = UiFactory.loadFont(assetDir + "poet.fnt", designWidth * 0.002f);
        poetSmallFont = UiFactory.loadFont(assetDir + "poet.fnt", designWidth * 0.001f);
        captionFont = UiFactory.loadFont(assetDir + "font2.fnt", designWidth * 0.0012f);
        labelFont = UiFactory.loadFont(assetDir + "font.fnt", designWidth * 0.0015f);
        dimColor = Color.DARK_GRAY;
        slots = new int[4];
        random = new Random();

        // The host is told music is off and sound is on, in the order (music, sound); this step is
        // skipped when no listener was given.
        if (listener != null)
            listener.setAudioEnabled(false, true);
        buttonSound = Gdx.audio.newSound(Gdx.files.internal("sound/button.ogg"));
        cutSound = Gdx.audio.newSound(Gdx.files.internal("sound/cutobj.ogg"));
        successSound = Gdx.audio.newSound(Gdx.files.internal("sound/success.ogg"));
        slideSound = Gdx.audio.newSound(Gdx.files.internal("sound/slide.mp3"));

        // Initialize the main game stage with a FitViewport based on the design dimensions

        stage = new Stage(new FitViewport(designWidth, designHeight));

        // Apply the design dimensions to the viewport
        stage.getViewport().update((int) designWidth, (int) designHeight);

        // Update camera settings within the stage
        stage.getCamera().update();

        // Initialize the overlay stage
        overlayStage = new Stage();

        // Create a separate camera specifically for the overlay stage
        camera = new OrthographicCamera(designWidth, designHeight);

        // Position the camera's center at half of the viewport's width and height
        camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);

        // Update camera settings
        camera.update();

        // Link the overlay stage to its respective camera
        overlayStage.getViewport().setCamera(camera);


// Create a new MenuScreen instance with the asset loader and stage
        MainMenuScreen terrainScreen = new MainMenuScreen(stage, assetLoader);

// Switch to the new screen
        setScreen(terrainScreen);
    }

    @Override
    public void onShow() {
        super.onShow();
    }

}
