/*
 * Host callbacks; BeadGameApp calls only setAudioEnabled, passing music first, then sound.
 */
package app.screens;

public interface GameListener {
    public void setAudioEnabled(boolean music, boolean sound);

    public void dismiss();

    public String getName();

}
