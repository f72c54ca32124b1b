/*
 * Builds and runs the main menu: a backdrop on the shared overlay stage, plus Start, Sound and
 * Exit buttons on the main stage, each with its label container kept in the button's user object.
 * Taps go through one listener per group, which hit-tests, plays the click sound, pulses the
 * button and its label, and then branches on the actor's name. The exit dialog and the
 * player-setup panel are groups built on demand; each slides in, and on leaving it is removed and
 * its field set back to null. The busy flag and the menu group's touchable state keep the back key
 * and the menu from opening a second panel while one is showing. Picking Play writes the chosen
 * counts and colours into shared statics and switches to a GameScreen that uses the same stage.
 */
package app.menu;

import static app.screens.BeadGameApp.*;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;
import static ui.UiFactory.*;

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

import java.util.Iterator;

import app.screens.BeadGameApp;
import assets.AssetLoader;

/**
 * Takes key input as the first processor of the multiplexer set up in show, and touch input
 * through scene2d listeners on its groups.
 */
public class MainMenuScreen extends InputAdapter implements Screen {
	/**
	 * Lives on overlayStage rather than stage, so render draws it first and the menu appears on
	 * top of it.
	 */
	private Group backdropGroup;
	public AssetLoader assets;
	public Stage stage;
	Group menuGroup;
	/**
	 * Stays null while no dialog is showing; showExitDialog builds a new dialog only when it is
	 * null, and the dialog's No or Rate path sets it back to null.
	 */
	Group exitGroup;
	/**
	 * Null while the setup panel is closed; Close and Play set it back to null once the panel has
	 * slid away, so the next Start builds a new panel.
	 */
	Group setupGroup;

	/**
	 * Set by pause and cleared by resume; while it is true, render still draws both stages but
	 * does not act them, so running slides and fades stand still.
	 */
	boolean paused;
	/**
	 * Set while a panel or a transition is in progress; keyDown ignores Back and Escape while it
	 * is true, so one press cannot stack a second exit dialog.
	 */
	boolean busy;
	
	/**
	 * Only creates the two groups and adds them to their stages; their content is added later in
	 * show, so the screen must be shown before it has any buttons.
	 */
	public MainMenuScreen(Stage stage, AssetLoader assets) {
		this.stage = stage;
		this.assets = assets;
		menuGroup = new Group();
		stage.addActor(menuGroup);

		backdropGroup = new Group();
		overlayStage.addActor(backdropGroup);

	}

	@Override
	public void hide() {
		onClose();
		busy = false;
		dispose();
	}

	public void onClose() {

	}

	/**
	 * Builds the exit dialog and slides it in from the left. Calls made while a dialog already
	 * exists do nothing.
	 */
	public void showExitDialog() {

		if (exitGroup == null) {
			exitGroup = new Group();
			stage.addActor(exitGroup);
			// Both groups refuse taps until the slide-in action below sets exitGroup to
			// childrenOnly, so no button can be pressed while it is moving.
			menuGroup.setTouchable(Touchable.disabled);
			exitGroup.setTouchable(Touchable.disabled);
			// The dialog starts one scaled design width to the left and moves to 0,0. Its children
			// use design coordinates relative to that origin.
			exitGroup.setPosition(-designWidth * zoom, 0);

			// Spans twice the scaled design area, starting one width and one height below the
			// origin, so it covers the screen wherever the group is. The slide-in makes it visible
			// only when it finishes, and the button handler hides it before the dialog leaves.
			Image trdImage = addImage(exitGroup, BeadGameApp.assetDir + "trd.png", -designWidth * zoom, -designHeight * zoom,
					zoom * 2 * designWidth, zoom * 2 * designHeight, 1.f, false, Touchable.disabled, null, assets);

			addTintedImage(exitGroup, BeadGameApp.assetDir + "bg2.jpg", Color.WHITE, designWidth * 0.075f, designHeight * 0.41f,
					designWidth * 0.85f, designWidth * 0.40f, 1.f, true, Touchable.disabled, null, assets);
			addLabel(exitGroup, " Do You Want To Exit ? ", labelFont, Color.YELLOW, designWidth * 0.47f, designHeight * 0.58f,
					designWidth * 0.05f, 1, true, Touchable.disabled);

			String names[] = { "Yes", "Rate", "No" };

			// Buttons sit 0.30 widths apart from 0.11 widths, so Yes, Rate and No start at 0.11,
			// 0.41 and 0.71 widths. Each image is named by its lower-cased caption, and the
			// listener branches on that name.
			for (byte k = 0; k < 3; k++) {
				Actor actor = addImage(exitGroup, BeadGameApp.assetDir + "bar.png", designWidth * 0.30f * k + designWidth * 0.11f,
						designHeight * 0.45f, designWidth * 0.175f, designWidth * 0.1f, 1.f, true, Touchable.enabled,
						names[k].toLowerCase(), assets);
				Container<Label> c = addLabelContainer(exitGroup, names[k], captionFont, Color.WHITE, actor.getX() + actor.getWidth() * 0.35f,
						actor.getY() + actor.getHeight() * 0.5f, designWidth * 0.05f, true, Touchable.disabled, false,
						2, "");
				// The listener reads the label container back from the user object, so the caption
				// pulses along with the bar it sits on.
				actor.setUserObject(c);
			}

			exitGroup.addListener(new InputListener() {

				public boolean touchDown(InputEvent evt, float x, float y, int pointer, int button) {
					// Only the first pointer is handled, so a second finger cannot press another
					// button at the same time.
					if (pointer == 0) {
						// Hit-testing with touchability on skips the disabled captions and
						// backdrop images and returns the named bar beneath them. Unnamed hits are
						// ignored.
						Actor e = exitGroup.hit(x, y, true);
						if (e != null) {
							if (e.getName() != null) {
								// Disabling the group at once stops repeated taps from queueing
								// more actions while the pulse runs.
								exitGroup.setTouchable(Touchable.disabled);
								// The click sound plays only while soundMuted is false. The
								// Sound button sets the flag to true when it greys out.
								if (!soundMuted) {
									buttonSound.play();
								}

								@SuppressWarnings("unchecked")
								Container<Label> c = (Container<Label>) e.getUserObject();
								if (c != null) {
									c.addAction(
											sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1.0f, 1.0f, 0.1f)));
								}

								// The choice is acted on only after the 0.2-second press pulse has
								// finished, inside the run action at the end of the sequence.
								e.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1.0f, 1.0f, 0.1f),
										run(new Runnable() {
											@Override
											public void run() {
												trdImage.setVisible(false);

												if ("yes".equalsIgnoreCase(e.getName())) {

													// Yes fades both stages to transparent over 0.25
													// seconds and then exits the application. The dialog
													// is left in place and stays untouchable.
													overlayStage.addAction(sequence(alpha(0f, 0.25f)));
													stage.addAction(sequence(alpha(0f, 0.25f), Actions.run(new Runnable() {
														@Override
														public void run() {
															busy = false;
															Gdx.app.exit();
														}
													})));

												} else {
													
													// Rate opens the address returned by the listener's
													// getName, then closes the dialog the same way No
													// does.
													if (instance.listener != null && "rate".equalsIgnoreCase(e.getName())) {
														Gdx.net.openURI(instance.listener.getName());
													}

													// Slides the dialog back off the left edge over 0.51
													// seconds before it is removed, so the menu becomes
													// tappable again only after the dialog is gone.
													exitGroup.addAction(
															sequence(
																	moveTo(-designWidth * zoom, 0, 0.51f,
																			Interpolation.pow3Out),
																	Actions.run(new Runnable() {
																		@Override
																		public void run() {
																			if (exitGroup != null) {
																				exitGroup.clear();
																				exitGroup.remove();
																				exitGroup = null;
																			}

																			busy = false;
																			menuGroup
																					.setTouchable(Touchable.enabled);
																		}
																	})));
												}
											}
										})));
							}
						}
					}
					// Returning false leaves the touch unhandled, so this listener gets no touchUp
					// or drag events for it.
					return false;
				}
			});

			// Slides in over 0.51 seconds, then shows the cover image and opens only the children
			// to taps, so taps on empty parts of the group itself do nothing.
			exitGroup.addAction(sequence(moveTo(0, 0, 0.51f, Interpolation.pow3Out), run(new Runnable() {
				@Override
				public void run() {
					trdImage.setVisible(true);
					exitGroup.setTouchable(Touchable.childrenOnly);
				}
			})));
		}
	}

	/**
	 * Builds the setup panel only when none is showing, with user count, CPU count and colour
	 * choices and Close and Play buttons. The choices are written straight into BeadGameApp's
	 * statics.
	 */
	public void showPlayerSetup() {

		if (setupGroup == null) {

			// Each new panel starts from one user, one CPU and the first colour column, matching
			// where the three markers are placed below.
			userCount = 1;
			cpuCount = 1;
			// playerCount is always userCount + cpuCount here, so both user options give 2.
			playerCount = userCount + cpuCount;
			colorNumber = 1;
			lowerPieceImage = "s0";
			upperPieceImage = "s3";
			gameMode = 0;

			setupGroup = new Group();
			setupGroup.clearListeners();
			stage.addActor(setupGroup);
			busy = true;

			// Starts one scaled width to the right and slides to 0,0. Close and Play send it out
			// to the left instead.
			setupGroup.setPosition(designWidth * zoom, 0);
			menuGroup.setTouchable(Touchable.disabled);
			if (instance.listener != null) {
				instance.listener.setAudioEnabled(false, true);
			}

			final Image trdImage = addTintedImage(setupGroup, BeadGameApp.assetDir + "trd.png", Color.WHITE, -designWidth * zoom,
					-designHeight * zoom, zoom * 2 * designWidth, zoom * 2 * designHeight, 1.f, false, Touchable.disabled,
					null, assets);
			addTintedImage(setupGroup, BeadGameApp.assetDir + "bg2.jpg", Color.WHITE, designWidth * 0.1f, designHeight * 0.21f,
					designWidth * 0.8f, designWidth, 1.f, true, Touchable.disabled, null, assets);

			// close button
			Actor actor = addImage(setupGroup, BeadGameApp.assetDir + "bar.png", designWidth * 0.73f, designHeight * 0.765f,
					designWidth * 0.175f, designWidth * 0.1f, 1.f, true, Touchable.enabled, "close", assets);
			Container<Label> c = addLabelContainer(setupGroup, "Close", captionFont, Color.WHITE, actor.getX() + actor.getWidth() * 0.35f,
					actor.getY() + actor.getHeight() * 0.5f, designWidth * 0.05f, true, Touchable.disabled, false,
					2, "");
			actor.setUserObject(c);

			// counter
			final Image counterUser = addTintedImage(setupGroup, BeadGameApp.assetDir + "inside.png", Color.WHITE, 0, 0, 0, 0, 1.f, true,
					Touchable.disabled, "112", assets);
			// Each marker is created with zero size, and the loops below place and size it on the
			// default option. Markers are added before the option images, so they draw behind
			// them, and as disabled actors they never take a hit.
			final Image counterCpu = addTintedImage(setupGroup, BeadGameApp.assetDir + "inside.png", Color.WHITE, 0, 0, 0, 0, 1.f, true,
					Touchable.disabled, "1112", assets);
			final Image counterColor = addTintedImage(setupGroup, BeadGameApp.assetDir + "inside.png", Color.WHITE, 0, 0, 0, 0, 1.f, true,
					Touchable.disabled, "1112", assets);

			// choose number of users
			addLabel(setupGroup, "Choose No. of User", labelFont, Color.WHITE, designWidth * 0.47f, designHeight * 0.73f,
					designWidth * 0.05f, 1, true, Touchable.disabled);

			// Option images u1 and u2 are 0.175 widths apart from 0.35 widths. The user marker is
			// placed on u1, the default one-user choice.
			for (int i = 0; i < 2; i++) {

				if (i == 0) {
					counterUser.setPosition(designWidth * 0.000f + designWidth * 0.35f + i * designWidth * 0.175f,
							designHeight * 0.620f - designWidth * 0.000f);
					counterUser.setSize(designWidth * 0.125f, designWidth * 0.125f);
				}

				addImage(setupGroup, BeadGameApp.assetDir + (i + 1) + ".png", designWidth * 0.35f + i * designWidth * 0.175f,
						designHeight * 0.62f, designWidth * 0.125f, designWidth * 0.125f, 1.f, true, Touchable.enabled,
						"u" + (i + 1), assets);
			}

			// choose number of cpu players
			addLabel(setupGroup, "Choose No. of Cpu", labelFont, Color.WHITE, designWidth * 0.47f, designHeight * 0.60f, designWidth * 0.05f,
					1, true, Touchable.disabled);

			for (int i = 0; i < 2; i++) {

				if (i == 1) {
					counterCpu.setPosition(designWidth * 0.000f + designWidth * 0.35f + i * designWidth * 0.175f,
							designHeight * 0.490f - designWidth * 0.000f);
					counterCpu.setSize(designWidth * 0.125f, designWidth * 0.125f);
				}

				// The first CPU option uses the "nothing" image and is named s1; the second uses
				// 1.png and is named s2. The marker starts on s2, which matches one CPU.
				addImage(setupGroup, BeadGameApp.assetDir + (i == 0 ? "nothing" : (i)) + ".png",
						designWidth * 0.35f + i * designWidth * 0.175f, designHeight * 0.49f, designWidth * 0.125f,
						designWidth * 0.125f, 1.f, (i != 3), Touchable.enabled, "s" + (i + 1), assets);
			}

			// colors
			addLabel(setupGroup, "Choose Your Color", labelFont, Color.WHITE, designWidth * 0.47f, designHeight * 0.46f, designWidth * 0.05f,
					1, true, Touchable.disabled);

			// Columns are 0.175 widths apart from 0.25. Each column has s(i) on the upper row and
			// s(i+3) on the lower, and the images are named color(i) and color(i+3).
			for (int i = 0; i < 3; i++) {

				if (i == 0) {
					// The marker starts 0.010 widths left of its column and is 0.135 wide against
					// 0.110-wide swatches, so it frames the column. For column 0 that is 0.24
					// widths.
					counterColor.setPosition((designWidth * 0.25f) + i * designWidth * 0.175f - designWidth * 0.010f,
							designHeight * 0.2765f);
					// The marker is 0.25 design widths tall so one rectangle covers both rows of
					// a column.
					counterColor.setSize(designWidth * 0.135f, designWidth * 0.25f);
				}

				addTintedImage(setupGroup, BeadGameApp.assetDir + "s" + (i) + ".png", Color.WHITE, designWidth * 0.25f + i * designWidth * 0.175f,
						designHeight * 0.35f, designWidth * 0.110f, designWidth * 0.110f, 1.f, true, Touchable.enabled, "color" + (i),
						assets);
				addTintedImage(setupGroup, BeadGameApp.assetDir + "s" + (i + 3) + ".png", Color.WHITE, designWidth * 0.25f + i * designWidth * 0.175f,
						designHeight * 0.28f, designWidth * 0.110f, designWidth * 0.110f, 1.f, true, Touchable.enabled,
						"color" + (i + 3), assets);
			}

			// play
			actor = addImage(setupGroup, BeadGameApp.assetDir + "bar.png", designWidth * 0.35f, designHeight * 0.175f, designWidth * 0.30f,
					designWidth * 0.15f, 1.f, true, Touchable.enabled, "play", assets);

			c = addLabelContainer(setupGroup, "Play".toUpperCase(), titleFont, Color.WHITE, actor.getX() + actor.getWidth() * 0.40f,
					actor.getY() + actor.getHeight() * 0.525f, designWidth * 0.05f, true, Touchable.disabled, false,
					2, "");

			actor.setUserObject(c);

			// Uses the same pointer-0 hit test, sound and pulse as the exit dialog, then branches
			// on the option name inside the pulse's final run action.
			setupGroup.addListener(new InputListener() {

				public boolean touchDown(InputEvent evt, float x, float y, int pointer, int button) {
					if (pointer == 0) {
						final Actor actor = setupGroup.hit(x, y, true);
						if (actor != null) {
							if (actor.getName() != null) {

								if (!soundMuted) {
									buttonSound.play();
								}

								System.out.println(" name " + actor.getName());

								// Taps stay off until the chosen branch finishes; the block at the
								// end of the run action turns them back on for every choice except
								// Close and Play.
								setupGroup.setTouchable(Touchable.disabled);

								@SuppressWarnings("unchecked")
								Container<Label> c = (Container<Label>) actor.getUserObject();
								if (c != null) {
									c.addAction(
											sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1.0f, 1.0f, 0.1f)));
								}

								actor.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1.0f, 1.0f, 0.1f),
										run(new Runnable() {
											@Override
											public void run() {

												// Close discards the choices made so far only in the
												// sense that the next Start resets them. The values
												// set here stay in the statics.
												if ("close".equals(actor.getName())) {
													trdImage.setVisible(false);
													setupGroup.addAction(
															sequence(
																	moveTo(-designWidth * zoom, 0, 0.75f,
																			Interpolation.pow3Out),
																	Actions.run(new Runnable() {
																		@Override
																		public void run() {
																			if (setupGroup != null) {
																				setupGroup.clear();
																				setupGroup.remove();
																				setupGroup = null;
																			}

																			// The menu is opened to its children only, matching
																			// how the exit dialog's closing path restores it
																			// with enabled instead.
																			menuGroup
																					.setTouchable(Touchable.childrenOnly);

																			busy = false;
																		}
																	})));
												} else if ("u1".equals(actor.getName())) {

													// One user sets userCount 1 and cpuCount 1. The CPU marker
													// moves to "s2" and that option is re-enabled and
													// shown.
													userCount = 1;
													cpuCount = 1;
													playerCount = userCount + cpuCount;

													counterUser.setPosition(actor.getX() - designWidth * 0.0f,
															actor.getY() - designWidth * 0.000f);

													// Scans every child of the panel by name to keep the
													// CPU row in step. For example, picking u1 moves the
													// CPU marker onto s2, and makes s2 enabled, white
													// and visible.
													Iterator<Actor> itr = setupGroup.getChildren().iterator();
													while (itr.hasNext()) {
														Actor object = itr.next();

														if (object != null) {
															if (object.getName() != null) {
																if (object.getName().equals("s1")) {
																	object.setVisible(true);
																} else if (object.getName().equals("s2")) {

																	if (object.getName().equals("s2")) {
																		counterCpu.setPosition(
																				object.getX() - designWidth * 0.0f,
																				object.getY() - designWidth * 0.0f);
																	}

																	object.setTouchable(Touchable.enabled);
																	object.setColor(Color.WHITE);
																	object.setVisible(true);
																}
															}
														}
													}

												} else if ("u2".equals(actor.getName())) {

													// Two users sets userCount 2 and cpuCount 0, and the CPU
													// marker moves to "s1". The branches for s1 and s2
													// below mirror these two pairings.
													userCount = 2;
													cpuCount = 0;
													playerCount = userCount + cpuCount;

													counterUser.setPosition(actor.getX() - designWidth * 0.0f,
															actor.getY() - designWidth * 0.000f);

													Iterator<Actor> itr = setupGroup.getChildren().iterator();
													while (itr.hasNext()) {
														Actor object = itr.next();

														if (object != null) {
															if (object.getName() != null) {
																if (object.getName().equals("s2")) {
																	object.setVisible(true);
																} else if (object.getName().equals("s1")) {
																	if (object.getName().equals("s1")) {
																		counterCpu.setPosition(
																				object.getX() - designWidth * 0.0f,
																				object.getY() - designWidth * 0.0f);
																	}

																	object.setTouchable(Touchable.enabled);
																	object.setColor(Color.WHITE);
																	object.setVisible(true);
																}
															}
														}

													}

												} else if ("s1".equals(actor.getName())) {

													userCount = 2;
													cpuCount = 0;
													playerCount = userCount + cpuCount;

													// s1 and s2 mirror u2 and u1. Choosing no CPU forces
													// two users and moves the user marker to u2;
													// choosing one CPU forces one user and moves it to
													// u1.
													counterCpu.setPosition(actor.getX() - designWidth * 0.0f,
															actor.getY() - designWidth * 0.000f);

													Iterator<Actor> itr = setupGroup.getChildren().iterator();
													while (itr.hasNext()) {
														Actor object = itr.next();

														if (object != null) {
															if (object.getName() != null) {
																if (object.getName().equals("u1")) {
																	object.setVisible(true);
																} else if (object.getName().equals("u2")) {

																	if (object.getName().equals("u2")) {
																		counterUser.setPosition(
																				object.getX() - designWidth * 0.0f,
																				object.getY() - designWidth * 0.0f);
																	}

																	object.setTouchable(Touchable.enabled);
																	object.setColor(Color.WHITE);
																	object.setVisible(true);
																}
															}
														}
													}

												} else if ("s2".equals(actor.getName())) {

													userCount = 1;
													cpuCount = 1;
													playerCount = userCount + cpuCount;

													counterCpu.setPosition(actor.getX() - designWidth * 0.0f,
															actor.getY() - designWidth * 0.000f);

													Iterator<Actor> itr = setupGroup.getChildren().iterator();
													while (itr.hasNext()) {
														Actor object = itr.next();

														if (object != null) {
															if (object.getName() != null) {
																if (object.getName().equals("u2")) {
																	object.setVisible(true);
																} else if (object.getName().equals("u1")) {
																	if (object.getName().equals("u1")) {
																		counterUser.setPosition(
																				object.getX() - designWidth * 0.0f,
																				object.getY() - designWidth * 0.0f);
																	}

																	object.setTouchable(Touchable.enabled);
																	object.setColor(Color.WHITE);
																	object.setVisible(true);
																}
															}
														}
													}

												} else if ("color0".equals(actor.getName())
														|| "color3".equals(actor.getName())) {
													// Column i sets lowerPieceImage s(i), upperPieceImage s(i+3)
													// and colorNumber i+1. For example, column 1 gives
													// "s1", "s4" and 2.
													lowerPieceImage = "s0";
													upperPieceImage = "s3";
													colorNumber = 1;
													// Only the marker's x follows the tapped swatch; y
													// stays fixed at 0.2765 heights, so a tap on either
													// row lands the marker on the same column frame.
													counterColor.setPosition(actor.getX() - designWidth * 0.010f,
															designHeight * 0.2765f);
												} else if ("color1".equals(actor.getName())
														|| "color4".equals(actor.getName())) {
													lowerPieceImage = "s1";
													upperPieceImage = "s4";
													colorNumber = 2;
													counterColor.setPosition(actor.getX() - designWidth * 0.010f,
															designHeight * 0.2765f);
												} else if ("color2".equals(actor.getName())
														|| "color5".equals(actor.getName())) {
													lowerPieceImage = "s2";
													upperPieceImage = "s5";
													colorNumber = 3;
													counterColor.setPosition(actor.getX() - designWidth * 0.010f,
															designHeight * 0.2765f);
												} else if ("play".equals(actor.getName())) {

													// Play goes ahead only when neither colorNumber nor
													// playerCount is -1.
													if (colorNumber != -1 && playerCount != -1) {
														// A gameMode of 1 marks the two-user setup, where
														// userCount is 2. Every other setup starts at 0.
														if (userCount == 2) {
															// With the two valid pairings, userCount 2 goes with
															// cpuCount 0, so mode 1 stands for two human players
															// and mode 0 for one user against one CPU.
															gameMode = 1;
														} else {
															gameMode = 0;
														}
														
														trdImage.setVisible(false);

														// The panel slides out over 0.5 seconds and is
														// removed before the stage fades. The screen changes
														// only after the fade-out, inside that stage
														// sequence.
														setupGroup.addAction(
																sequence(
																		moveTo(-designWidth * zoom, 0, 0.5f,
																				Interpolation.pow3Out),
																		Actions.run(new Runnable() {
																			@Override
																			public void run() {

																				if (setupGroup != null) {
																					setupGroup.clear();
																					setupGroup.remove();
																					setupGroup = null;
																				}
																				menuGroup
																						.setTouchable(Touchable.childrenOnly);

																				busy = false;

																				// The fade runs on the stage, which is passed on to
																				// GameScreen, so the fade-in that follows setScreen
																				// shows the new screen's content.
																				stage.addAction(
																						sequence(
																								fadeOut(0.35f),
																								Actions.run(new Runnable() {
																									@Override
																									public void run() {

																										menuGroup
																												.setTouchable(
																														Touchable.enabled);

																										busy = false;
																										// setScreen calls hide on this screen, which
																										// disposes the menu groups from the shared stage
																										// before the game builds on it.
																										instance.setScreen(
																												new GameScreen(
																														stage,
																														assets));
																									}
																								}),
																								fadeIn(0.35f)));
																			}
																		})));
													}
												}

												// Re-enables taps after each choice so the next
												// option can be picked. It is skipped for Close and
												// Play, whose panel is sliding out.
												if (setupGroup != null && !"close".equals(actor.getName())
														&& !"play".equals(actor.getName())) {
													setupGroup.setTouchable(Touchable.enabled);
												}
											}
										})));
							}
						}
					}
					return false;
				}
			});

			// Unlike the exit dialog, the setup group is never set to disabled, so its options can
			// be tapped while it is still sliding in.
			setupGroup.addAction(sequence(moveTo(0, 0, 0.5f, Interpolation.pow3Out), run(new Runnable() {
				@Override
				public void run() {
					trdImage.setVisible(true);
				}
			})));
		}
	}

	@Override
	public void resume() {
		paused = false;
	}

	@Override
	public void pause() {
		paused = true;
	}

	@Override
	public void show() {
		// Adds the menu content each time it runs. hide disposes that content, so repeated show
		// calls on one instance without a hide would stack duplicate buttons.
		if (instance.listener != null) {
			instance.listener.setAudioEnabled(false, true);
		}

		// The backdrop is 1.2 times the design area and offset by 0.1 on each side, so it overlaps
		// every edge by a tenth.
		addScaledImage(backdropGroup, BeadGameApp.assetDir + "bg2.jpg", -designWidth * 0.1f, -designHeight * 0.1f, designWidth * 1.2f,
				designHeight * 1.2f, 1.f, 1.f, true, Touchable.disabled, assets);
		addScaledImage(menuGroup, BeadGameApp.assetDir + "title.png", designWidth * 0.1f, designHeight * 0.79f, designWidth * 0.8f, designWidth * 0.375f,
				1.f, 1.f, true, Touchable.disabled, assets);

		String names[] = { "Start", "Sound", "Exit" };

		for (byte k = 0; k < 3; k++) {

			// Bars are 0.30 widths apart downward from 0.57 heights. The Sound bar is named son or
			// soff from soundMuted, and its handler toggles it on that name.
			Actor actor = addImage(menuGroup, BeadGameApp.assetDir + "bar.png", designWidth * 0.30f, designHeight * 0.57f - k * (designWidth * 0.30f),
					designWidth * 0.4f, designWidth * 0.2f, 1.f, true, Touchable.enabled,
					(k == 1 ? (soundMuted ? "soff" : "son") : names[k]).toLowerCase(), assets);
			Container<Label> c = addLabelContainer(menuGroup, names[k].toUpperCase(), titleFont, Color.WHITE, actor.getX() + actor.getWidth() * 0.425f,
					actor.getY() + actor.getHeight() * 0.525f, designWidth * 0.05f, true, Touchable.disabled, false, 2, "");
			actor.setUserObject(c);

			// Restores the greyed look of a muted Sound button after the menu is rebuilt, so it
			// matches the soff name.
			if (soundMuted && k == 1) {
				actor.setColor(Color.DARK_GRAY);
				((Label) ((Container<Label>) actor.getUserObject()).getActor()).setColor(Color.DARK_GRAY);
			}
		}

		menuGroup.addListener(new InputListener() {

			public boolean touchDown(InputEvent evt, float x, float y, int pointer, int button) {
				if (pointer == 0) {
					final Actor actor = menuGroup.hit(x, y, true);
					if (actor != null) {
						if (actor.getName() != null) {
							System.out.println(" touch down common group actor " + actor.getName());
							if (!soundMuted) {
								buttonSound.play();
							}
							
							@SuppressWarnings("unchecked")
							Container<Label> c = (Container<Label>) actor.getUserObject();
							if (c != null) {
								c.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1.0f, 1.0f, 0.1f)));
							}
							
							actor.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1.0f, 1.0f, 0.1f), run(new Runnable() {
								@Override
								public void run() {

									// Every tap first locks the menu; the sound toggle and rate
									// branches unlock it themselves, and start and exit leave it
									// to the panel they open.
									busy = true;
									menuGroup.setTouchable(Touchable.disabled);
									if (instance.listener != null) {
										instance.listener.setAudioEnabled(false, true);
									}

									if ("start".equals(actor.getName())) {
										showPlayerSetup();
									} else if ("son".equals(actor.getName())) {
										// Renaming the actor lets the next tap take the opposite
										// branch, so the one button flips between muting and
										// unmuting.
										actor.setName("soff");
										soundMuted = true;
										actor.setColor(Color.DARK_GRAY);
										((Label) c.getActor()).setColor(Color.DARK_GRAY);
										menuGroup.setTouchable(Touchable.enabled);
										busy = false;

									} else if ("soff".equals(actor.getName())) {
										actor.setName("son");
										soundMuted = false;
										actor.setColor(Color.WHITE);
										((Label) c.getActor()).setColor(Color.WHITE);
										menuGroup.setTouchable(Touchable.enabled);
										busy = false;

									} else if("rate".equalsIgnoreCase(actor.getName())) {
										// Only opens the address when the listener and its name
										// both exist. Either way, the menu is unlocked again.
										if (instance.listener != null && instance.listener.getName() != null ) {
											Gdx.net.openURI(instance.listener.getName());
										} 
										
										menuGroup.setTouchable(Touchable.enabled);
										busy = false;
									} else if ("exit".equalsIgnoreCase(actor.getName())) {
										showExitDialog();
									}
								}
							})));
						}
					}
				}
				return false;
			}
		});

		// Routes input through this screen so keyDown receives the back key. Catching that key
		// stops the platform from closing the app directly.
		Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void resize(int width, int height) {

		// After the viewport update, the camera is recentred on the fixed point 360,640 rather
		// than on the new size.
		stage.getViewport().update(width, height);
		stage.getCamera().position.x = 360.0f;
		stage.getCamera().position.y = 640.0f;
		stage.getCamera().update();
	}

	public void dispose() {
		// Clears and removes the menu, any open exit dialog and the backdrop. setupGroup is not
		// touched here.
		if (menuGroup != null) {
			menuGroup.clear();
			menuGroup.remove();
		}

		if (exitGroup != null) {
			exitGroup.clear();
			exitGroup.remove();
		}

		if (backdropGroup != null) {
			backdropGroup.clear();
			backdropGroup.remove();
		}
	}

	@Override
	public void render(float delta) {

		// Both stages act once per frame before either is drawn. The overlay is drawn first, so
		// the main stage's menu and panels appear over the backdrop.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (!paused) {
			overlayStage.act();
			stage.act();
		}
		overlayStage.draw();
		stage.draw();
	}

	@Override
	public boolean keyDown(int keycode) {

		// Android back key or escape
		if ((keycode == Keys.BACK || keycode == Keys.ESCAPE)) {
			// The first Back or Escape sets busy and opens the dialog; further presses do nothing
			// until a closing path clears busy.
			if (!busy) {
				busy = true;
				System.out.println(" back has been pressed ");
				showExitDialog();
			}
		}
		// Returning false passes the key on through the multiplexer to the stage.
		return false;
	}
}
