package audio;

import com.badlogic.gdx.audio.Sound;

/**
 * A loaded sound that the game plays whole.
 */
public class SoundEffect {
    private final Sound sound;

    public SoundEffect(Sound sound) {
        this.sound = sound;
    }

    public void play() {
        sound.play();
    }

    public void dispose() {
        sound.dispose();
    }
}
