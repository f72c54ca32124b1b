/*
 * Runs one match of a two-player bead-capture game on a 9-by-5 grid of points, drawing the board,
 * header and dialogs as scene2d groups and moving pieces with timed actions. show() computes the
 * layout, builds the header and then the board, and buildBoard ends by starting the first turn. A
 * user move takes two taps: the first runs computeCandidates, then computeTargets, then showHints;
 * the second runs computeCoveredPositions, then movePiece, then movePieceAndEndTurn. When the
 * slide ends, movePieceAndEndTurn either chains another capture through findCutIndex and
 * systemMove or hands play over through startTurn, and the CPU side walks the same path from
 * inside startTurn. Every step shares the board array, the touch-mode pair and the lists targets,
 * pendingTargets and coveredPositions, so each call relies on the one before it having just
 * refilled them.
 */
package app.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;

import app.screens.BeadGameApp;
import assets.AssetLoader;
import ui.UiFactory;

/**
 * Serves as the Screen and, through the multiplexer set up in show(), as the first input
 * processor; only keyDown is overridden, so every other input event returns false from
 * InputAdapter and flows on to the stage listeners.
 */
public class GameScreen extends InputAdapter implements Screen {

	/**
	 * Read only by showGameOver in CPU mode, where turn equal to winningTurn selects the win
	 * headline over the lose headline.
	 */
	public int winningTurn;

	/**
	 * Piece jumped by the latest capture. movePiece sets it and flags the piece removed; the
	 * delayed runnable in movePieceAndEndTurn detaches it from boardGroup and sets this back to
	 * null, so a non-null value means a removal is still pending.
	 */
	Piece removedPiece;
	public Stage stage;
	public AssetLoader assets;
	Group uiGroup;					// Header bars, buttons and captured-piece counters
	Group boardGroup;				// Board graphics, hints, and pieces

	/**
	 * scores[k] counts pieces of owner k that have been captured, not points won by k: a capture
	 * by turn 0 raises scores[1]. Each value is also the index of the next dark counter of that
	 * owner to light, and a count above 15 on either side ends the game.
	 */
	private int[] scores;

	// Hint markers at destination cells
	private Image[] hintImages;

	/**
	 * Set by pause() and cleared by resume(). While set, render() still draws both stages but runs
	 * no actions, so every animation, delayed removal and pending CPU move is frozen where it is.
	 */
	boolean updatesPaused;
	/**
	 * Cell codes indexed board[row][col]: -1 is a grid spot that is not a playing point, 0 an
	 * empty point, 1 an upper-side piece and 2 a lower-side piece. Positions elsewhere are packed
	 * as row * 10 + col, which works because cols is 5, so 32 means row 3, column 2.
	 */
	public int[][] board;
	public int rows;
	public int cols;
	float marginX;
	/**
	 * Screen y of row 0; each later row sits one cellWidth lower, so row r is at originY - r *
	 * cellWidth.
	 */
	float originY;
	float cellWidth;
	float lineHeight;
	/**
	 * A piece is drawn pieceSize * 1.4 across and offset so that it is centred on its point; see
	 * the worked numbers in buildBoard.
	 */
	float pieceSize;
	private Image killBanner;
	/**
	 * Counts pieces removed since the last startTurn. startTurn shows the kill2, kill3 or kill4
	 * banner when it is above 1 and then resets it to 0; streaks of four or more all use the kill4
	 * image.
	 */
	private int killStreak;

	/**
	 * Set only by the CPU branch of startTurn, to true when the chosen move is a capture. Inside
	 * movePieceAndEndTurn the parameter of the same name hides this field.
	 */
	private boolean autoChain;

	/**
	 * Created with empty text in buildHeader; startTurn sets its text and its side of the screen
	 * every turn, which is why it checks for null.
	 */
	private Label turnLabel;
	/**
	 * Colour used for the move hint lines. It depends on `BeadGameApp.lowerPieceImage`.
	 */
	private Color playerColor;

	// Destinations reached by capturing a piece
	ArrayList<Integer> pendingTargets = new ArrayList<Integer>();

	/**
	 * Lives on the shared overlay stage, which render() draws before stage, so the background
	 * image always stays behind the board and header.
	 */
	private Group backgroundGroup;

	/**
	 * Only builds the empty groups and working lists. Sizes, board contents and the first turn are
	 * set up in show(). The groups are added to `stage` here, so uiGroup is drawn beneath
	 * boardGroup.
	 */
	public GameScreen(Stage gameStage, AssetLoader assetBundle) {
		super();
		this.stage = gameStage;
		this.assets = assetBundle;

		uiGroup = new Group();
		// Each group joins the stage as soon as it exists; the order of these two addActor calls
		// decides which group draws on top and which is hit first.
		stage.addActor(uiGroup);

		boardGroup = new Group();
		stage.addActor(boardGroup);


		// The working lists are made once here and reused for every move. Methods clear them
		// instead of replacing them, and currentCut may refer to the very same list object as an
		// entry of cutLists or candidateLists.
		neighbors = new ArrayList<Integer>();
		targets = new ArrayList<Integer>(); // Candidate destinations of the touched piece
		coveredPositions = new ArrayList<Integer>(); // Destination positions covered while jumping
		// Eight slots each, one per direction, in the order showHints uses them: 0 right, 1 left,
		// 2 down, 3 up, 4 down-right, 5 up-left, 6 down-left, 7 up-right.
		lineImages = new Image[8];
		hintImages = new Image[8];
		// Index 0 holds the lower player's icon and index 1 the upper player's, matching the turn
		// and owner numbers.
		playerIcons = new Image[2];
		scores = new int[2];

		touchedPieces = new ArrayList<Piece>();
		selectedPieces = new ArrayList<Piece>();

		// candidateLists, cutLists and touchedPieces are appended side by side, one entry per
		// movable piece, so one index picks the piece, its destinations and its capture landings,
		// the last being null when it cannot capture.
		candidateLists = new ArrayList<ArrayList<Integer>>();
		cutLists = new ArrayList<ArrayList<Integer>>();
		currentCut = new ArrayList<Integer>();

		backgroundGroup = new Group();
		// Goes on the shared overlay stage rather than on stage; dispose() takes it off again when
		// the screen is hidden.
		BeadGameApp.overlayStage.addActor(backgroundGroup);
	}

	@Override
	public void show() {
		// Every layout value below is a fraction of `designWidth`. With W = designWidth: marginX
		// = 0.1W, gap = 0.2W / 6, so six gaps total 0.2W. That gives cellWidth = (W - 0.2W - 0.2W)
		// / 5 = 0.12W, pieceSize = 0.048W and lineHeight = 0.006W.
		rows = 9;
		cols = 5;
		marginX = BeadGameApp.designWidth * 0.1f;
		originY = BeadGameApp.designHeight * 0.80f;
		// cols + 1 gaps: one before each column and one after the last, so the x of column c is
		// marginX + c * cellWidth + gap * (c + 1).
		gap = BeadGameApp.designWidth * 0.2f / (cols + 1);
		cellWidth = (BeadGameApp.designWidth - (marginX * 2 + (gap * (cols + 1)))) / cols;
		board = new int[rows][cols];
		lineHeight = cellWidth * 0.05f;
		pieceSize = cellWidth * 0.4f;
		// Only showHints reads this colour, to tint the hint lines of every move, whichever side
		// is moving.
		playerColor = BeadGameApp.lowerPieceImage.equals("s0") ? Color.RED : BeadGameApp.lowerPieceImage.equals("s1") ? Color.BLUE : Color.BROWN;
		UiFactory.addImage(backgroundGroup, BeadGameApp.assetDir + "bg2.jpg", 0, 0, BeadGameApp.designWidth, BeadGameApp.designHeight, 1, true, Touchable.disabled, assets);
		// buildHeader has to run before buildBoard, because buildBoard ends with startTurn, which
		// reads playerIcons and turnLabel created in buildHeader.
		buildHeader();
		buildBoard();

		// Keys reach keyDown, touches the stage. The back key is caught so keyDown can show the
		// exit dialog instead of leaving the app.
		Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
		Gdx.input.setCatchBackKey(true);
		if (BeadGameApp.instance.listener!=null)
			BeadGameApp.instance.listener.setAudioEnabled(false,true);
	}


	/**
	 * Handles one board touch as a two-step choice. A tap on a piece of the side to move selects
	 * it, blinks it and, when the blink ends, computes and shows its destinations; a later tap on
	 * a visible hint line or marker whose user object holds a destination code carries out that
	 * move. The user flag only sets the blink length: 0.2 s out and 0.2 s in for a real touch,
	 * instant otherwise. Any other touch does nothing beyond the stale-state reset.
	 */
	public void handleTouch(final Actor hitActor, boolean user) {
		if (firstTouchMode != null && secondTouchMode != null) { // Reset stale touch state if needed
			firstTouchMode = null;
			secondTouchMode = null;
		}
		if (hitActor != null && hitActor instanceof Piece) {
			Piece piece = (Piece) hitActor;
			// After the reset above at least one mode is null, so a new own piece can always
			// replace the current selection before a hint is tapped.
			if (piece.owner == turn && (firstTouchMode == null || secondTouchMode == null)) {
				// Stops the pulse on every selectable piece, so only the blinking piece draws the
				// eye.
				clearSelectedActions();
				if (!BeadGameApp.soundMuted) BeadGameApp.buttonSound.play();
				firstTouchMode = "sholo"; // First touch: remember the piece and highlight valid hints
				// Restores the previous selection to full alpha in case its blink was cut short by
				// this new tap.
				if (selectedPiece != null)
					selectedPiece.addAction(Actions.fadeIn(0));
				selectedPiece = piece;
				// The hints are computed in the runnable after the blink, so for a real touch they
				// appear about 0.4 s after the tap.
				hitActor.addAction(Actions.sequence(Actions.fadeOut(user ? 0.2f : 0), Actions.fadeIn(user ? 0.2f : 0),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								Piece touched = (Piece) hitActor;
								System.out.println(" first touch on " + hitActor);
								computeCandidates(touched.row, touched.col); // Get valid hints for the selected piece
								setHintsVisible(false); // Clear previous hints before showing new ones
								showHints(touched, touched.row, touched.col, targets); // Show hints for valid moves
							}
						})));
				return;
			}
		}
		// Second touch on a hint: move the selected piece there
		if (hitActor != null && hitActor instanceof Image && hitActor.getUserObject() != null && firstTouchMode != null && secondTouchMode == null) {
			// With both modes set, further hint taps fail the check above until
			// movePieceAndEndTurn clears both modes at the end of the move.
			secondTouchMode = "img";
			// No touches while the move and any chain run; startTurn enables the board again.
			boardGroup.setTouchable(Touchable.disabled);
			// Hint images carry the packed destination, so cutPos / 10 is the row and cutPos % 10
			// the column; 42 gives row 4, column 2.
			int cutPos = (Integer) hitActor.getUserObject();
			System.out.println(" second touch " + hitActor);
			// Must run before movePiece, which reads the list it fills. Checking against targets
			// keeps only a destination that the selected piece really has.
			computeCoveredPositions(selectedPiece.row, selectedPiece.col, cutPos / 10, cutPos % 10, targets);
			movePiece(selectedPiece);
			setHintsVisible(false);
			// Two covered positions mean a jump over a piece, so a follow-up capture is looked for
			// only after a capture; a plain step passes the turn.
			movePieceAndEndTurn(selectedPiece, cutPos, coveredPositions.size() == 2);
		}
	}

	
	/**
	 * Capture landings per movable piece, parallel to candidateLists and touchedPieces; an entry
	 * is null when that piece has no capture.
	 */
	private ArrayList<ArrayList<Integer>> cutLists;
	/**
	 * List the next automatic move draws its destination from: a cutLists entry when a capture
	 * exists, otherwise a candidateLists entry.
	 */
	ArrayList<Integer> currentCut;
	/**
	 * Makes an automatic follow-up capture with piece by picking one destination at random from
	 * currentCut, which findCutIndex has just pointed at a capture list. It sets secondTouchMode
	 * itself because no second tap happens, and passes true so the end of this move looks for yet
	 * another capture. currentCut must be non-empty; findCutIndex only selects lists copied from a
	 * non-empty pendingTargets.
	 */
	public void systemMove(Piece piece) {
		ArrayList<Integer> list = currentCut;
		int cutPos = list.get(BeadGameApp.random.nextInt(list.size()));
		secondTouchMode = "img";
		System.out.println(cutPos + "  system second touch " + currentCut);
		computeCoveredPositions(piece.row, piece.col, cutPos / 10, cutPos % 10, currentCut);
		movePiece(piece);
		setHintsVisible(false);
		movePieceAndEndTurn(piece, cutPos, true);
	}

	/**
	 * Pieces of the side to move that have at least one destination, in the same order as
	 * candidateLists and cutLists.
	 */
	private ArrayList<Piece> touchedPieces;
	
	/**
	 * Applies the move recorded in coveredPositions to the board array and to the piece's row and
	 * col, without any animation. One entry is a plain step to that cell; two entries are a
	 * capture, where entry 0 is the jumped cell, emptied on the board, and entry 1 the landing.
	 * The jumped Piece actor is found by scanning boardGroup for a matching row and col and kept
	 * in removedPiece. Any other size of the list leaves everything unchanged.
	 */
	public void movePiece(Piece piece) {
		if (coveredPositions.size() == 1) {
			System.out.println(coveredPositions.size() + " inside removing size1  "+piece);
			board[piece.row][piece.col] = 0;
			int dest = coveredPositions.get(0);
			piece.row = dest / 10;
			piece.col = dest % 10;
			// piece.value is the board code 1 or 2 that computeTargets compares to tell friend
			// from foe, so it must be written back here.
			board[piece.row][piece.col] = piece.value;
			if (!BeadGameApp.soundMuted) BeadGameApp.slideSound.play();
		} else if (coveredPositions.size() == 2) {
			System.out.println(coveredPositions + " inside removing size2  " + piece);
			board[piece.row][piece.col] = 0;
			int dest = coveredPositions.get(1);
			piece.row = dest / 10;
			piece.col = dest % 10;
			board[piece.row][piece.col] = piece.value;
			int cutPos = coveredPositions.get(0);
			int cutRow = cutPos / 10;
			int cutCol = cutPos % 10;
			board[cutRow][cutCol] = 0;
			// Mark the jumped piece; it is removed once the move starts
			for (int k = 0; k < boardGroup.getChildren().size; k++) {
				if (boardGroup.getChildren().get(k) instanceof Piece) {
					Piece child = (Piece) boardGroup.getChildren().get(k);
					if (child.row == cutRow && child.col == cutCol) {
						removedPiece = child;
						// The removed flag keeps the CPU scan, findCutIndex and
						// collectSelectablePieces from treating this piece as movable during the
						// 0.2 s before it leaves the group.
						child.removed = true;
						System.out.println(" found and removing obj " + child);
						break;
					}
				}
			}
			if (!BeadGameApp.soundMuted) BeadGameApp.cutSound.play();
		}
	}

	/**
	 * Animates the move that movePiece has already applied and, when the 0.35 s slide ends,
	 * settles the turn. The jumped piece is detached after 0.2 s, before the slide ends, so
	 * killStreak is already raised when the end callback reaches startTurn. The callback reads
	 * coveredPositions again, so nothing may refill that list while the piece slides. It lights a
	 * capture counter, ends the game when a side has lost all 16 pieces, or clears the touch modes
	 * and either chains a capture or passes the turn; dest is the packed landing.
	 */
	public void movePieceAndEndTurn(final Piece piece, int dest, final boolean autoChain) {

		if (removedPiece != null) {
			removedPiece.addAction(Actions.sequence(
					Actions.delay(0.2f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							// Each removal adds one to the streak that startTurn turns into a
							// banner.
							killStreak++;
							removedPiece.clearActions();
							removedPiece.remove();
							removedPiece = null;
						}
					})
					));
		}


		// Same formula buildBoard uses to place pieces, so a moved piece lines up with the grid.
		// Example with W = 1000 and dest = 32: col 2 gives x = 100 + 240 + 100 + 36 = 476 before
		// the pieceSize offset.
		float targetX = marginX + (dest % 10) * cellWidth + gap * ((dest % 10) + 1) + cellWidth * 0.3f;
		float targetY = originY - (dest / 10) * cellWidth + cellWidth * 0.3f;

		piece.addAction(Actions.sequence(
				Actions.moveTo(targetX - pieceSize * 0.2f,
						targetY - pieceSize * 0.2f,
						0.35f,
						Interpolation.smooth),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						// Emptying cutLists and touchedPieces here lets findCutIndex rebuild them
						// for this one piece, so a capture it finds sits at index 0.
						cutLists.clear();
						touchedPieces.clear();
						// A capture by turn 0 lights the next upper-side counter (p1) and one by
						// turn 1 the next lower-side counter (p0). For example, the third capture
						// by turn 0 lights p1 index 2 and leaves scores[1] at 3.
						if (coveredPositions.size() == 2) {
							if (turn == 0) {
								findPieceImage(1, scores[1]);
								scores[1]++;
							} else if (turn == 1) {
								findPieceImage(0, scores[0]);
								scores[0]++;
							}
						}
						// Credit a capture, then either end the game or continue
						System.out.println(autoChain + " everything is fine and changing turn----------------------->>>>>>>>>>>> ");
						
						// Each side starts with 16 pieces, so a count above 15 means one side has
						// none left.
						if(scores[0]>15 ||scores[1]>15) {
							showGameOver();
						}else {
							firstTouchMode=null;
							secondTouchMode=null;
							// A chained capture stays with the same piece and the same turn; only
							// when the piece has no further capture does the turn pass.
							if (autoChain) {
								if (findCutIndex(piece) > -1) {
									systemMove(piece);
								} else {
									startTurn(true);
								}
							}else
								startTurn(true);
						}
					}
				})
				));
	}
	/**
	 * Checks whether piece can capture again after a capture. For a live piece of the side to move
	 * it recomputes its destinations and appends its entries to touchedPieces, candidateLists and
	 * cutLists. It then returns the index of the first non-null cutLists entry and points
	 * currentCut at it, or returns -1. movePieceAndEndTurn clears cutLists just before calling it,
	 * so there the result is 0 or -1; a removed piece or one of the other side adds nothing.
	 */
	public int findCutIndex(Piece piece) {
		int alCutIndex = -1;
		if (!piece.removed && piece.owner == turn) {
			if (firstTouchMode != null
					&& secondTouchMode != null) { // Reset stale touch state if needed
				firstTouchMode = null;
				secondTouchMode = null;
			}

			if (firstTouchMode == null
					|| secondTouchMode == null) {
				firstTouchMode = "sholo"; // First touch: compute the piece's destinations
				System.out.println(" system first touch on " + piece);
				computeCandidates(piece.row, piece.col);
				// No hints are drawn for an automatic chain; this call only hides those left over
				// from the move just made.
				setHintsVisible(false);
			}
			if (targets.size() > 0) {
				touchedPieces.add(piece);
				ArrayList<Integer> pr = new ArrayList<Integer>();
				System.out.println(piece + "system found object at " + targets);
				// targets can hold a code twice, because computeTargets tests up-right and
				// down-left twice, so the copy skips repeats.
				for (int k = 0; k < targets.size(); k++) {
					if (!pr.contains(targets.get(k)))
						pr.add(targets.get(k));
				}
				candidateLists.add(pr);
				// pendingTargets was filled by the same computeTargets call, so it holds this
				// piece's capture landings only; it is copied because the next computeCandidates
				// call clears it.
				if (pendingTargets.size() > 0) {
					ArrayList<Integer> cut = new ArrayList<Integer>();
					for (int k = 0; k < pendingTargets.size(); k++) {
						cut.add(pendingTargets.get(k));
					}
					cutLists.add(cut);
				} else if (pendingTargets.size() == 0) {
					// null keeps the three lists aligned while marking a piece that can only step.
					cutLists.add(null);
				}
			}
		}

		System.out.println(touchedPieces.size() + " system time " + candidateLists);
		System.out.println(" alcutpos " + cutLists);
		if (cutLists.size() > 0) {
			for (int i = 0; i < cutLists.size(); i++) {
				if (cutLists.get(i) != null) {
					currentCut = cutLists.get(i);
					alCutIndex = i;
					break;
				}
			}
		}

		if (alCutIndex > -1) {
			System.out.println(" another cut found");
			return alCutIndex;
		} else {
			System.out.println(" no another found ");
			return -1;
		}
	}

	/**
	 * Packed codes of the points joined to the piece under test, filled by computeCandidates;
	 * computeTargets accepts a step or a jump only through one of them.
	 */
	private ArrayList<Integer> neighbors;

	/**
	 * All destinations of the piece last passed to computeCandidates, steps and captures alike,
	 * possibly with repeats.
	 */
	private ArrayList<Integer> targets;
	/**
	 * Filled by computeCoveredPositions for the chosen destination: [landing] for a step, [jumped
	 * cell, landing] for a capture. movePiece and movePieceAndEndTurn tell the two apart by its
	 * size.
	 */
	private ArrayList<Integer> coveredPositions;
	/**
	 * 0 is the lower side (value 2, owner 0), 1 the upper side (value 1, owner 1); startTurn flips
	 * it and wraps any value above 1 back to 0.
	 */
	public int turn;

	/**
	 * Two-step touch state: both null means no piece is chosen, firstTouchMode alone set means a
	 * piece is chosen and its hints are up, and both set means a move is running. Only whether
	 * each one is null is ever read, never its text.
	 */
	private String firstTouchMode;
	private String secondTouchMode;
	/**
	 * Piece the next move will use, set by a first touch or by the CPU's pick in startTurn.
	 */
	private Piece selectedPiece;
	// One-segment line hints for possible hops
	private Image[] lineImages;
	private Image[] playerIcons;

	/**
	 * Builds the fixed content of uiGroup: dim bars at top and bottom, a Back button, the two
	 * player icons, 16 captured-piece counters per side, side captions and the turn label. The
	 * counters start dark grey and are named p1 (upper pieces, near the top) or p0 (lower pieces,
	 * near the bottom) with user object k * 8 + j, the index findPieceImage looks up. It also
	 * registers the one listener that turns taps on named header actors into button presses.
	 */
	public void buildHeader() {
		UiFactory.addImage(uiGroup, BeadGameApp.assetDir + "white.png", 0, BeadGameApp.designHeight * 0.9f, BeadGameApp.designWidth, BeadGameApp.designHeight * 0.09f, 1, true, Touchable.disabled, assets).setColor(BeadGameApp.dimColor);
		UiFactory.addImage(uiGroup, BeadGameApp.assetDir + "white.png", 0, BeadGameApp.designHeight * 0.1f, BeadGameApp.designWidth, BeadGameApp.designHeight * 0.09f, 1, true, Touchable.disabled, assets).setColor(BeadGameApp.dimColor);
		final Actor actor = UiFactory.addImage(uiGroup, BeadGameApp.assetDir + "bar.png", BeadGameApp.designWidth * 0.865f, BeadGameApp.designHeight * 0.93f, BeadGameApp.designWidth * 0.13f, BeadGameApp.designWidth * 0.08f, 1, true, Touchable.enabled, "back", assets);
		// Cache the label so scaling the button can rescale the text in sync
		actor.setUserObject(UiFactory.addLabelContainer(uiGroup, "Back", BeadGameApp.scoreFont,
				Color.WHITE, actor.getX() + actor.getWidth() * 0.325f, actor.getY() + actor.getHeight() * 0.45f,
				BeadGameApp.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));

		// Top header button handling: press/release feedback and dispatch
		uiGroup.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (pointer != 0) return false; // Only the first touch pointer
				final Actor hitActor = uiGroup.hit(x, y, true);
				if (hitActor != null && hitActor.getName() != null) {
					// uiGroup stays untouchable until the back dialog's No button turns it on
					// again, which blocks repeat taps while the dialog is open.
					uiGroup.setTouchable(Touchable.disabled);
					if (!BeadGameApp.soundMuted) BeadGameApp.buttonSound.play();
					// Scale the associated label briefly to match the button feel
					Container<Label> cc = (Container<Label>) hitActor.getUserObject();
					if (cc != null) {
						cc.addAction(Actions.sequence(
								Actions.scaleTo(0.95f, 0.95f, 0.1f),
								Actions.scaleTo(1, 1, 0.1f)));
					}
					// Brief scale-down/scale-up animation, then trigger the action
					hitActor.addAction(Actions.sequence(
							Actions.scaleTo(0.95f, 0.95f, 0.1f),
							Actions.scaleTo(1, 1, 0.1f),
							Actions.run(new Runnable() {
								@Override
								public void run() {
									if ("back".equalsIgnoreCase(hitActor.getName())) {
										showBackDialog();
									}
								}
							})
					));
				}
				// Returning false leaves the touch unhandled, so scene2d sends no later drag or up
				// events for it to this listener.
				return false;
			}
		});

		// Upper player's icon. It uses the `upperPieceImage` image, the same one used for pieces in
		// rows 0-3.
		playerIcons[1] = UiFactory.addImage(uiGroup, BeadGameApp.assetDir + BeadGameApp.upperPieceImage + ".png", BeadGameApp.designWidth * 0.01f, BeadGameApp.designHeight * 0.91f + 0.01f * BeadGameApp.designWidth, BeadGameApp.designWidth * 0.11f, BeadGameApp.designWidth * 0.11f, 1, true, Touchable.disabled, assets);
		playerIcons[0] = UiFactory.addImage(uiGroup, BeadGameApp.assetDir + BeadGameApp.lowerPieceImage + ".png", BeadGameApp.designWidth * 0.83f, BeadGameApp.designHeight * 0.11f + 0.005f * BeadGameApp.designWidth, BeadGameApp.designWidth * 0.11f, BeadGameApp.designWidth * 0.11f, 1, true, Touchable.disabled, assets);


		// Two rows of eight counters for the upper side's pieces; k * 8 + j numbers them 0 to 15
		// row by row, the range scores[1] takes before the game ends.
		for (int k = 0; k < 2; k++) {
			for (int j = 0; j < 8; j++) {
				UiFactory.addTaggedImage(uiGroup, BeadGameApp.assetDir + BeadGameApp.upperPieceImage + ".png", BeadGameApp.designWidth * 0.18f + j * (BeadGameApp.designWidth * 0.085f), BeadGameApp.designHeight * 0.95f - k * (BeadGameApp.designWidth * 0.077f), BeadGameApp.designWidth * 0.06f, BeadGameApp.designWidth * 0.06f, 1, true, Touchable.disabled, assets, "p1", k * 8 + j).setColor(Color.DARK_GRAY);
			}
		}
		// The same grid for the lower side's pieces near the bottom bar, looked up through
		// scores[0].
		for (int k = 0; k < 2; k++) {
			for (int j = 0; j < 8; j++) {
				UiFactory.addTaggedImage(uiGroup, BeadGameApp.assetDir + BeadGameApp.lowerPieceImage + ".png", BeadGameApp.designWidth * 0.03f + j * (BeadGameApp.designWidth * 0.09f), BeadGameApp.designHeight * 0.15f - k * (BeadGameApp.designWidth * 0.077f), BeadGameApp.designWidth * 0.06f, BeadGameApp.designWidth * 0.06f, 1, true, Touchable.disabled, assets, "p0", k * 8 + j).setColor(Color.DARK_GRAY);
			}
		}
		// gameMode 0 is the game against the CPU, where the lower side is the user.
		UiFactory.addLabel(uiGroup, BeadGameApp.gameMode == 0 ? " YOU" : "USER 1", BeadGameApp.captionFont, Color.WHITE, 0.85f * BeadGameApp.designWidth, BeadGameApp.designHeight * 0.195f, BeadGameApp.designWidth * 0.05f, true, Touchable.disabled, false, 2);
		UiFactory.addLabel(uiGroup, BeadGameApp.gameMode == 0 ? " CPU" : "USER 2", BeadGameApp.captionFont, Color.WHITE, 0.05f * BeadGameApp.designWidth, BeadGameApp.designHeight * 0.865f, BeadGameApp.designWidth * 0.05f, true, Touchable.disabled, false, 2);
		// Starts empty at 0, 0; startTurn gives it text and a position on the first turn.
		turnLabel = UiFactory.addLabel(uiGroup, "", BeadGameApp.captionFont, Color.WHITE,  0, 0, BeadGameApp.designWidth * 0.05f, false, Touchable.disabled, false, 2);
	}

	/**
	 * Rebuilds coveredPositions for one chosen move from (x, y), as row and column, to (xpoint,
	 * ypoint), with pos as the list of allowed destinations. Each block tests one direction: a
	 * match on the one-step cell adds just that cell, while a match on the two-step cell adds the
	 * cell passed over and then the landing, so a capture always yields [jumped, landing]. Each
	 * block also requires its cell to equal the chosen destination, so a valid choice makes only
	 * one block add anything.
	 */
	public void computeCoveredPositions(int x, int y, int xpoint, int ypoint, ArrayList<Integer> pos) {
		coveredPositions.clear();
		int p1 = x * 10 + (y + 2);
		int p2 = x * 10 + (y + 4);
		if (pos.contains(p1) && board[x][y + 1] == -1 && board[x][y + 2] == 0 && p1 == xpoint * 10 + ypoint) { // Hints exist at this destination, and first hop is valid
			if (!coveredPositions.contains(p1))
				coveredPositions.add(p1);
		} else if (pos.contains(p2)) { // Check second hop from the same source
			if (board[x][y + 3] == -1 && board[x][y + 4] == 0 && p2 == xpoint * 10 + ypoint) {
				if (!coveredPositions.contains(p1))
					coveredPositions.add(p1);
				if (!coveredPositions.contains(p2))
					coveredPositions.add(p2);
			}
		}

		p1 = x * 10 + (y - 2);
		p2 = x * 10 + (y - 4);
		if (pos.contains(p1) && board[x][(y) - 1] == -1 && board[x][y - 2] == 0 && p1 == xpoint * 10 + ypoint) { // Hints exist at this destination, and first hop is valid
			if (!coveredPositions.contains(p1))
				coveredPositions.add(p1);
		} else if (pos.contains(p2)) { // Check second hop from the same source
			if (board[x][y - 3] == -1 && board[x][y - 4] == 0 && p2 == xpoint * 10 + ypoint) {
				if (!coveredPositions.contains(p1))
					coveredPositions.add(p1);
				if (!coveredPositions.contains(p2))
					coveredPositions.add(p2);
			}
		}
		p1 = x * 10 + (y + 1);
		p2 = x * 10 + (y + 2);
		// Straight right: an empty neighbour is a step; otherwise an occupied neighbour with an
		// empty cell beyond is a jump, so (3,1) to (3,3) gives [32, 33].
		if (pos.contains(p1) && board[x][y + 1] == 0 && p1 == xpoint * 10 + ypoint) {
			if (!coveredPositions.contains(p1))
				coveredPositions.add(p1);
		} else if (pos.contains(p2)) {
			if (board[x][y + 1] > 0 && board[x][y + 2] == 0 && p2 == xpoint * 10 + ypoint) {
				if (!coveredPositions.contains(p1))
					coveredPositions.add(p1);
				if (!coveredPositions.contains(p2))
					coveredPositions.add(p2);
			}
		}
		p1 = x * 10 + (y - 1);
		p2 = x * 10 + (y - 2);
		if (pos.contains(p1) && board[x][y - 1] == 0 && p1 == xpoint * 10 + ypoint) {
			if (!coveredPositions.contains(p1))
				coveredPositions.add(p1);
		} else if (pos.contains(p2)) {
			if (board[x][y - 1] > 0 && board[x][y - 2] == 0 && p2 == xpoint * 10 + ypoint) {
				if (!coveredPositions.contains(p1))
					coveredPositions.add(p1);
				if (!coveredPositions.contains(p2))
					coveredPositions.add(p2);
			}
		}
		p1 = (x + 1) * 10 + y;
		p2 = (x + 2) * 10 + y;
		// Unlike the row blocks, the vertical and diagonal jumps do not test the passed cell on
		// the board, since pos holds (x + 2, y) only when computeTargets found a capture there.
		if (pos.contains(p1) && board[x + 1][y] == 0 && p1 == xpoint * 10 + ypoint) {
			if (!coveredPositions.contains(p1))
				coveredPositions.add(p1);
		} else if (pos.contains(p2) && board[x + 2][y + 0] == 0 && p2 == xpoint * 10 + (0 + ypoint)) {
			if (!coveredPositions.contains(p1))
				coveredPositions.add(p1);
			if (!coveredPositions.contains(p2))
				coveredPositions.add(p2);
		}

		p1 = 10 * (x - 1) + y;
		p2 = 10 * (x - 2) + y;
		if (pos.contains(p1) && board[x - 1][y] == 0 && p1 == xpoint * 10 + ypoint) {
			if (!coveredPositions.contains(p1))
				coveredPositions.add(p1);
		} else if (pos.contains(p2) && board[x - 2][y + 0] == 0 && p2 == xpoint * 10 + (0 + ypoint)) {
			if (!coveredPositions.contains(p1))
				coveredPositions.add(p1);
			if (!coveredPositions.contains(p2))
				coveredPositions.add(p2);
		}
		// Diagonals follow the vertical pattern; down-right from (2,0) to (4,2) gives [31, 42].
		p1 = 10 * (x + 1) + (y + 1);
		p2 = 10 * (x + 2) + (y + 2);
		if (pos.contains(p1) && board[x + 1][y + 1] == 0 && p1 == xpoint * 10 + ypoint) {
			if (!coveredPositions.contains(p1))
				coveredPositions.add(p1);
		} else if (pos.contains(p2) && board[x + 2][y + 2] == 0 && p2 == xpoint * 10 + ypoint) {
			if (!coveredPositions.contains(p1))
				coveredPositions.add(p1);
			if (!coveredPositions.contains(p2))
				coveredPositions.add(p2);
		}
		p1 = 10 * (x - 1) + (y - 1);
		p2 = 10 * (x - 2) + (y - 2);
		if (pos.contains(p1) && board[x - 1][y - 1] == 0 && p1 == xpoint * 10 + ypoint) {
			if (!coveredPositions.contains(p1))
				coveredPositions.add(p1);
		} else if (pos.contains(p2) && board[x - 2][y - 2] == 0 && p2 == xpoint * 10 + ypoint) {
			if (!coveredPositions.contains(p1))
				coveredPositions.add(p1);
			if (!coveredPositions.contains(p2))
				coveredPositions.add(p2);
		}
		p2 = 10 * (x + 2) + (y - 2);
		p1 = 10 * (x + 1) + (y - 1);
		if (pos.contains(p1) && board[x + 1][y - 1] == 0 && p1 == xpoint * 10 + ypoint) {
			if (!coveredPositions.contains(p1))
				coveredPositions.add(p1);
		} else if (pos.contains(p2) && board[x + 2][y - 2] == 0 && p2 == xpoint * 10 + ypoint) {
			if (!coveredPositions.contains(p1))
				coveredPositions.add(p1);
			if (!coveredPositions.contains(p2))
				coveredPositions.add(p2);
		}
		p2 = 10 * (x - 2) + (y + 2);
		p1 = 10 * (x - 1) + (y + 1);
		if (pos.contains(p1) && board[x - 1][y + 1] == 0 && p1 == xpoint * 10 + ypoint) {
			if (!coveredPositions.contains(p1))
				coveredPositions.add(p1);
		} else if (pos.contains(p2) && board[x - 2][y + 2] == 0 && p2 == xpoint * 10 + ypoint) {
			if (!coveredPositions.contains(p1))
				coveredPositions.add(p1);
			if (!coveredPositions.contains(p2))
				coveredPositions.add(p2);
		}
		System.out.println(" covered position "+coveredPositions);
	}

	/**
	 * Packed code of the piece last passed to computeCandidates; it selects that point's entry in
	 * the adjacency table.
	 */
	int pieceKey;

	/**
	 * Board code of the piece under test, 1 or 2; computeTargets counts any positive cell that
	 * differs from it as an opponent.
	 */
	int pieceValue;

	/**
	 * Collect the neighbor cells of the piece at (x,y) for its board position,
	 * then compute its allowed destinations into `targets`.
	 */
	public void computeCandidates(final int x, final int y) {
		// The if-chain is a fixed table of which points are joined by board lines, one branch per
		// playing point; each branch lists that point's partners as packed codes.
		pieceKey = x * 10 + y;
		pieceValue = board[x][y];
		neighbors.clear();

		// Corner 0 has two partners: 2 along the top row past the gap at (0,1), and 11 on the
		// diagonal, since (1,0) is not a playing point.
		if (pieceKey == 0) {
			neighbors.add((x + 0) * 10 + (y + 2));
			neighbors.add((x + 1) * 10 + (y + 1));
		} else if (pieceKey == 2) {
			neighbors.add((x + 0) * 10 + (y - 2));
			neighbors.add((x + 0) * 10 + (y + 2));
			neighbors.add((x + 1) * 10 + (y + 0));
		} else if (pieceKey == 4) {
			neighbors.add((x + 0) * 10 + (y - 2));
			neighbors.add((x + 1) * 10 + (y - 1));
		} else if (pieceKey == 11) {
			neighbors.add((x - 1) * 10 + (y - 1));
			neighbors.add((x + 0) * 10 + (y + 1));
			neighbors.add((x + 1) * 10 + (y + 1));
		} else if (pieceKey == 12) {
			neighbors.add((x - 1) * 10 + (y + 0));
			neighbors.add((x + 1) * 10 + (y + 0));
			neighbors.add((x + 0) * 10 + (y + 1));
			neighbors.add((x + 0) * 10 + (y - 1));
		} else if (pieceKey == 13) {
			neighbors.add((x - 1) * 10 + (y + 1));
			neighbors.add((x + 0) * 10 + (y - 1));
			neighbors.add((x + 1) * 10 + (y - 1));
		} else if (pieceKey == 20) {
			neighbors.add((x + 0) * 10 + (y + 1));
			neighbors.add((x + 1) * 10 + (y + 0));
			neighbors.add((x + 1) * 10 + (y + 1));
		} else if (pieceKey == 21 || pieceKey == 23) {
			neighbors.add((x + 0) * 10 + (y - 1));
			neighbors.add((x + 0) * 10 + (y + 1));
			neighbors.add((x + 1) * 10 + (y + 0));
		} else if (pieceKey == 22 || pieceKey == 31 || pieceKey == 51 || pieceKey == 33 ||  pieceKey == 53 || pieceKey == 62 || pieceKey==42) { // Center cell has 8 neighbors
			neighbors.add((x + 0) * 10 + (y - 1));
			neighbors.add((x + 0) * 10 + (y + 1));
			neighbors.add((x + 1) * 10 + (y + 0));
			neighbors.add((x - 1) * 10 + (y + 0));
			neighbors.add((x - 1) * 10 + (y - 1));
			neighbors.add((x - 1) * 10 + (y + 1));
			neighbors.add((x + 1) * 10 + (y - 1));
			neighbors.add((x + 1) * 10 + (y + 1));
		} else if (pieceKey == 24) {
			neighbors.add((x + 0) * 10 + (y - 1));
			neighbors.add((x + 1) * 10 + (y - 1));
			neighbors.add((x + 1) * 10 + (y + 0));
		} else if (pieceKey == 30 || pieceKey == 50) {
			neighbors.add((x - 1) * 10 + (y + 0));
			neighbors.add((x + 1) * 10 + (y + 0));
			neighbors.add((x + 0) * 10 + (y + 1));
		} else if (pieceKey == 32 || pieceKey == 41 || pieceKey == 43 || pieceKey == 52 || pieceKey == 72) { // Cells with only the four straight neighbors
			neighbors.add((x + 0) * 10 + (y - 1));
			neighbors.add((x + 0) * 10 + (y + 1));
			neighbors.add((x + 1) * 10 + (y + 0));
			neighbors.add((x - 1) * 10 + (y + 0));
		} else if (pieceKey == 34) { // Right edge cell has 3 neighbors
			neighbors.add((x + 0) * 10 + (y - 1));
			neighbors.add((x - 1) * 10 + (y + 0));
			neighbors.add((x + 1) * 10 + (y + 0));
		} else if (pieceKey == 40) {  // Mid left
			neighbors.add((x - 1) * 10 + (y + 0));
			neighbors.add((x + 1) * 10 + (y + 0));
			neighbors.add((x + 0) * 10 + (y + 1));
			neighbors.add((x - 1) * 10 + (y + 1));
			neighbors.add((x + 1) * 10 + (y + 1));
		} else if (pieceKey == 54) {  // Right edge below the middle row
			neighbors.add((x + 0) * 10 + (y - 1));
			neighbors.add((x + 1) * 10 + (y + 0));
			neighbors.add((x - 1) * 10 + (y + 0));
		} else if (pieceKey == 60) {
			neighbors.add((x - 1) * 10 + (y + 0));
			neighbors.add((x + 0) * 10 + (y + 1));
			neighbors.add((x - 1) * 10 + (y + 1));
		} else if (pieceKey == 61 || pieceKey == 63) {
			neighbors.add((x - 1) * 10 + (y + 0));
			neighbors.add((x + 0) * 10 + (y + 1));
			neighbors.add((x + 0) * 10 + (y - 1));
		} else if (pieceKey == 64) {
			neighbors.add((x - 1) * 10 + (y + 0));
			neighbors.add((x + 0) * 10 + (y - 1));
			neighbors.add((x - 1) * 10 + (y - 1));
		} else if (pieceKey == 71) {
			neighbors.add((x - 1) * 10 + (y + 1));
			neighbors.add((x + 1) * 10 + (y - 1));
			neighbors.add((x + 0) * 10 + (y + 1));
		} else if (pieceKey == 73) {
			neighbors.add((x - 1) * 10 + (y - 1));
			neighbors.add((x + 1) * 10 + (y + 1));
			neighbors.add((x + 0) * 10 + (y - 1));
		} else if (pieceKey == 80) {
			neighbors.add((x - 1) * 10 + (y + 1));
			neighbors.add((x + 0) * 10 + (y + 2));
		} else if (pieceKey == 82) {
			neighbors.add((x - 1) * 10 + (y + 0));
			neighbors.add((x + 0) * 10 + (y + 2));
			neighbors.add((x + 0) * 10 + (y - 2));
		} else if (pieceKey == 84) {
			neighbors.add((x - 1) * 10 + (y - 1));
			neighbors.add((x + 0) * 10 + (y - 2));
		} else if (pieceKey == 44) { // Mid right
			neighbors.add((x + 0) * 10 + (y - 1));
			neighbors.add((x + 1) * 10 + (y + 0));
			neighbors.add((x - 1) * 10 + (y + 0));
			neighbors.add((x - 1) * 10 + (y - 1));
			neighbors.add((x + 1) * 10 + (y - 1));
		}

		// Must come after the table is filled, since the step and jump tests in computeTargets all
		// read neighbors, except the plain move across a gap.
		computeTargets(x, y);
	}

	/**
	 * Back key (Android back or Escape): show the exit confirmation dialog.
	 */
	@Override
	public boolean keyDown(int keyCode) {
		// backPressed stays true from here until the No button or hide() clears it, and
		// showGameOver also sets it, so the key does nothing while the dialog or the end panel is
		// up.
		if ((keyCode == Keys.BACK || keyCode == Keys.ESCAPE)&&!backPressed) {
			if (dialogGroup == null) {
				backPressed=true;
				showBackDialog();
			}
		}
		// Returning false lets the multiplexer pass the key on to the stage as well.
		return false;
	}

	/**
	 * startTurn asks this to decide between waiting for touches and playing the CPU move.
	 */
	public boolean isUserTurn() {
		// Against the CPU (gameMode 0) only turn 0 belongs to the user. In two-player mode (gameMode
		// 1) every turn is a user turn. Any other gameMode value makes every turn a CPU turn.
		return BeadGameApp.gameMode == 0 ? (turn == 0) : BeadGameApp.gameMode == 1;
	}

	/**
	 * Shows or hides all eight hint lines and markers at once. Clearing their actions stops the
	 * pulse started by showHints, and the instant fadeIn restores full alpha in case a pulse
	 * stopped while faded.
	 */
	public void setHintsVisible(boolean eff) {
		for (int k = 0; k < lineImages.length; k++) {
			lineImages[k].setVisible(eff);
			lineImages[k].clearActions();
			lineImages[k].addAction(Actions.fadeIn(0));
			hintImages[k].setVisible(eff);
			hintImages[k].clearActions();
			hintImages[k].addAction(Actions.fadeIn(0));
		}
	}

	/**
	 * Non-null from showGameOver until a Home or Retry press removes it; the null check in
	 * showGameOver stops a second panel.
	 */
	Group gameOverGroup;

	/**
	 * Build the visual board: frame lines, connector lines, and piece images.
	 * Also creates hidden hint segments used for move guidance.
	 */
	public void buildBoard() {
		int cols = this.cols;
		for (int j = 0; j < rows; j++) {
			for (int k = 0; k < cols; k++) {
				// Marks the eight gap spots as -1: columns 1 and 3 of rows 0 and 8, and columns 0
				// and 4 of rows 1 and 7. The rest get 1 in rows 0 to 3, 0 in row 4 and 2 in rows 5
				// to 8, which gives 16 pieces per side (3 + 3 + 5 + 5).
				if (!((j == 0 || j == rows - 1) && (k == 1 || k == cols - 2))
						&& !((j == 1 || j == rows - 2) && (k == 0 || k == cols - 1)))
					board[j][k] = j < 4 ? 1 : j == 4 ? 0 : 2;
				else
					board[j][k] = -1;
			}
		}

		// Connector lines between board cells
		for (int j = 0; j < rows; j++) {
			for (int k = 0; k < cols; k++) {
				if (board[(j)][(k)] >= 0 && (k + 1) < cols && (board[(j)][(k + 1)] != -1 || (k + 1) != cols - 1)) {
					UiFactory.addLine(boardGroup, BeadGameApp.assetDir + "line.png",  j, k, 0, marginX + k * cellWidth + gap * (k + 1) + cellWidth * 0.5f, originY - j * cellWidth + cellWidth * 0.45f, (k + 1) < cols && board[(j)][(k + 1)] == -1 ? cellWidth * 2 + gap * 2 : cellWidth + gap, lineHeight, 1.0f, true, Touchable.disabled, assets);
				}
				// Vertical lines join rows 2 to 6 in every column, but outside that band only
				// column 2 is joined; this is why computeTargets refuses vertical jumps that land
				// on (1,1), (1,3), (7,1) or (7,3).
				if (board[(j)][(k)] >= 0 && ((j + 1) < rows && board[(j + 1)][(k)] >= 0) && (((j > 1 && j < rows - 3) || (k == 2)))) {
					UiFactory.addLine(boardGroup, BeadGameApp.assetDir + "line.png", j, k, 0, marginX + k * cellWidth + gap * (k + 1) - cellWidth * 0.0f, originY - j * cellWidth - cellWidth * 0.05f, cellWidth * 1.0f, lineHeight, 1.0f, true, Touchable.disabled, assets).setRotation(90);
				}
				// Top-left -> bottom-right line
				if (board[(j)][(k)] >= 0 && k != cols - 1 && (j == k || ((j < (rows - 1) && j > k) && ((j + k) % 2) == 0 && ((j >= 6 && k > 1) || (j < 6))
				)))
					UiFactory.addLine(boardGroup, BeadGameApp.assetDir + "line.png", j, k, 0, marginX + k * cellWidth + gap * (k + 1) + cellWidth * 0.375f, originY - j * cellWidth - cellWidth * 0.05f, cellWidth * 1.6f, lineHeight, 1.0f, true, Touchable.disabled, assets).setRotation(142);
				// Bottom-left -> top-right line
				if (board[(j)][(k)] >= 0 && k > 0 && (((j + k) == (cols - 1)) || (j + k) == 6 || ((j + k) == rows - 1))) {
					UiFactory.addLine(boardGroup, BeadGameApp.assetDir + "line.png", j, k, 0, marginX + k * cellWidth + gap * (k + 1) + cellWidth * 0.35f - cellWidth * 1.3f, originY - j * cellWidth - cellWidth * 0.05f, cellWidth * 1.65f, lineHeight, 1.0f, true, Touchable.disabled, assets).setRotation(38);
				}
			}
		}


		// Eight hidden line images, one per direction in showHints order. showHints moves and
		// resizes each one before making it visible, so only the rotation set here is kept: 90 for
		// vertical, 142 for down-right and up-left, 38 for down-left and up-right.
		lineImages[0] = UiFactory.addImage(boardGroup, BeadGameApp.assetDir + "line.png", marginX + 1 * cellWidth + gap * 2 + cellWidth * 0.5f, originY - 0 * cellWidth + cellWidth * 0.45f, cellWidth + gap, lineHeight, 1.0f, false, Touchable.enabled, assets);
		lineImages[1] = UiFactory.addImage(boardGroup, BeadGameApp.assetDir + "line.png", marginX + -1 * cellWidth + 0 * gap + cellWidth * 0.5f, originY - 0 * cellWidth + cellWidth * 0.45f, cellWidth + gap, lineHeight, 1.0f, false, Touchable.enabled, assets);
		lineImages[2] = UiFactory.addImage(boardGroup, BeadGameApp.assetDir + "line.png", marginX + 0 * cellWidth + (gap * 1) - cellWidth * 0.0f, originY - 0 * cellWidth - cellWidth * 0.05f, cellWidth * 1.0f, lineHeight, 1.0f, false, Touchable.enabled, assets);
		lineImages[2].setRotation(90);
		lineImages[3] = UiFactory.addImage(boardGroup, BeadGameApp.assetDir + "line.png", marginX + 0 * cellWidth + (gap * 1) - cellWidth * 0.00f, originY - 0 * cellWidth - cellWidth * 0.05f, cellWidth * 1.0f, lineHeight, 1.0f, false, Touchable.enabled, assets);
		lineImages[3].setRotation(90);
		lineImages[4] = UiFactory.addImage(boardGroup, BeadGameApp.assetDir + "line.png", marginX + 0 * cellWidth + (gap * 1) + cellWidth * 0.375f, originY - 0 * cellWidth - cellWidth * 0.05f, cellWidth * 1.6f, lineHeight, 1.0f, false, Touchable.enabled, assets);
		lineImages[4].setRotation(142);
		lineImages[5] = UiFactory.addImage(boardGroup, BeadGameApp.assetDir + "line.png", marginX + 0 * cellWidth + (gap * 1) + cellWidth * 0.375f, originY - 0 * cellWidth - cellWidth * 0.05f, cellWidth * 1.6f, lineHeight, 1.0f, false, Touchable.enabled, assets);
		lineImages[5].setRotation(142);
		lineImages[6] = UiFactory.addImage(boardGroup, BeadGameApp.assetDir + "line.png", marginX + 0 * cellWidth + (gap * 1) + cellWidth * 0.30f - cellWidth * 1.3f, originY - 0 * cellWidth - cellWidth * 0.05f, cellWidth * 1.6f, lineHeight, 1.0f, false, Touchable.enabled, assets);
		lineImages[6].setRotation(38);
		lineImages[7] = UiFactory.addImage(boardGroup, BeadGameApp.assetDir + "line.png", marginX + 0 * cellWidth + (gap * 1) + cellWidth * 0.30f - cellWidth * 1.3f, originY - 0 * cellWidth - cellWidth * 0.05f, cellWidth * 1.6f, lineHeight, 1.0f, false, Touchable.enabled, assets);
		lineImages[7].setRotation(38);

		// Markers are made at cellWidth by lineHeight; showHints resizes them to 0.6 * cellWidth
		// squares every time it runs.
		for (int j = 0; j < hintImages.length; j++) {
			hintImages[j] = UiFactory.addImage(boardGroup, BeadGameApp.assetDir + "hint.png", 0, 0, cellWidth, lineHeight, 1.0f, false, Touchable.enabled, assets);
		}

		// Each piece goes at the cell's x + 0.3 * cellWidth - 0.2 * pieceSize with size 1.4 *
		// pieceSize. Since pieceSize is 0.4 * cellWidth, that is an offset of 0.22 * cellWidth and
		// a width of 0.56 * cellWidth, which centres the piece at 0.5 of the cell. Rows 0 to 3 are
		// owner 1 and the rest owner 0.
		for (int j = 0; j < rows; j++) {
			for (int k = 0; k < cols; k++) {
				if (board[j][k] > 0) {
					UiFactory.addPiece(boardGroup, BeadGameApp.assetDir + (j < 4 ? BeadGameApp.upperPieceImage : BeadGameApp.lowerPieceImage) + ".png", j, k, board[j][k], (j < 4 ? 1 : 0), marginX + k * cellWidth + gap * (k + 1) + cellWidth * 0.3f - pieceSize * 0.2f, originY - j * cellWidth + cellWidth * 0.3f - pieceSize * 0.2f, pieceSize * 1.4f, pieceSize * 1.4f, 1.0f, true, Touchable.enabled, assets, Color.WHITE);
				}
			}
		}

		// Against the CPU the lower side, turn 0, always opens; in other modes the first side is
		// drawn at random. startTurn(false) starts that turn without flipping it.
		turn = BeadGameApp.gameMode == 0 ? 0 : BeadGameApp.random.nextInt(2);
		startTurn(false);


		// This listener is the only way user moves enter the board: it forwards the topmost
		// touchable actor under the touch to handleTouch.
		boardGroup.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Only handle the first touch pointer
				if (pointer != 0) {
					return false;
				}
				final Actor hitActor = boardGroup.hit(x, y, true);

				if (firstTouchMode != null
						&& secondTouchMode != null) { // Reset stale touch state if needed
					firstTouchMode = null;
					secondTouchMode = null;
				}
				handleTouch(hitActor, true);
				return false;
			}
		});
	}

	/**
	 * Shows the end panel once. It freezes the board and header, stops the icon pulse and slides a
	 * group in from the right over 0.7 s, adding the button listener only when the slide ends. In
	 * CPU mode the headline compares turn with winningTurn; in two-player mode it names the side
	 * whose move ended the game as USER turn + 1, and a random entry of QUOTES fills the lower
	 * text. Home opens MainMenuScreen and Retry a new GameScreen on the same stage, each behind a
	 * 0.35 s fade.
	 */
	public void showGameOver() {
		if (gameOverGroup == null) {

			gameOverGroup = new Group();
			// Starts one zoomed design width to the right, off screen, and the slide below moves
			// it to 0, 0.
			gameOverGroup.setPosition(BeadGameApp.designWidth * BeadGameApp.zoom, 0);
			// Prevent any key-based back dialogs while game over screen is up
			backPressed = true;
			boardGroup.setTouchable(Touchable.disabled);
			uiGroup.setTouchable(Touchable.disabled);
			gameOverGroup.setTouchable(Touchable.disabled);
			stage.addActor(gameOverGroup);
			for (int k = 0; k < playerIcons.length; k++) {
				playerIcons[k].clearActions();
				playerIcons[k].setScale(1.0f);
			}

			// The full-size backdrop is made visible only when the slide ends and hidden again as
			// soon as a button is pressed.
			final Image bg = UiFactory.addImage(gameOverGroup, BeadGameApp.assetDir + "trd.png", -BeadGameApp.designWidth * BeadGameApp.zoom, -BeadGameApp.designHeight * BeadGameApp.zoom, BeadGameApp.designWidth * 2 * BeadGameApp.zoom, BeadGameApp.designHeight * 2 * BeadGameApp.zoom, 1, false, Touchable.disabled, assets);
			UiFactory.addImage(gameOverGroup, BeadGameApp.assetDir + "bg2.jpg", BeadGameApp.designWidth * 0.0f, BeadGameApp.designHeight * 0.3f, BeadGameApp.designWidth * 1.0f, BeadGameApp.designWidth * 0.8f, 1, true, Touchable.disabled, assets);
			if (BeadGameApp.gameMode == 0) {
				UiFactory.addLabel(gameOverGroup, turn == winningTurn ? "YOU WIN" : "YOU LOSE", BeadGameApp.poetLargeFont,
						Color.WHITE, BeadGameApp.designWidth * 0.48f, BeadGameApp.designHeight * 0.69f, BeadGameApp.designWidth * 0.05f, 1, true, Touchable.disabled);
			} else if (BeadGameApp.gameMode == 1) {
				UiFactory.addLabel(gameOverGroup, "USER " + (turn + 1) + " WIN", BeadGameApp.poetLargeFont, Color.WHITE,
						BeadGameApp.designWidth * 0.48f, BeadGameApp.designHeight * 0.705f, BeadGameApp.designWidth * 0.05f, 1, true, Touchable.disabled);
			}
			UiFactory.addLabel(gameOverGroup, QUOTES[BeadGameApp.random.nextInt(QUOTES.length)], BeadGameApp.poetLargeFont, Color.WHITE,
					BeadGameApp.designWidth * 0.07f, BeadGameApp.designHeight * 0.172f, BeadGameApp.designWidth * 0.86f, true, Touchable.disabled, true, 2);
			final Actor cancelBtn = UiFactory.addImage(gameOverGroup, BeadGameApp.assetDir + "bar.png", BeadGameApp.designWidth * 0.05f, BeadGameApp.designHeight * 0.3f, BeadGameApp.designWidth * 0.3f, BeadGameApp.designWidth * 0.15f, 1, true, Touchable.enabled, "home", assets);
			cancelBtn.setUserObject(UiFactory.addLabelContainer(gameOverGroup, "Home".toUpperCase(), BeadGameApp.titleFont,
					Color.WHITE, cancelBtn.getX() + cancelBtn.getWidth() * 0.4f, cancelBtn.getY() + cancelBtn.getHeight() * 0.525f,
					BeadGameApp.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));
			final Actor confirmBtn = UiFactory.addImage(gameOverGroup, BeadGameApp.assetDir + "bar.png", BeadGameApp.designWidth * 0.65f, BeadGameApp.designHeight * 0.3f, BeadGameApp.designWidth * 0.3f, BeadGameApp.designWidth * 0.15f, 1, true, Touchable.enabled, "refresh", assets);
			confirmBtn.setUserObject(UiFactory.addLabelContainer(gameOverGroup, "Retry".toUpperCase(), BeadGameApp.titleFont,
					Color.WHITE, confirmBtn.getX() + confirmBtn.getWidth() * 0.4f, confirmBtn.getY() + confirmBtn.getHeight() * 0.525f,
					BeadGameApp.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));


			// The listener is added only after the slide, so the buttons ignore touches while the
			// panel is moving.
			gameOverGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.7f, Interpolation.swingOut), Actions.run(new Runnable() {
				@Override
				public void run() {
					bg.setVisible(true);
					if (BeadGameApp.instance.listener != null)
						BeadGameApp.instance.listener.dismiss();
					gameOverGroup.setTouchable(Touchable.enabled);
					gameOverGroup.addListener(new InputListener() {
						@Override
						public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
							if (pointer != 0) return false; // Only the first touch pointer
							final Actor hitActor = gameOverGroup.hit(x, y, true);
							// Any hit actor with a name counts as a press; the panel stays
							// untouchable afterwards because both choices leave this screen.
							if (hitActor != null && hitActor.getName() != null) {
								gameOverGroup.setTouchable(Touchable.disabled);
								if (!BeadGameApp.soundMuted) BeadGameApp.buttonSound.play();
								Container<Label> cc = (Container<Label>) hitActor.getUserObject();
								if (cc != null)
									cc.addAction(Actions.sequence(
											Actions.scaleTo(0.95f, 0.95f, 0.1f),
											Actions.scaleTo(1, 1, 0.1f)));
								hitActor.addAction(Actions.sequence(
										Actions.scaleTo(0.95f, 0.95f, 0.1f),
										Actions.scaleTo(1, 1, 0.1f),
										Actions.run(new Runnable() {
											@Override
											public void run() {
												bg.setVisible(false);
												if ("home".equalsIgnoreCase(hitActor.getName())) {

													// Both stages fade out over 0.35 s; the screen swap
													// runs at the darkest point and the stage then fades
													// back in.
													BeadGameApp.overlayStage.addAction(Actions.sequence(
															Actions.fadeOut(0.35f),
															Actions.fadeIn(0.35f)));
													stage.addAction(Actions.sequence(
															Actions.fadeOut(0.35f),
															Actions.run(new Runnable() {
																@Override
																public void run() {
																	BeadGameApp.instance.setScreen(new MainMenuScreen(stage, assets));


																	// backPressed is cleared so the back key works
																	// again, and the panel group is dropped from the
																	// stage.
																	backPressed = false;
																	if (gameOverGroup != null) {
																		gameOverGroup.clear();
																		gameOverGroup.remove();
																		gameOverGroup = null;
																	}
																}
															}), Actions.fadeIn(0.35f)));

												} else if ("refresh".equalsIgnoreCase(hitActor.getName())) {

													BeadGameApp.overlayStage.addAction(Actions.sequence(
															Actions.fadeOut(0.35f),
															Actions.fadeIn(0.35f)));
													stage.addAction(Actions.sequence(
															Actions.fadeOut(0.35f),
															Actions.run(new Runnable() {
																@Override
																public void run() {
																	BeadGameApp.instance.setScreen(new GameScreen(stage, assets));
																	if (gameOverGroup != null) {
																		gameOverGroup.clear();
																		gameOverGroup.remove();
																		gameOverGroup = null;
																	}
																}
															}), Actions.fadeIn(0.35f)));

												}
											}
										})));
							}
							return false;
						}
					});
				}
			})));
		}
	}

	/**
	 * Horizontal spacing between cells, designWidth * 0.2 / (cols + 1), set in show().
	 */
	float gap;


	/**
	 * Destinations per movable piece without repeats, parallel to touchedPieces and cutLists.
	 */
	private ArrayList<ArrayList<Integer>> candidateLists;

	/**
	 * Ends the previous turn, updates the turn indicator and lets either the
	 * user or the CPU play. The CPU prefers moves that capture a piece.
	 */
	public void startTurn(boolean autoMove) {
		// killStreak counts removals since the previous startTurn, so a banner appears only after
		// two or more captures in one chained turn; an earlier banner is removed first.
		if(killStreak>1) {
			if (killBanner != null) {
				killBanner.clearActions();
				killBanner.remove();
				killBanner = null;
			}
			killBanner = UiFactory.addImage(boardGroup, BeadGameApp.assetDir + "kill" + (killStreak == 2 ? "2" : killStreak == 3 ? "3" : "4") + ".png", 0.1f * BeadGameApp.designWidth, 0.5f * BeadGameApp.designHeight - 0.0f * BeadGameApp.designWidth, 0.8f * BeadGameApp.designWidth, 0.15f * BeadGameApp.designWidth, 0, true, Touchable.disabled, assets);
			// Grows in over 0.4 s, holds for 0.5 s, then shrinks to nothing; it stays in
			// boardGroup until the next banner or until the group is cleared.
			killBanner.addAction(Actions.sequence(
					Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut),
					Actions.delay(0.5f),
					Actions.scaleTo(0.0f, 0.0f, 0.4f, Interpolation.swingOut)));
		}
		killStreak = 0;
		if (autoMove) {
			// autoMove false is only used for the opening turn, which must not flip the side
			// chosen in buildBoard.
			turn++; // Switch turn
		}

		if (turn > 1) turn = 0;

		// clearActions and setPosition reset the label each turn; without them the forever bob
		// below would stack on the old one and start from wherever the last bob stopped.
		if (turnLabel != null) {
			turnLabel.clearActions();
			turnLabel.setVisible(true);
			turnLabel.setPosition(BeadGameApp.designWidth * 0.48f, (turn == 0) ? BeadGameApp.designHeight * 0.192f : BeadGameApp.designHeight * 0.865f);
			if(BeadGameApp.gameMode == 0)
				turnLabel.setText(turn == 0 ? "YOUR TURN " : " CPU TURN ");
			else
				turnLabel.setText(turn == 0 ? "USER 1 TURN " : "USER 2 TURN ");
			turnLabel.addAction(Actions.forever(Actions.sequence(Actions.moveBy(-BeadGameApp.designWidth * 0.1f, 0, 0.5f),
					Actions.moveBy(BeadGameApp.designWidth * 0.1f, 0, 0.5f))));
		}

		// On user's turn, highlight selectable pieces; otherwise prepare system turn
		if (isUserTurn()) {
			// Recomputes which pieces can move for the new side and starts their pulse.
			collectSelectablePieces();
			System.out.println(" inside is user ");
			for (int k = 0; k < playerIcons.length; k++) {
				playerIcons[k].clearActions();
				playerIcons[k].setScale(1.0f);
			}
			// childrenOnly lets touches reach pieces and hints while the group itself is never the
			// hit target; handleTouch disabled it for the move just made.
			boardGroup.setTouchable(Touchable.childrenOnly);
			if (turn == 0) {
				playerIcons[0].addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.32f, 1.32f, 0.2f),
						Actions.scaleTo(1.0f, 1.0f, 0.2f))));
			} else {
				playerIcons[1].addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.32f, 1.32f, 0.2f),
						Actions.scaleTo(1.0f, 1.0f, 0.2f))));
			}
		} else {
			// CPU turn
			System.out.println(" working for system ");
			for (int k = 0; k < playerIcons.length; k++) {
				playerIcons[k].clearActions();
				playerIcons[k].setScale(1.0f);
			}
			boardGroup.setTouchable(Touchable.disabled);
			// In CPU mode only turn 1 reaches this branch, so the upper icon pulses.
			playerIcons[1].addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.32f, 1.32f, 0.2f),
					Actions.scaleTo(1.0f, 1.0f, 0.2f))));

			// The three parallel lists start empty so that index i of each refers to the same
			// piece.
			touchedPieces.clear();
			candidateLists.clear();
			cutLists.clear();
			// The scan and move run 1 s after the turn starts, inside one runnable, so any hints
			// showHints draws during the scan are hidden again before a frame is drawn.
			boardGroup.addAction(Actions.sequence(Actions.delay(1.0f), Actions.run(new Runnable() {
				@Override
				public void run() {
					for (int k = 0; k < boardGroup.getChildren().size; k++) {
						if (boardGroup.getChildren().get(k) instanceof Piece) {
							Piece piece = (Piece) boardGroup.getChildren().get(k);
							// Every live piece of the side to move is scanned; after the first one
							// firstTouchMode is set while secondTouchMode stays null, so the guard
							// below lets each later piece be evaluated too.
							if (!piece.removed && piece.owner == turn) {
								if (firstTouchMode != null
										&& secondTouchMode != null) { // Reset stale touch state if needed
									firstTouchMode = null;
									secondTouchMode = null;
								}

								if (firstTouchMode == null
										|| secondTouchMode == null) {
									firstTouchMode = "sholo"; // First touch: remember the piece and highlight valid hints
									computeCandidates(piece.row, piece.col); // Get valid hints for the selected piece
									setHintsVisible(false); // Clear previous hints before showing new ones
									showHints(piece, piece.row, piece.col, targets); // Show hints for valid moves
								}
								if (targets.size() > 0) {
									touchedPieces.add(piece);
									ArrayList<Integer> pr = new ArrayList<Integer>();
									System.out.println(piece + "system found object at " + targets);
									for (int k1 = 0; k1 < targets.size(); k1++) {
										if (!pr.contains(targets.get(k1)))
											pr.add(targets.get(k1));
									}
									candidateLists.add(pr);
									// pendingTargets is copied for the same reason as in
									// findCutIndex: the next piece's computeCandidates clears it.
									if (pendingTargets.size() > 0) {
										ArrayList<Integer> cut = new ArrayList<Integer>();
										for (int k1 = 0; k1 < pendingTargets.size(); k1++) {
											cut.add(pendingTargets.get(k1));
										}
										cutLists.add(cut);
									} else if (pendingTargets.size() == 0) {
										cutLists.add(null);
									}
								}
							}
						}
					}
					System.out.println(touchedPieces.size() + " system time " + candidateLists);
					System.out.println(" alcutpos " + cutLists);
					autoChain = false;
					// Choice rule: the first piece in child order that has a capture, with one of
					// its capture landings at random; with no capture, a random movable piece and
					// one of its destinations at random. With candidate lists [[42, 43], [41]] and
					// cut lists [null, null], index 0 or 1 is drawn, then a code from that list.
					if (candidateLists.size() > 0) {
						int indices = -1;
						for (int i = 0; i < cutLists.size(); i++) {
							if (cutLists.get(i) != null){
								currentCut = cutLists.get(i);
								autoChain = true;
								indices = i;
								break;
							}
						}

						if (indices > -1){
							selectedPiece = touchedPieces.get(indices);
							currentCut = cutLists.get(indices);
						}
						else {
							// Reached only when no piece can capture, so the chosen list holds
							// steps only and autoChain stays false.
							indices = BeadGameApp.random.nextInt(candidateLists.size());
							currentCut = candidateLists.get(indices);
							selectedPiece = touchedPieces.get(indices);
						}

						// currentCut is never empty here: candidate lists come from a non-empty
						// targets and cut lists from a non-empty pendingTargets.
						int cutPos = currentCut.get(BeadGameApp.random.nextInt(currentCut.size()));
						secondTouchMode = "img"; // Set second touch mode to "img" for movement
						System.out.println(cutPos + "  system second touch " + currentCut);
						computeCoveredPositions(selectedPiece.row, selectedPiece.col, cutPos / 10, cutPos % 10, currentCut);

						movePiece(selectedPiece);
						setHintsVisible(false);
						// autoChain is true exactly when a capture list was chosen, so a capture
						// can chain while a step passes the turn.
						movePieceAndEndTurn(selectedPiece, cutPos, autoChain);
					} else {
						// No CPU piece can move, so the turn passes.
						startTurn(true);
					}
				}
			})));
		}
	}

	/**
	 * Finds every live piece of the side to move that has at least one destination, keeps them in
	 * selectedPieces and starts their pulse. It runs computeCandidates for each piece, so it
	 * overwrites targets, pendingTargets and neighbors, and it clears targets at the end, leaving
	 * the first touch to recompute the chosen piece's destinations.
	 */
	public void collectSelectablePieces() {
		selectedPieces.clear();
		for (int k = 0; k < boardGroup.getChildren().size; k++) {
			if (boardGroup.getChildren().get(k) instanceof Piece) {
					Piece piece = (Piece) boardGroup.getChildren().get(k);
					if (!piece.removed && piece.owner == turn) {
						computeCandidates(piece.row, piece.col);
						if (targets.size() > 0) {
							selectedPieces.add(piece);
						}
					}

			}
		}
		targets.clear();
		pulseSelectedPieces();
	}

	/**
	 * Pieces pulsing as movable for the user; clearSelectedActions stops them on a first touch.
	 */
	private ArrayList<Piece> selectedPieces;

	/**
	 * Scales each movable piece to 1.21 and back every 0.4 s, forever, until clearSelectedActions
	 * clears its actions.
	 */
	public void pulseSelectedPieces() {
		for (int k = 0; k < selectedPieces.size(); k++) {
			selectedPieces.get(k).addAction(Actions.forever(
					Actions.sequence(
							Actions.scaleTo(1.21f, 1.21f, 0.2f),
							Actions.scaleTo(1.0f, 1.0f, 0.2f))));
		}
	}

	@Override
	public void pause() {
		updatesPaused = true;
	}

	@Override
	public void resume() {
		updatesPaused = false;
	}

	/**
	 * Empties both groups and every piece of per-move state so the screen holds no pieces, hints
	 * or lists. killBanner is only forgotten, since clearing boardGroup has already removed it.
	 */
	public void resetGame() {
		boardGroup.clear();
		uiGroup.clear();
		firstTouchMode = null;
		secondTouchMode = null;
		coveredPositions.clear();
		targets.clear();
		selectedPieces.clear();
		neighbors.clear();
		for (int k = 0; k < scores.length; k++) scores[k] = 0;
		// Reset UI markers for player icons (stop animations and scale)
		for (int k = 0; k < playerIcons.length; k++) {
			playerIcons[k].clearActions();
			playerIcons[k].setScale(1.0f);
		}
		// Clear any pending path data so next game starts clean
		candidateLists.clear();
		// currentCut may be the same object as an entry of cutLists or candidateLists, so this
		// also empties that entry; the lists themselves are cleared around it anyway.
		currentCut.clear();
		coveredPositions.clear();
		touchedPieces.clear();
		cutLists.clear();
		pendingTargets.clear();
		targets.clear();
		neighbors.clear();
		killStreak = 0;
		killBanner = null;
	}

	@Override
	public void hide() {
		// Leaving the screen tears it down fully: state reset, back key re-armed and groups taken
		// off both stages; each restart in this code builds a new GameScreen rather than showing
		// this one again.
		resetGame();
		backPressed = false;
		dispose();
	}

	/**
	 * Removes this screen's groups from stage and from the overlay stage; both stages are handed
	 * on to the next screen, so they are left in place.
	 */
	public void dispose() {
		if (uiGroup != null) {
			uiGroup.clear();
			uiGroup.remove();
		}
		if (boardGroup != null) {
			boardGroup.clear();
			boardGroup.remove();
		}

		if (dialogGroup != null) {
			dialogGroup.clear();
			dialogGroup.remove();

		}
		if (backgroundGroup != null) {
			backgroundGroup.clear();
			backgroundGroup.remove();
		}

	}

	@Override
	public void resize(int w, int h) {
		// update(w, h) is called without centring, and the camera is then placed at (360, 640) on
		// every resize.
		stage.getViewport().update(w, h);

		stage.getCamera().position.x = 360.0f;
		stage.getCamera().position.y = 640.0f;
		stage.getCamera().update();
	}

	/**
	 * Stops the pulse on every movable piece and resets its scale, which a stopped pulse could
	 * leave anywhere between 1.0 and 1.21.
	 */
	public void clearSelectedActions() {
		for (int k = 0; k < selectedPieces.size(); k++) {
			selectedPieces.get(k).clearActions();
			selectedPieces.get(k).setScale(1.0f, 1.0f);
		}
	}

	/**
	 * Non-null while the back dialog is open; keyDown and showBackDialog both refuse to open a
	 * second one.
	 */
	Group dialogGroup;
	/**
	 * Blocks the back key: set when the key opens the dialog and by showGameOver, cleared by the
	 * No button, by Home after game over and by hide().
	 */
	boolean backPressed;


	/**
	 * Lights one captured-piece counter: finds the uiGroup Image named p followed by owner whose
	 * user object equals index, turns it white and returns it, or returns null when none matches.
	 * Every image named that way must carry an Integer user object for the cast in the test.
	 */
	public Image findPieceImage(int owner, int index) {
		System.out.println(" drawing for player " + owner + "  " + index);
		for (int k = 0; k < uiGroup.getChildren().size; k++) {
			Actor actor = uiGroup.getChildren().get(k);
			if (actor != null && actor instanceof Image && (("p" + owner).equals(actor.getName()))
					&& ((Integer) actor.getUserObject()) == (index)) {
				((Image) actor).setColor(Color.WHITE);
				return (Image) actor;
			}
		}
		return null;
	}

	/**
	 * Opens the in-game menu: a panel slides in from the right over 0.5 s with Yes, Sound, Reset
	 * and No buttons, which answer only once it has arrived. Yes leaves for the main menu, Reset
	 * starts a new GameScreen, No slides the panel out to the left and re-enables the header, and
	 * Sound flips BeadGameApp.soundMuted in place. The header stays untouchable for as long as the
	 * panel is up.
	 */
	public void showBackDialog() {
		if (dialogGroup == null) {
			uiGroup.setTouchable(Touchable.disabled);
			dialogGroup = new Group();
			stage.addActor(dialogGroup);
			dialogGroup.setPosition(BeadGameApp.designWidth * BeadGameApp.zoom, 0);
			final Image bg = UiFactory.addScaledImage(dialogGroup, BeadGameApp.assetDir + "trd.png", -BeadGameApp.designWidth * BeadGameApp.zoom, -BeadGameApp.designHeight * BeadGameApp.zoom, BeadGameApp.designWidth * (BeadGameApp.zoom * 2), BeadGameApp.designHeight * (BeadGameApp.zoom * 2), 1, 1, false, Touchable.enabled, assets);
			UiFactory.addScaledImage(dialogGroup, BeadGameApp.assetDir + "bg2.jpg", BeadGameApp.designWidth * 0.025f, BeadGameApp.designHeight * 0.45f, BeadGameApp.designWidth * 0.95f, BeadGameApp.designWidth * 0.4f, 1, 1, true, Touchable.enabled, assets);
			UiFactory.addLabel(dialogGroup, "Lose Current Progress ?", BeadGameApp.labelFont, Color.WHITE, 0.495f * BeadGameApp.designWidth, BeadGameApp.designHeight * 0.66f, .01f * BeadGameApp.designWidth, true, Touchable.disabled, false, 2);
			// Actions are matched by actor name: yes, reset and no are the lowercased labels,
			// while the second button is named son or soff from the current mute setting.
			String[] butNames = new String[]{"Yes", "Sound", "Reset", "No"};
			byte k = 0;
			// Buttons start at x = 0.05 * designWidth and sit 0.25 * designWidth apart: at 0.05,
			// 0.30, 0.55 and 0.80 of the width.
			for (k = 0; k < 4; k++) {
				// While muted the button is named "soff" and drawn dark grey.
				final Actor actor = UiFactory.addImage(dialogGroup, BeadGameApp.assetDir + "bar.png", BeadGameApp.designWidth * (0.05f) + k * (BeadGameApp.designWidth * 0.25f), BeadGameApp.designHeight * 0.49f, BeadGameApp.designWidth * 0.15f, BeadGameApp.designWidth * 0.1f, 1, true, Touchable.enabled, k == 1 ? (BeadGameApp.soundMuted ? "soff" : "son") : butNames[k].toLowerCase(), assets);
				actor.setUserObject(UiFactory.addLabelContainer(dialogGroup, butNames[k], BeadGameApp.scoreFont,
						Color.WHITE, actor.getX() + actor.getWidth() * 0.325f, actor.getY() + actor.getHeight() * 0.45f,
						BeadGameApp.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));
				// With sound already muted, the Sound button and its label open in dark grey, the
				// same look the toggle below gives the muted state.
				if (BeadGameApp.soundMuted && k == 1) {
					actor.setColor(Color.DARK_GRAY);
					((Label) ((Container) actor.getUserObject()).getActor()).setColor(Color.DARK_GRAY);
				}
			}
			dialogGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f, Interpolation.swingOut), Actions.run(new Runnable() {
				@Override
				public void run() {
					// The backdrop appears and the listener is added only once the panel has
					// arrived, so the buttons do nothing during the slide.
					bg.setVisible(true);
					dialogGroup.addListener(new InputListener() {
						@Override
						public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
							if (pointer != 0) return false; // Only the first touch pointer
							final Actor hitActor = dialogGroup.hit(x, y, true);
							if (hitActor != null && hitActor.getName() != null) {
								// Every press disables the panel at once; only the sound toggle
								// turns it back on, as it is the one choice that keeps the dialog
								// open.
								dialogGroup.setTouchable(Touchable.disabled);
								if (!BeadGameApp.soundMuted) BeadGameApp.buttonSound.play();
								final Container<Label> cc = (Container<Label>) hitActor.getUserObject();
								if (cc != null)
									cc.addAction(Actions.sequence(
											Actions.scaleTo(0.95f, 0.95f, 0.1f),
											Actions.scaleTo(1, 1, 0.1f)));
								hitActor.addAction(Actions.sequence(
										Actions.scaleTo(0.95f, 0.95f, 0.1f),
										Actions.scaleTo(1, 1, 0.1f),
										Actions.run(new Runnable() {
											@Override
											public void run() {
												// Yes removes the panel at once and leaves uiGroup
												// disabled and backPressed set; hide() clears
												// backPressed when the screen is swapped.
												if ("yes".equalsIgnoreCase(hitActor.getName())) {
													if (dialogGroup != null) {
														dialogGroup.clear();
														dialogGroup.remove();
														dialogGroup = null;
													}
													System.out.println(" back has been pressed ");
													BeadGameApp.overlayStage.addAction(Actions.sequence(
															Actions.fadeOut(0.35f),
															Actions.fadeIn(0.35f)));
													stage.addAction(Actions.sequence(
															Actions.fadeOut(0.35f),
															Actions.run(new Runnable() {
																@Override
																public void run() {
																	BeadGameApp.instance.setScreen(new MainMenuScreen(stage, assets));
																}
															}), Actions.fadeIn(0.35f)));
												} else if ("no".equalsIgnoreCase(hitActor.getName())) {
													bg.setVisible(false);
													// No slides the panel out to the left over 0.51 s
													// before removing it, then re-arms the back key and
													// the header.
													dialogGroup.addAction(Actions.sequence(Actions.moveTo(-BeadGameApp.designWidth * BeadGameApp.zoom, 0, 0.51f, Interpolation.swingOut), Actions.run(new Runnable() {
														@Override
														public void run() {
															if (dialogGroup != null) {
																dialogGroup.clear();
																dialogGroup.remove();
																dialogGroup = null;
															}
															backPressed = false;
															uiGroup.setTouchable(Touchable.enabled);
														}
													})));
												} else if ("reset".equalsIgnoreCase(hitActor.getName())) {
													bg.setVisible(false);
													// Reset leaves the same way as No, then fades both
													// stages over 0.3 s and swaps in a fresh GameScreen
													// at the dark point.
													dialogGroup.addAction(Actions.sequence(Actions.moveTo(-BeadGameApp.designWidth * BeadGameApp.zoom, 0, 0.51f, Interpolation.swingOut), Actions.run(new Runnable() {
														@Override
														public void run() {
															if (dialogGroup != null) {
																dialogGroup.clear();
																dialogGroup.remove();
																dialogGroup = null;
															}
															// Restart the game: fade overlay and open a fresh game screen
															BeadGameApp.overlayStage.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.fadeIn(0.3f)));
															stage.addAction(Actions.sequence(
																	Actions.fadeOut(0.3f), Actions.run(new Runnable() {
																		@Override
																		public void run() {
																			BeadGameApp.instance.setScreen(new GameScreen(stage, assets));
																		}
																	}
																	), Actions.fadeIn(0.3f)));
														}
													})));
												} else if ("son".equalsIgnoreCase(hitActor.getName())) {
													// Renaming the actor sends its next press to the
													// other branch: son mutes and becomes soff, soff
													// unmutes and becomes son.
													hitActor.setName("soff");
													BeadGameApp.soundMuted = true;
													hitActor.setColor(Color.DARK_GRAY);
													((Label) cc.getActor()).setColor(Color.DARK_GRAY);
													dialogGroup.setTouchable(Touchable.enabled);
												} else if ("soff".equalsIgnoreCase(hitActor.getName())) {
													hitActor.setName("son");
													BeadGameApp.soundMuted = false;
													hitActor.setColor(Color.WHITE);
													((Label) cc.getActor()).setColor(Color.WHITE);
													dialogGroup.setTouchable(Touchable.enabled);
												}
											}
										})));
							}
							return false;
						}
					});
				}
			})));
		}
	}
	@Override
	public void render(float delta) {
		// Clears to black, advances both stages unless paused, then draws the overlay stage before
		// stage so the background stays under the game. The delta argument is not used, because
		// the no-argument act() reads the frame time itself.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Stages advance only while the screen is not paused
		if (!updatesPaused) {
			BeadGameApp.overlayStage.act();
			stage.act();
		}
		BeadGameApp.overlayStage.draw();
		stage.draw();
	}

	/**
	 * Compute the allowed destinations of the piece at (x,y) into `targets`.
	 * Destinations that capture an opposing piece also go to `pendingTargets`.
	 */
	public void computeTargets(int x, int y) {
		// Both lists are cleared first, so after the call they describe only the piece at (x, y).
		// Each direction is tried in two steps in order: a step to an empty adjacent point joined
		// through neighbors, or else a jump over an adjacent opponent (a positive code other than
		// pieceValue) to the empty point right behind it. Jumps go into both targets and
		// pendingTargets.
		targets.clear();
		pendingTargets.clear();
		int[] row = board[x];
		pieceValue = row[y];
		int cols = this.cols;
		int rows = this.rows;
		int right = y + 1;
		int left = y - 1;
		int down = x + 1;
		int up = x - 1;

		// Along the row across a gap cell, to the right
		if (right < cols && row[right] == -1 && y + 2 < cols && row[y + 2] == 0) {
			targets.add(x * 10 + (y + 2));
		} else if (right < cols && row[right] == -1) {
			// Only rows 0 and 8 have a gap between two points, so this jump applies there: a piece
			// at (0,0) with an opponent at (0,2) and (0,4) empty lands on 4.
			int over = y + 2;
			if (over < cols && row[over] > 0 && row[over] != pieceValue) {
				int land = y + 4;
				if (y + 3 < cols && row[y + 3] == -1 && land < cols && row[land] == 0
						&& neighbors.contains(x * 10 + over)) {
					targets.add(x * 10 + land);
					pendingTargets.add(x * 10 + land);
				}
			}
		}
		// Along the row across a gap cell, to the left
		if (left >= 0 && row[left] == -1 && y - 2 >= 0 && row[y - 2] == 0) {
			targets.add(x * 10 + (y - 2));
		} else if (left >= 0 && row[left] == -1) {
			int over = y - 2;
			if (over >= 0 && row[over] > 0 && row[over] != pieceValue) {
				int land = y - 4;
				if (y - 3 >= 0 && row[y - 3] == -1 && land >= 0 && row[land] == 0
						&& neighbors.contains(x * 10 + over)) {
					targets.add(x * 10 + land);
					pendingTargets.add(x * 10 + land);
				}
			}
		}
		// Right
		if (right < cols && row[right] == 0 && neighbors.contains(x * 10 + right)) {
			targets.add(x * 10 + right);
		} else if (right < cols && row[right] > 0 && row[right] != pieceValue) {
			int land = y + 2;
			if (land < cols && row[land] == 0 && neighbors.contains(x * 10 + right)) {
				targets.add(x * 10 + land);
				pendingTargets.add(x * 10 + land);
			}
		}
		// Left
		if (left >= 0 && row[left] == 0 && neighbors.contains(x * 10 + left)) {
			targets.add(x * 10 + left);
		} else if (left >= 0 && row[left] > 0 && row[left] != pieceValue) {
			int land = y - 2;
			if (land >= 0 && row[land] == 0 && neighbors.contains(x * 10 + left)) {
				targets.add(x * 10 + land);
				pendingTargets.add(x * 10 + land);
			}
		}
		// Down
		if (down < rows && board[down][y] == 0 && neighbors.contains(down * 10 + y)) {
			targets.add(down * 10 + y);
		} else if (down < rows && board[down][y] > 0 && board[down][y] != pieceValue) {
			int land = x + 2;
			if (land < rows) {
				int landValue = board[land][y];
				// Landing on row 7 is refused in columns 1 and 3 because no line joins rows 6 and
				// 7 there; (5,1) cannot jump (6,1) to (7,1).
				if ((landValue == 0 && land != 7 || land == 7 && landValue == 0 && y != 1 && y != 3)
						&& neighbors.contains(down * 10 + y)) {
					targets.add(land * 10 + (y + 0));
					pendingTargets.add(land * 10 + (y + 0));
				}
			}
		}
		// Up
		if (up >= 0 && board[up][y] == 0 && neighbors.contains(up * 10 + y)) {
			targets.add(up * 10 + y);
		} else if (up >= 0 && board[up][y] > 0 && board[up][y] != pieceValue) {
			int land = x - 2;
			if (land >= 0) {
				int landValue = board[land][y];
				// Likewise row 1 cannot be landed on in columns 1 and 3, since rows 1 and 2 are
				// joined only in column 2.
				if ((landValue == 0 && land != 1 || land == 1 && landValue == 0 && y != 1 && y != 3)
						&& neighbors.contains(up * 10 + y)) {
					targets.add(land * 10 + (y + 0));
					pendingTargets.add(land * 10 + (y + 0));
				}
			}
		}
		// Down-right
		if (down < rows && right < cols && board[down][right] == 0 && neighbors.contains(down * 10 + right)) {
			targets.add(down * 10 + right);
		} else if (down < rows && right < cols && board[down][right] > 0 && board[down][right] != pieceValue) {
			int landRow = x + 2;
			int landCol = y + 2;
			if (landRow < rows && landCol < cols && board[landRow][landCol] == 0 && neighbors.contains(down * 10 + right)) {
				targets.add(landRow * 10 + landCol);
				pendingTargets.add(landRow * 10 + landCol);
			}
		}
		// Down-left
		if (down < rows && left >= 0 && board[down][left] == 0 && neighbors.contains(down * 10 + left)) {
			targets.add(down * 10 + left);
		} else if (down < rows && left >= 0 && board[down][left] > 0 && board[down][left] != pieceValue) {
			int landRow = x + 2;
			int landCol = y - 2;
			if (landRow < rows && landCol >= 0 && board[landRow][landCol] == 0 && neighbors.contains(down * 10 + left)) {
				targets.add(landRow * 10 + landCol);
				pendingTargets.add(landRow * 10 + landCol);
			}
		}
		// Up-left
		if (up >= 0 && left >= 0 && board[up][left] == 0 && neighbors.contains(up * 10 + left)) {
			targets.add(up * 10 + left);
		} else if (up >= 0 && left >= 0 && board[up][left] > 0 && board[up][left] != pieceValue) {
			int landRow = x - 2;
			int landCol = y - 2;
			if (landRow >= 0 && landCol >= 0 && board[landRow][landCol] == 0 && neighbors.contains(up * 10 + left)) {
				targets.add(landRow * 10 + landCol);
				pendingTargets.add(landRow * 10 + landCol);
			}
		}
		// Up-right
		if (up >= 0 && right < cols && board[up][right] == 0 && neighbors.contains(up * 10 + right)) {
			targets.add(up * 10 + right);
		} else if (up >= 0 && right < cols && board[up][right] < cols && board[up][right] != pieceValue) {
			int landRow = x - 2;
			int landCol = y + 2;
			if (landRow >= 0 && landCol < cols && board[landRow][landCol] == 0 && neighbors.contains(up * 10 + landCol)) {
				targets.add(landRow * 10 + landCol);
				pendingTargets.add(landRow * 10 + landCol);
			}
		}
		// Up-right here and down-left below are tested a second time, so their destinations can
		// appear twice in targets and pendingTargets; the copies into candidateLists drop repeats,
		// while cut lists keep them.
		if (up >= 0 && right < cols && board[up][right] == 0 && neighbors.contains(up * 10 + right)) {
			targets.add(up * 10 + right);
		} else if (up >= 0 && right < cols && board[up][right] > 0 && board[up][right] != pieceValue) {
			int landRow = x - 2;
			int landCol = y + 2;
			if (landRow >= 0 && landCol < cols && board[landRow][landCol] == 0 && neighbors.contains(up * 10 + right)) {
				targets.add(landRow * 10 + landCol);
				pendingTargets.add(landRow * 10 + landCol);
			}
		}
		// Down-left once more
		if (down < rows && left >= 0 && board[down][left] == 0 && neighbors.contains(down * 10 + left)) {
			targets.add(down * 10 + left);
		} else if (down < rows && left >= 0 && board[down][left] > 0 && board[down][left] != pieceValue) {
			int landRow = x + 2;
			int landCol = y - 2;
			if (landRow < rows && landCol >= 0 && board[landRow][landCol] == 0 && neighbors.contains(up * 10 + right)) {
				targets.add(landRow * 10 + landCol);
				pendingTargets.add(landRow * 10 + landCol);
			}
		}
	}

	/**
	 * Draws the hints for the piece at (x, y). For each direction with a step or jump destination
	 * in tmp, it moves that direction's line to start at the piece, sizes it to one or two cell
	 * spans, tints it with playerColor, sets it pulsing and places the matching marker on the
	 * destination. Line and marker both get the destination's packed code as user object, so a tap
	 * on either makes the move in handleTouch. Directions with nothing in tmp are left as they
	 * were, which is why callers hide all hints first.
	 */
	private void showHints(Piece piece, int x, int y, ArrayList<Integer> tmp) {
		// Cleared here too; computeCoveredPositions refills it before any move reads it.
		coveredPositions.clear();
		int p1 = x * 10 + (y + 2);
		int p2 = x * 10 + (y + 4);
		if (tmp.contains(p1) && board[x][y + 1] == -1 && board[x][y + 2] == 0) { // Hints exist at this destination, and first hop is valid
			lineImages[0].setPosition(marginX + y * cellWidth + gap * (y + 1) + cellWidth * 0.5f, originY - x * cellWidth + cellWidth * 0.45f);
			lineImages[0].setVisible(true);
			// A move across the gap spans two cell widths plus two gaps, so the line reaches the
			// landing point.
			lineImages[0].setSize((cellWidth + gap) * 2, lineImages[0].getHeight());
			lineImages[0].setColor(playerColor);
			lineImages[0].setUserObject(x * 10 + (y + 2));
			pulseImage(lineImages[0]);
			hintImages[0].setPosition(marginX + (y + 2) * cellWidth + gap * (y + 2 + 1) + cellWidth * 0.25f, originY - x * cellWidth + cellWidth * 0.25f);
			hintImages[0].setVisible(true);
			hintImages[0].setUserObject(x * 10 + (y + 2));
		} else if (tmp.contains(p2)) { // Check second hop from the same source
			if (board[x][y + 3] == -1 && board[x][y + 4] == 0) {
				lineImages[0].setPosition(marginX + y * cellWidth + gap * (y + 1) + cellWidth * 0.5f, originY - x * cellWidth + cellWidth * 0.45f);
				lineImages[0].setVisible(true);
				// The capture across the gap spans four cell-and-gap widths, as from (0,0) to
				// (0,4).
				lineImages[0].setSize((cellWidth + gap) * 4, lineImages[0].getHeight());

				lineImages[0].setColor(playerColor);
				lineImages[0].setUserObject(x * 10 + (y + 4));
				pulseImage(lineImages[0]);
				hintImages[0].setPosition(marginX + (y + 4) * cellWidth + gap * (y + 4 + 1) + cellWidth * 0.25f, originY - x * cellWidth + cellWidth * 0.25f);
				hintImages[0].setVisible(true);
				hintImages[0].setUserObject(x * 10 + (y + 4));
			}
		}

		p1 = x * 10 + (y - 2);
		p2 = x * 10 + (y - 4);

		if (tmp.contains(p1) && board[x][(y) - 1] == -1 && board[x][y - 2] == 0) { // Hints exist at this destination, and first hop is valid
			lineImages[1].setPosition(marginX + (y - 2) * cellWidth + gap * (y - 2) + cellWidth * 0.50f, originY - x * cellWidth + cellWidth * 0.45f);
			lineImages[1].setVisible(true);
			lineImages[1].setColor(playerColor);
			lineImages[1].setSize((cellWidth + gap) * 2, lineImages[1].getHeight());
			lineImages[1].setUserObject(x * 10 + (y - 2));
			pulseImage(lineImages[1]);
			hintImages[1].setPosition(marginX + (y - 2) * cellWidth + gap * ((y - 2) + 1) + cellWidth * 0.25f, originY - x * cellWidth + cellWidth * 0.25f);
			hintImages[1].setVisible(true);
			hintImages[1].setUserObject(x * 10 + (y - 2));
		} else if (tmp.contains(p2)) {// Check second hop from the same source

			if (board[x][y - 3] == -1 && board[x][y - 4] == 0) {
				System.out.println("04  2nd part   " + p2);
				lineImages[1].setPosition(marginX + (y - 4) * cellWidth + gap * ((y - 4) + 1) + cellWidth * 0.50f, originY - x * cellWidth + cellWidth * 0.45f);
				lineImages[1].setVisible(true);
				lineImages[1].setColor(playerColor);
				lineImages[1].setSize((cellWidth + gap) * 4, lineImages[1].getHeight());
				lineImages[1].setUserObject(x * 10 + (y - 4));
				pulseImage(lineImages[1]);
				hintImages[1].setPosition(marginX + (y - 4) * cellWidth + gap * ((y - 4) + 1) + cellWidth * 0.25f, originY - x * cellWidth + cellWidth * 0.25f);
				hintImages[1].setVisible(true);
				hintImages[1].setUserObject(x * 10 + (y - 4));
			}
		}
		p1 = x * 10 + (y + 1);

		if (tmp.contains(p1) && board[x][y + 1] == 0) {
			lineImages[0].setPosition(marginX + y * cellWidth + gap * (y + 1) + cellWidth * 0.50f, originY - x * cellWidth + cellWidth * 0.45f);
			lineImages[0].setVisible(true);
			lineImages[0].setSize(cellWidth + gap * 1, lineImages[0].getHeight());
			lineImages[0].setColor(playerColor);
			lineImages[0].setUserObject(x * 10 + (y + 1));
			pulseImage(lineImages[0]);
			hintImages[0].setPosition(marginX + (y + 1) * cellWidth + gap * (y + 2) + cellWidth * 0.25f, originY - x * cellWidth + cellWidth * 0.25f);
			hintImages[0].setVisible(true);
			hintImages[0].setUserObject(x * 10 + (y + 1));
		} else if (tmp.contains(p1 + 1)) {
			if (board[x][y + 2] == 0) {
				lineImages[0].setPosition(marginX + y * cellWidth + gap * (y + 1) + cellWidth * 0.50f, originY - x * cellWidth + cellWidth * 0.45f);
				lineImages[0].setSize((cellWidth + gap) * 2, lineImages[0].getHeight());
				lineImages[0].setVisible(true);
				lineImages[0].setColor(playerColor);
				lineImages[0].setUserObject(x * 10 + (y + 2));
				pulseImage(lineImages[0]);
				hintImages[0].setPosition(marginX + (y + 2) * cellWidth + gap * ((y + 2) + 1) + cellWidth * 0.25f, originY - x * cellWidth + cellWidth * 0.25f);
				hintImages[0].setVisible(true);
				hintImages[0].setUserObject(x * 10 + (y + 2));
			}
		}
		p1 = x * 10 + (y - 1);
		p2 = x * 10 + (y - 2);

		if (tmp.contains(p1) && board[x][y - 1] == 0) {
			lineImages[1].setPosition(marginX + (y - 1) * cellWidth + gap * y + 0.50f * cellWidth, originY - x * cellWidth + cellWidth * 0.45f);
			lineImages[1].setVisible(true);
			lineImages[1].setColor(playerColor);
			lineImages[1].setSize(cellWidth + gap, lineImages[1].getHeight());
			lineImages[1].setUserObject(x * 10 + (y - 1));
			pulseImage(lineImages[1]);
			hintImages[1].setPosition(marginX + (y - 1) * cellWidth + gap * ((y - 1) + 1) + cellWidth * 0.25f, originY - x * cellWidth + cellWidth * 0.25f);
			hintImages[1].setVisible(true);
			hintImages[1].setUserObject(x * 10 + (y - 1));
		} else if (tmp.contains(p2)) {
			if (board[x][y - 2] == 0) {
				lineImages[1].setPosition(marginX + (y - 2) * cellWidth + gap * (y - 1) + 0.50f * cellWidth, originY - x * cellWidth + cellWidth * 0.45f);
				lineImages[1].setSize((cellWidth + gap) * 2, lineImages[1].getHeight());
				lineImages[1].setVisible(true);
				lineImages[1].setColor(playerColor);
				lineImages[1].setUserObject(x * 10 + (y - 2));
				pulseImage(lineImages[1]);
				hintImages[1].setPosition(marginX + (y - 2) * cellWidth + gap * ((y - 2) + 1) + cellWidth * 0.25f, originY - x * cellWidth + cellWidth * 0.25f);
				hintImages[1].setVisible(true);
				hintImages[1].setUserObject(x * 10 + (y - 2));
			}
		}

		// Down
		p1 = (x + 1) * 10 + y;
		if (tmp.contains(p1) && board[p1 / 10][p1 % 10] == 0) {
			System.out.println(" 3rd  " + p1);
			lineImages[2].setPosition(marginX + y * cellWidth + gap * (y + 1) - cellWidth * 0.0f, originY - x * cellWidth - cellWidth * 0.05f);
			lineImages[2].setVisible(true);
			lineImages[2].setColor(playerColor);
			lineImages[2].setSize(cellWidth, lineHeight);
			lineImages[2].setUserObject(p1);
			pulseImage(lineImages[2]);
			hintImages[2].setPosition(marginX + (0 + y) * cellWidth + gap * ((0 + y) + 1) + cellWidth * 0.25f, originY - (x + 1) * cellWidth + cellWidth * 0.25f);
			hintImages[2].setVisible(true);
			hintImages[2].setUserObject((0 + y) + 10 * (x + 1));
		} else {
			p2 = (x + 2) * 10 + y;
			if (tmp.contains(p2) && board[x + 2][y + 0] == 0) {
				System.out.println(" 3rd 2 " + p2);
				lineImages[2].setPosition(marginX + y * cellWidth + gap * (y + 1) - cellWidth * 0.0f, originY - (x + 1) * cellWidth - cellWidth * 0.05f);
				lineImages[2].setVisible(true);
				lineImages[2].setColor(playerColor);
				lineImages[2].setUserObject(p2);
				lineImages[2].setSize(cellWidth * 2, lineHeight);
				pulseImage(lineImages[2]);

				hintImages[2].setPosition(marginX + (0 + y) * cellWidth + gap * ((0 + y) + 1) + cellWidth * 0.25f, originY - (x + 2) * cellWidth + cellWidth * 0.25f);
				hintImages[2].setVisible(true);
				hintImages[2].setUserObject((0 + y) + 10 * (x + 2));
			}
		}
		// Up
		p1 = (x - 1) * 10 + y;
		if (tmp.contains(p1) && board[x - 1][y] == 0) {
			lineImages[3].setPosition(marginX + y * cellWidth + gap * (y + 1) - 0.0f * cellWidth, originY - (x - 1) * cellWidth - cellWidth * 0.05f);
			lineImages[3].setVisible(true);
			lineImages[3].setColor(playerColor);
			lineImages[3].setUserObject(p1);
			lineImages[3].setSize(cellWidth, lineHeight);
			pulseImage(lineImages[3]);
			hintImages[3].setPosition(marginX + (0 + y) * cellWidth + gap * ((0 + y) + 1) + cellWidth * 0.25f, originY - (x - 1) * cellWidth + cellWidth * 0.25f);
			hintImages[3].setVisible(true);
			hintImages[3].setUserObject((0 + y) + 10 * (x - 1));
		} else {
			p2 = (x - 2) * 10 + y;
			if (tmp.contains(p2) && board[x - 2][y + 0] == 0) {
				lineImages[3].setPosition(marginX + y * cellWidth + gap * (y + 1) - 0.0f * cellWidth, originY - (x - 1) * cellWidth - cellWidth * 0.05f);
				lineImages[3].setVisible(true);
				lineImages[3].setColor(playerColor);
				lineImages[3].setUserObject(p2);
				lineImages[3].setSize(cellWidth * 2, lineHeight);
				pulseImage(lineImages[3]);
				hintImages[3].setPosition(marginX + (0 + y) * cellWidth + gap * ((0 + y) + 1) + cellWidth * 0.25f, originY - (x - 2) * cellWidth + cellWidth * 0.25f);
				hintImages[3].setVisible(true);
				hintImages[3].setUserObject((0 + y) + 10 * (x - 2));
			}
		}
		// Down-right
		p2 = (x + 1) * 10 + (y + 1);
		if (tmp.contains(p2) && board[x + 1][y + 1] == 0) {
			lineImages[4].setPosition(marginX + y * cellWidth + gap * (y + 1) + cellWidth * 0.375f, originY - x * cellWidth - cellWidth * 0.05f);
			lineImages[4].setVisible(true);
			lineImages[4].setColor(playerColor);
			lineImages[4].setUserObject(p2);
			lineImages[4].setSize(cellWidth * 1.6f, lineHeight);
			pulseImage(lineImages[4]);
			hintImages[4].setPosition(marginX + (y + 1) * cellWidth + gap * ((y + 1) + 1) + cellWidth * 0.25f, originY - (x + 1) * cellWidth + cellWidth * 0.25f);
			hintImages[4].setVisible(true);
			hintImages[4].setUserObject(p2);
		} else {
			p2 = (x + 2) * 10 + (y + 2);
			if (tmp.contains(p2) && board[x + 2][(y + 2)] == 0) {
				lineImages[4].setPosition(marginX + (y + 1) * cellWidth + gap * (y + 2) + cellWidth * 0.375f, originY - (x + 1) * cellWidth - cellWidth * 0.05f);
				lineImages[4].setVisible(true);
				lineImages[4].setColor(playerColor);
				lineImages[4].setUserObject(p2);
				lineImages[4].setSize((cellWidth * 1.6f) * 2, lineHeight);
				pulseImage(lineImages[4]);
				hintImages[4].setPosition(marginX + (y + 2) * cellWidth + gap * ((y + 2) + 1) + cellWidth * 0.25f, originY - (x + 2) * cellWidth + cellWidth * 0.25f);
				hintImages[4].setVisible(true);
				hintImages[4].setUserObject(p2);
			}
		}

		// Up-left
		p2 = (x - 1) * 10 + (y - 1);
		if (tmp.contains(p2) && board[x - 1][(y - 1)] == 0) {
			lineImages[5].setPosition(marginX + (y - 1) * cellWidth + gap * y + cellWidth * 0.375f, originY - (x - 1) * cellWidth - cellWidth * 0.05f);
			lineImages[5].setVisible(true);
			lineImages[5].setColor(playerColor);
			lineImages[5].setUserObject(p2);
			lineImages[5].setSize(cellWidth * 1.6f, lineHeight);
			pulseImage(lineImages[5]);
			hintImages[5].setPosition(marginX + (y - 1) * cellWidth + gap * ((y - 1) + 1) + cellWidth * 0.25f, originY - (x - 1) * cellWidth + cellWidth * 0.25f);
			hintImages[5].setVisible(true);
			hintImages[5].setUserObject(p2);
		} else {
			p2 = (x - 2) * 10 + (y - 2);
			if (tmp.contains(p2) && board[x - 2][(y - 2)] == 0) {
				lineImages[5].setPosition(marginX + (y - 1) * cellWidth + gap * y + cellWidth * 0.375f, originY - (x - 1) * cellWidth - cellWidth * 0.05f);
				lineImages[5].setVisible(true);
				lineImages[5].setColor(playerColor);
				lineImages[5].setUserObject(p2);
				lineImages[5].setSize((cellWidth * 1.6f) * 2, lineHeight);
				pulseImage(lineImages[5]);
				hintImages[5].setPosition(marginX + (y - 2) * cellWidth + gap * ((y - 2) + 1) + cellWidth * 0.25f, originY - (x - 2) * cellWidth + cellWidth * 0.25f);
				hintImages[5].setVisible(true);
				hintImages[5].setUserObject(p2);
			}
		}
		// Down-left
		p2 = (x + 1) * 10 + (y - 1);
		if (tmp.contains(p2) && board[x + 1][(y - 1)] == 0) {
			lineImages[6].setPosition(marginX + y * cellWidth + gap * (y + 1) + cellWidth * 0.375f - cellWidth * 1.3f, originY - x * cellWidth - cellWidth * 0.05f);
			lineImages[6].setVisible(true);
			lineImages[6].setColor(playerColor);
			lineImages[6].setUserObject(p2);
			lineImages[6].setSize((cellWidth * 1.6f) * 1, lineHeight);
			pulseImage(lineImages[6]);
			hintImages[6].setPosition(marginX + (y - 1) * cellWidth + gap * ((y - 1) + 1) + cellWidth * 0.25f, originY - (x + 1) * cellWidth + cellWidth * 0.25f);
			hintImages[6].setVisible(true);
			hintImages[6].setUserObject(p2);
		} else {
			p2 = (x + 2) * 10 + (y - 2);
			if (tmp.contains(p2) && board[x + 2][(y - 2)] == 0) {
				lineImages[6].setPosition(marginX + (y - 1) * cellWidth + gap * y + cellWidth * 0.375f - cellWidth * 1.3f, originY - (x + 1) * cellWidth - cellWidth * 0.05f);
				lineImages[6].setVisible(true);
				lineImages[6].setColor(playerColor);
				lineImages[6].setUserObject(p2);
				lineImages[6].setSize((cellWidth * 1.6f) * 2, lineHeight);
				pulseImage(lineImages[6]);
				hintImages[6].setPosition(marginX + (y - 2) * cellWidth + gap * ((y - 2) + 1) + cellWidth * 0.25f, originY - (x + 2) * cellWidth + cellWidth * 0.25f);
				hintImages[6].setVisible(true);
				hintImages[6].setUserObject(p2);
			}
		}
		// Up-right
		p2 = (x - 1) * 10 + (y + 1);
		if (tmp.contains(p2) && board[x - 1][(y + 1)] == 0) {
			lineImages[7].setPosition(marginX + (y + 1) * cellWidth + gap * (y + 2) + cellWidth * 0.375f - 1.3f * cellWidth, originY - (x - 1) * cellWidth - cellWidth * 0.05f);
			lineImages[7].setVisible(true);
			lineImages[7].setColor(playerColor);
			lineImages[7].setUserObject(p2);
			lineImages[7].setSize((cellWidth * 1.6f) * 1, lineHeight);
			pulseImage(lineImages[7]);
			hintImages[7].setPosition(marginX + (y + 1) * cellWidth + gap * ((y + 1) + 1) + cellWidth * 0.25f, originY - (x - 1) * cellWidth + cellWidth * 0.25f);
			hintImages[7].setVisible(true);
			hintImages[7].setUserObject(p2);
		} else {
			p2 = (x - 2) * 10 + (y + 2);
			if (tmp.contains(p2) && board[x - 2][(y + 2)] == 0) {
				lineImages[7].setPosition(marginX + (y + 1) * cellWidth + gap * (y + 2) + 0.375f * cellWidth - 1.3f * cellWidth, originY - (x - 1) * cellWidth - cellWidth * 0.05f);
				lineImages[7].setVisible(true);
				lineImages[7].setColor(playerColor);
				lineImages[7].setUserObject(p2);
				lineImages[7].setSize((cellWidth * 1.6f) * 2, lineHeight);
				pulseImage(lineImages[7]);
				hintImages[7].setPosition(marginX + (y + 2) * cellWidth + gap * ((y + 2) + 1) + cellWidth * 0.25f, originY - (x - 2) * cellWidth + cellWidth * 0.25f);
				hintImages[7].setVisible(true);
				hintImages[7].setUserObject(p2);
			}
		}
		// Markers were placed 0.25 * cellWidth into their cell; resizing to 0.6 * cellWidth and
		// moving back 0.05 * cellWidth leaves them 0.2 * cellWidth in, centred at 0.2 + 0.3 = 0.5
		// of the cell. The loop covers all eight markers, including any not moved in this call.
		for (int k = 0; k < hintImages.length; k++) {
			hintImages[k].setSize(cellWidth * 0.6f, cellWidth * 0.6f);
			hintImages[k].setPosition(hintImages[k].getX() - cellWidth * 0.05f, hintImages[k].getY() - cellWidth * 0.05f);
		}
	}

	

	/**
	 * Makes a hint line throb forever: 0.21 s stretching to 1.2 times its length while fading out,
	 * then 0.21 s back while fading in. setHintsVisible stops it by clearing the image's actions
	 * and fading it in again.
	 */
	public void pulseImage(Image image) {
		image.setScale(1.0f, 1.0f);
		image.addAction(Actions.forever(Actions.sequence(
				Actions.parallel(
						Actions.scaleTo(1.2f, 1.0f, 0.21f),
						Actions.fadeOut(0.21f)
				),
				Actions.parallel(
						Actions.scaleTo(1.0f, 1.0f, 0.21f),
						Actions.fadeIn(0.21f)
				)
				)));
	}public static String[] QUOTES= new String[]{
			" Life is 10% what happens to us and 90% how we react to it.  "
			, "The quickest way to double your money is to fold it over and put it back in your pocket."
			, "Even if you are on the right track, you will get run over if you just sit there."
			, "Nurture your mind with great thoughts. To believe in the heroic makes heroes."
			, "Change your thoughts and you change your world."
			, " Keep your face always toward the sunshine and shadows will fall behind you."
			, "If opportunity does not knock, build a door."
			, "Perfection is not attainable, but if we chase perfection we can catch excellence."
			, "We know what we are, but know not what we may be."
			, "Someone is sitting in the shade today because someone planted a tree a long time ago."
			, "Let us sacrifice our today so that our children can have a better tomorrow."
	};
}
