package app.menu;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import app.Harness;

class MainMenuScreenTest {

	@Test
	void startShowsTheMenuBars() {
		Harness game = new Harness(false);
		assertInstanceOf(MainMenuScreen.class, game.screen());
		assertNotNull(game.find("start"));
		assertNotNull(game.find("son"));
		assertNotNull(game.find("exit"));
	}
}
