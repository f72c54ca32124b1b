/*
 * Checks the main menu through the Harness: its bars, the sound toggle and how it is saved, the
 * exit dialog, and the setup dialog that writes the rules into BeadGameApp's static fields before
 * play opens a GameScreen. Each test taps named actors and runs frames so the dialogs can open and
 * close.
 */
package app.menu;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;

import app.Harness;
import app.screens.BeadGameApp;
import app.screens.DesktopLauncher;

class MainMenuScreenTest {

	@Test
	void startShowsTheMenuBars() {
		Harness game = Harness.start(false);
		assertInstanceOf(MainMenuScreen.class, game.screen());
		assertNotNull(game.find("start"));
		assertNotNull(game.find("son"));
		assertNotNull(game.find("exit"));
	}

	@Test
	void soundBarMutesAndTheChoiceOutlivesARestart() {
		Harness game = Harness.start(false);
		game.tap("son");
		assertTrue(BeadGameApp.soundMuted);
		assertEquals(Color.DARK_GRAY, game.find("soff").getColor());
		game.tap("soff");
		// Only the first tap clicked: the second came while muted.
		assertEquals(1, Harness.played.size());
		assertEquals(Color.WHITE, game.find("son").getColor());
		game.tap("son");
		// pause saves the muted choice to the preferences, and a Harness made with new, unlike
		// start, keeps what was saved.
		game.app.pause();

		Harness again = new Harness();
		assertEquals(Color.DARK_GRAY, again.find("soff").getColor());
	}

	@Test
	void exitDialogOpensOnceRatesClosesAndExits() {
		Harness game = Harness.start(false);
		game.key(Input.Keys.ESCAPE);
		game.run(0.6f);
		game.key(Input.Keys.ESCAPE);
		game.run(0.6f);
		// The menu and a single dialog.
		assertEquals(2, game.stage().getRoot().getChildren().size);
		game.tap("rate");
		assertEquals(DesktopLauncher.RATE_ADDRESS, Harness.opened);
		game.run(0.6f);
		assertNull(game.find("rate"));

		game.tap("exit");
		game.run(0.6f);
		game.tap("no");
		game.run(0.6f);
		assertNull(game.find("no"));

		game.tap("exit");
		game.run(0.6f);
		game.tap("yes");
		game.run(0.3f);
		// After yes the menu fades to alpha 0 before the app exits.
		assertEquals(0, game.stage().getRoot().getColor().a);
		assertTrue(Harness.exited);
	}

	@Test
	void playOpensTheGameInTheChosenMode() {
		Harness game = Harness.start(false);
		game.tap("start");
		game.run(0.6f);
		game.tap("u2");
		game.tap("color1");
		game.tap("play");
		game.run(1.5f);
		assertInstanceOf(GameScreen.class, game.screen());
		assertEquals(1, BeadGameApp.gameMode);
		assertEquals("s1", BeadGameApp.lowerPieceImage);
		assertNotNull(game.label("USER 1"));
		assertNull(game.find("start"));
	}

	@Test
	void setupChoicesSetTheRulesAndCloseRestoresTheMenu() {
		Harness game = Harness.start(false);
		game.tap("start");
		game.run(0.6f);
		// The string reads users, CPUs, lower image, upper image, colour number.
		assertEquals("1 1 s0 s3 1", rules());
		game.tap("s1");
		// s1 and u2 both give two users and no CPU; s2 goes back to one of each.
		assertEquals("2 0 s0 s3 1", rules());
		game.tap("s2");
		assertEquals("1 1 s0 s3 1", rules());
		game.tap("u2");
		assertEquals("2 0 s0 s3 1", rules());
		game.tap("color2");
		// The colour choice sets the image pair, three apart in each case here, together with the
		// colour number.
		assertEquals("2 0 s2 s5 3", rules());
		game.tap("color4");
		assertEquals("2 0 s1 s4 2", rules());
		game.tap("u1");
		game.tap("color3");
		// u1 followed by color3 brings back every default.
		assertEquals("1 1 s0 s3 1", rules());

		game.tap("close");
		game.run(0.8f);
		assertNull(game.find("close"));
		game.tap("start");
		game.run(0.6f);
		assertNotNull(game.find("play"));
		// The reopened dialog shows the defaults again.
		assertEquals("1 1 s0 s3 1", rules());
	}

	private static String rules() {
		return BeadGameApp.userCount + " " + BeadGameApp.cpuCount + " " + BeadGameApp.lowerPieceImage + " " + BeadGameApp.upperPieceImage
				+ " " + BeadGameApp.colorNumber;
	}
}
