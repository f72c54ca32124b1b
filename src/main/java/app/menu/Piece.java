package app.menu;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * A bead on the board: the cell it stands on, its board value, the side that owns it, and whether
 * it has been captured.
 */
public class Piece extends Image {
	/**
	 * These fields are public and mutable: a piece moves by changing row and col together with its
	 * position on screen.
	 */
	public int row, col, value, owner;
	public boolean removed;

	public Piece(Texture texture, int row, int col, int value, int owner) {
		super(texture);
		this.row = row;
		this.col = col;
		this.value = value;
		this.owner = owner;
	}
}
