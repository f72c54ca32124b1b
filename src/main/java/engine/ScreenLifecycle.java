package engine;

/**
 * The steps a screen takes besides libGDX's: it builds itself when shown and lets go when hidden.
 */
public interface ScreenLifecycle {
    void create();

    void closeScreen();
}
