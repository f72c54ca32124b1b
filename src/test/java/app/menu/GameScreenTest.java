/*
 * Plays the bead game through the Harness, from the menu's start and play bars into a GameScreen,
 * and checks turns, moves, captures, the end of a game and its dialogs. A cell is named as row *
 * 10 + col, so 32 is row 3, column 2, and hint actors carry that number in their user object. On
 * the board, 2 marks a lower piece, 1 an upper piece, 0 a free cell, and values below 0 survive
 * emptyBoard as gaps. Some tests set up a position by hand through move, clear and score, which
 * edit the board array and the piece actors together. They then touch pieces and hints and run
 * frames long enough for the animations and the CPU's delay.
 */
package app.menu;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.Harness;
import app.screens.BeadGameApp;

class GameScreenTest {

	@Test
	void cpuGameCapturesInAChainShowsTheBannerAndTheCpuCapturesBack() {
		Harness game = Harness.start(false);
		GameScreen g = play(game, false);
		assertEquals(0, g.turn);
		// At the start only the front row can step, so (5, 1) pulses while (6, 1), behind it, does
		// not.
		assertTrue(piece(g, 5, 1).hasActions(), "a movable piece pulses");
		assertFalse(piece(g, 6, 1).hasActions());

		// An upper piece steps down to (4, 2) and (1, 2) is emptied, so (5, 2) can take two.
		move(g, 3, 2, 4, 2);
		clear(g, 1, 2);
		Piece mover = piece(g, 5, 2);
		touch(game, mover);
		// From (5, 2) the only open move is the jump over (4, 2) onto (3, 2), cell 32.
		assertEquals(Set.of(32), hints(g));
		game.tap(hint(g, 32));
		// Only 0.1 s in, the jump is still running when the next tap comes.
		game.run(0.1f);
		// A tap on another own piece while the move runs is ignored.
		game.tap(piece(g, 5, 1));
		// After the chain, the first jumped cell (4, 2) and the second (2, 2) are empty and the
		// mover stands on (1, 2).
		game.run(1.3f);
		assertEquals(0, g.board[4][2]);
		assertEquals(0, g.board[2][2]);
		assertEquals(2, g.board[1][2]);
		assertEquals(1, mover.row);
		// Counter 1 of p1 is white by the end of the two captures.
		assertEquals(Color.WHITE, counter(g, "p1", 1).getColor());
		// No hint from the turn just played stays visible, such as the opening step to 41.
		assertFalse(hints(g).contains(41));
		assertTrue(shows(game, g, "kill2.png"), "two captures in a turn show the banner");

		// The CPU answers after its delay, and takes the piece that came up.
		assertEquals(1, g.turn);
		// 1.5 s covers the CPU's delay and its jump.
		game.run(1.5f);
		// The CPU jumps from (0, 2) over the piece on (1, 2) onto (2, 2), and its counter 0 of p0
		// turns white.
		assertEquals(0, g.board[1][2]);
		assertEquals(1, g.board[2][2]);
		assertEquals(Color.WHITE, counter(g, "p0", 0).getColor());
		assertEquals(0, g.turn);
	}

	@Test
	void theCpuPassesWhenNoPieceCanMove() {
		Harness game = Harness.start(false);
		GameScreen g = play(game, false);
		// The user's opening step fills (4, 1).
		step(game, g, 5, 1, 41);
		// Row 4 and row 5 full of the user's pieces leave the CPU neither a step nor a capture.
		move(g, 7, 1, 4, 0);
		move(g, 7, 2, 4, 2);
		move(g, 7, 3, 4, 3);
		move(g, 8, 0, 4, 4);
		// (8, 2) refills (5, 1), which the opening step emptied, so row 5 is full again.
		move(g, 8, 2, 5, 1);
		game.run(1.5f);
		// With no move to make, the CPU's turn passes straight back and the user's label returns;
		// its text ends with a space.
		assertEquals(0, g.turn);
		assertNotNull(game.label("YOUR TURN "));
	}

	@Test
	void twoUsersTakeTurnsByTouch() {
		Harness game = Harness.start(false);
		GameScreen g = play(game, true);
		assertNotNull(game.label("USER 1"));
		assertNotNull(game.label("USER 2"));
		int first = g.turn;
		assertNotNull(game.label(first == 0 ? "USER 1 TURN " : "USER 2 TURN "));
		// The side that opens is read from turn rather than set, so the test holds either way; the
		// lower side steps up from row 5 and the upper side down from row 3, each into row 4.
		step(game, g, first == 0 ? 5 : 3, 1, 41);
		assertEquals(1 - first, g.turn);
		step(game, g, first == 0 ? 3 : 5, 3, 43);
		assertEquals(first, g.turn);
	}

	@Test
	void theSixteenthCaptureEndsTheGameAndHomeAndRetryStartAgain() throws Exception {
		Harness game = Harness.start(false);
		GameScreen g = winNow(game, play(game, false));
		assertNotNull(game.label("YOU WIN"));
		// The Harness launcher records the dismiss that the end of the game calls.
		assertTrue(Harness.dismissed);
		assertTrue(quoteShown(game));

		game.tap("refresh");
		game.run(1);
		assertNotSame(g, game.screen());
		g = (GameScreen) game.screen();
		// A fresh game has all 32 pieces again.
		assertEquals(32, pieces(g));
		// Only the new board and header are on the stage.
		assertEquals(2, game.stage().getRoot().getChildren().size);

		winNow(game, g);
		game.tap("home");
		game.run(1);
		assertInstanceOf(MainMenuScreen.class, game.screen());
		assertEquals(1, game.stage().getRoot().getChildren().size);
		// Going home leaves just one actor on the overlay stage, so nothing from the ended game
		// stays there.
		assertEquals(1, BeadGameApp.overlayStage.getRoot().getChildren().size);
		assertNotNull(game.find("start"));
	}

	@Test
	void backDialogOpensOnceTogglesSoundResetsAndGoesHome() {
		Harness game = Harness.start(false);
		GameScreen g = play(game, false);
		// The second ESCAPE comes while the dialog is open and must not stack another.
		game.key(Input.Keys.ESCAPE);
		game.run(0.6f);
		game.key(Input.Keys.ESCAPE);
		game.run(0.6f);
		// Header, board and a single dialog.
		assertEquals(3, game.stage().getRoot().getChildren().size);
		game.tap("son");
		assertTrue(BeadGameApp.soundMuted);
		// Muting shows as the off bar turning dark gray.
		assertEquals(Color.DARK_GRAY, game.find("soff").getColor());
		game.tap("no");
		game.run(0.6f);
		assertNull(game.find("no"));

		// The back bar opens the same dialog that ESCAPE does.
		game.tap("back");
		game.run(0.6f);
		game.tap("no");
		game.run(0.6f);
		game.key(Input.Keys.ESCAPE);
		game.run(0.6f);
		game.tap("reset");
		// 1.5 s covers the restart; find then searches the new screen's stage, where there is no
		// reset bar.
		game.run(1.5f);
		assertNotSame(g, game.screen());
		assertNull(game.find("reset"));

		game.tap("back");
		game.run(0.6f);
		game.tap("yes");
		game.run(1);
		assertInstanceOf(MainMenuScreen.class, game.screen());
	}

	@Test
	void pauseHoldsTheCpuMoveUntilResume() {
		Harness game = Harness.start(false);
		GameScreen g = play(game, false);
		step(game, g, 5, 1, 41);
		// Paused, 3 s of frames, well past the CPU's delay, leave the user's piece on (4, 1).
		game.app.pause();
		game.run(3);
		assertEquals(2, g.board[4][1]);
		game.app.resume();
		game.run(2);
		// The CPU's first capture-capable piece takes (4, 1).
		assertEquals(0, g.board[4][1]);
		// The CPU lands on (5, 1), which the user's step emptied.
		assertEquals(1, g.board[5][1]);
	}

	@Test
	void openingTargetsAreTheStepsIntoTheMiddleRow() {
		Harness game = Harness.start(false);
		GameScreen g = play(game, false);
		// Keys are the cell of the touched piece; a piece missing from the map has no move, since
		// rows 6 to 8 are hemmed in by their own side.
		Map<Integer, Set<Integer>> expected = Map.of(50, Set.of(40), 51, Set.of(40, 41, 42), 52, Set.of(42), 53,
				Set.of(42, 43, 44), 54, Set.of(44));
		for (int row = 5; row < 9; row++)
			for (int col = 0; col < 5; col++)
				if (g.board[row][col] > 0) {
					touch(game, piece(g, row, col));
					assertEquals(expected.getOrDefault(row * 10 + col, Set.of()), hints(g), "from " + row + col);
				}
	}

	@Test
	void capturesJumpAnOpponentOntoAFreeCell() {
		GameScreen g = emptyBoard();
		// A lower piece on (5, 2) and an upper one on (4, 2), with (3, 2) free, give one jump to
		// 32.
		g.board[5][2] = 2;
		g.board[4][2] = 1;
		g.computeCandidates(5, 2);
		assertEquals(Set.of(32), new HashSet<>(g.pendingTargets));
		g.board[4][2] = 2;
		g.computeCandidates(5, 2);
		assertTrue(g.pendingTargets.isEmpty(), "no capture of an own piece");
		g.board[4][2] = 1;
		g.board[3][2] = 1;
		g.computeCandidates(5, 2);
		assertTrue(g.pendingTargets.isEmpty(), "no landing on a taken cell");
	}

	@Test
	void capturesCrossTheGapsOfTheEndRows() {
		GameScreen g = emptyBoard();
		g.board[8][0] = 2;
		// In row 8 the jump from (8, 0) goes over the piece on (8, 2) to (8, 4), cell 84; row 0
		// mirrors it and lands on cell 0, which is (0, 0).
		g.board[8][2] = 1;
		g.computeCandidates(8, 0);
		assertEquals(Set.of(84), new HashSet<>(g.pendingTargets));
		g.board[0][4] = 1;
		g.board[0][2] = 2;
		g.computeCandidates(0, 4);
		assertEquals(Set.of(0), new HashSet<>(g.pendingTargets));
	}

	@Test
	void straightCapturesLandOnRowsOneAndSevenOnlyInTheMiddle() {
		GameScreen g = emptyBoard();
		g.board[3][1] = 2;
		g.board[2][1] = 1;
		g.board[3][2] = 2;
		g.board[2][2] = 1;
		g.computeCandidates(3, 1);
		// A straight jump from column 1 may not land on row 1; from column 2 it may.
		assertFalse(g.pendingTargets.contains(11));
		g.computeCandidates(3, 2);
		assertTrue(g.pendingTargets.contains(12));
		g.board[5][3] = 1;
		g.board[6][3] = 2;
		g.board[5][2] = 1;
		g.board[6][2] = 2;
		g.computeCandidates(5, 3);
		// The same holds at the lower end: a straight jump reaches row 7 only in column 2.
		assertFalse(g.pendingTargets.contains(73));
		g.computeCandidates(5, 2);
		assertTrue(g.pendingTargets.contains(72));
	}

	@Test
	void theCpuWinsWithTheSixteenthCapture() throws Exception {
		Harness game = Harness.start(false);
		GameScreen g = play(game, false);
		// Fifteen CPU captures already, so its answer to the opening step is the sixteenth.
		score(g, 0, 15);
		step(game, g, 5, 1, 41);
		// 2.5 s covers the CPU's delay, its jump and the end of the game.
		game.run(2.5f);
		assertNotNull(game.label("YOU LOSE"));
	}

	@Test
	void userTurnsFollowTheMode() {
		GameScreen g = emptyBoard();
		String turns = "";
		for (int gameMode = 0; gameMode < 3; gameMode++)
			for (int turn = 0; turn < 2; turn++) {
				BeadGameApp.gameMode = gameMode;
				g.turn = turn;
				// Mode 0 gives user then CPU, mode 1 two users, and mode 2 the CPU on both turns:
				// UC, UU, CC.
				turns += g.isUserTurn() ? "U" : "C";
			}
		assertEquals("UCUUCC", turns);
	}

	/** Starts a game from the menu: one user against the CPU, or two users. */
	private static GameScreen play(Harness game, boolean twoUsers) {
		// 0.6 s lets the setup dialog open, and 1.5 s covers the change to the game screen.
		game.tap("start");
		game.run(0.6f);
		if (twoUsers)
			game.tap("u2");
		game.tap("play");
		game.run(1.5f);
		return (GameScreen) game.screen();
	}

	/** A game whose board holds only the gaps. */
	private static GameScreen emptyBoard() {
		GameScreen g = play(Harness.start(false), false);
		// Pieces become 0 and gaps stay below 0; only the array is emptied, and the piece actors
		// stay in the group.
		for (int[] row : g.board)
			for (int col = 0; col < row.length; col++)
				row[col] = Math.min(row[col], 0);
		return g;
	}

	/** Lets the user make the sixteenth capture in a game against the CPU. */
	private static GameScreen winNow(Harness game, GameScreen g) throws Exception {
		// With fifteen captures, an upper piece moved to (4, 2) gives (5, 2) a single jump to 32;
		// (2, 2) is still held, so no chain follows and that capture is the sixteenth.
		score(g, 1, 15);
		move(g, 3, 2, 4, 2);
		step(game, g, 5, 2, 32);
		game.run(1);
		return g;
	}

	private static void score(GameScreen g, int side, int captures) throws Exception {
		// scores is private, so it is set through reflection; index 0 counts the CPU's captures
		// and index 1 the user's.
		java.lang.reflect.Field scores = GameScreen.class.getDeclaredField("scores");
		scores.setAccessible(true);
		((int[]) scores.get(g))[side] = captures;
	}

	/** Touches the piece at (row, col), then the hint for the cell given. */
	private static void step(Harness game, GameScreen g, int row, int col, int cell) {
		touch(game, piece(g, row, col));
		touch(game, hint(g, cell));
		game.run(0.5f);
	}

	/** Touches an actor and lets the blink that follows end. */
	private static void touch(Harness game, Actor actor) {
		game.tap(actor);
		// Harness.tap(Actor) runs no frames of its own, so the wait is added here.
		game.run(0.5f);
	}

	private static Piece piece(GameScreen g, int row, int col) {
		// Captured pieces are flagged removed and skipped, so each cell yields only the live piece
		// on it.
		for (Actor actor : g.boardGroup.getChildren())
			if (actor instanceof Piece && !((Piece) actor).removed && ((Piece) actor).row == row
					&& ((Piece) actor).col == col)
				return (Piece) actor;
		return null;
	}

	private static int pieces(GameScreen g) {
		int count = 0;
		// Removed pieces count too, so 32 after a restart shows that the group itself was rebuilt.
		for (Actor actor : g.boardGroup.getChildren())
			count += actor instanceof Piece ? 1 : 0;
		return count;
	}

	/** Moves a piece on the board and on screen, where a cell is cellWidth + gap wide and cellWidth tall. */
	private static void move(GameScreen g, int row, int col, int toRow, int toCol) {
		Piece piece = piece(g, row, col);
		g.board[toRow][toCol] = g.board[row][col];
		g.board[row][col] = 0;
		piece.row = toRow;
		piece.col = toCol;
		// x grows by a cell plus its gap per column, and y falls as the row number rises; (3, 2)
		// to (4, 2) moves 0 across and one cellWidth down.
		piece.moveBy((toCol - col) * (g.cellWidth + g.gap), (row - toRow) * g.cellWidth);
	}

	private static void clear(GameScreen g, int row, int col) {
		// Only the actor leaves the group; its removed flag stays as it was.
		piece(g, row, col).remove();
		g.board[row][col] = 0;
	}

	/** The cells the visible hint lines and markers lead to. */
	private static Set<Integer> hints(GameScreen g) {
		Set<Integer> cells = new HashSet<>();
		// Hint lines and square markers both carry their target cell, so the set holds each target
		// once.
		for (Actor actor : g.boardGroup.getChildren())
			if (actor.isVisible() && !(actor instanceof Piece) && actor.getUserObject() instanceof Integer)
				cells.add((Integer) actor.getUserObject());
		return cells;
	}

	/** The square hint marker on the cell. */
	private static Actor hint(GameScreen g, int cell) {
		// The square shape tells the marker apart from the line that leads to the same cell.
		for (Actor actor : g.boardGroup.getChildren())
			if (actor.isVisible() && !(actor instanceof Piece) && Integer.valueOf(cell).equals(actor.getUserObject())
					&& actor.getWidth() == actor.getHeight())
				return actor;
		return null;
	}

	private static Actor counter(GameScreen g, String side, int index) {
		for (Actor actor : g.uiGroup.getChildren())
			if (side.equals(actor.getName()) && Integer.valueOf(index).equals(actor.getUserObject()))
				return actor;
		return null;
	}

	/** Whether an image of that art file is up on the board at full size. */
	private static boolean shows(Harness game, GameScreen g, String file) {
		// Scale 1 means the banner has grown to full size; the textures are compared by identity,
		// which works because AssetLoader hands back the same texture for a path each time.
		for (Actor actor : g.boardGroup.getChildren())
			if (actor instanceof Image && actor.getScaleX() == 1 && ((TextureRegionDrawable) ((Image) actor).getDrawable())
					.getRegion().getTexture() == game.app.assetLoader.getTexture(BeadGameApp.assetDir + file))
				return true;
		return false;
	}

	private static boolean quoteShown(Harness game) {
		for (String quote : GameScreen.QUOTES)
			if (game.label(quote) != null)
				return true;
		return false;
	}
}
