/*
 * Plays the game through a Harness on an 800x480 screen: each test presses buttons by id at their
 * middles and compares the visible buttons, as a map from id to first title line, with the
 * expected map from a helper. Every test starts from a new Harness, so from the main menu, and
 * reaches play by pressing 3 (settings), then 13 (single player) or 17 (multi player). Before a
 * move, h.paint recolours the free squares so that the squares a colour captures can be counted in
 * advance with h.count.
 */
package yio.filler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static yio.filler.Harness.text;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * One test for each job of shared/JOBS.md, played through the menu's buttons. Exit ends the JVM
 * and is checked by use.
 */
class GameJobsTest {

	Harness h;
	GameBoard board;

	/**
	 * Runs before every test, so no test sees another's screen or board.
	 */
	@BeforeEach
	void start() throws Exception {
		h = new Harness();
		board = h.board;
	}

	private Map<Integer, String> mainMenu() {
		// Button 3 (play) has an empty title, and 6 is the caption.
		return Map.of(3, "", 4, text("main_menu_info"), 5, text("main_menu_exit"), 6, text("main_menu_something"));
	}

	private Map<Integer, String> settings() {
		return Map.of(13, text("game_settings_single_player"), 15, text("game_settings_main_menu"), 16, text("game_settings_map_size"),
				17, text("game_settings_multi_player"), 18, text("game_settings_map_size_little"), 19, text("game_settings_map_type_usual"));
	}

	private Map<Integer, String> inGameMenu() {
		return Map.of(9, text("in_game_menu_resume"), 10, text("in_game_menu_new_game"), 11, text("in_game_menu_surrender"), 12, text("in_game_menu_main_menu"));
	}

	/** The pause button and a colour button, titled " ", for each free colour on the given sides. */
	private Map<Integer, String> gameplay(boolean left, boolean right) {
		// Copied into a TreeMap because Map.of is immutable and colour buttons are added below.
		Map<Integer, String> res = new TreeMap<>(Map.of(7, text("pause")));
		for (int c : h.free()) {
			// Player one's colour buttons are 20 + colour and player two's are 30 + colour. For
			// example, if the players hold 0 and 3, the free colours 1, 2, 4 and 5 give 21, 22,
			// 24, 25 on the left and 31, 32, 34, 35 on the right.
			if (left) res.put(20 + c, " ");
			if (right) res.put(30 + c, " ");
		}
		return res;
	}

	private Map<Integer, String> endGame(String winnerKey) {
		return Map.of(47, text(winnerKey), 48, text("end_game_ok"), 50, text("main_menu_exit"));
	}

	@Test
	void startShowsTheMainMenu() {
		assertEquals(mainMenu(), h.visible());
		Rect play = h.position(3), info = h.position(4), exit = h.position(5), caption = h.position(6);
		// The play button's centre must be within 1 pixel of the screen centre, (400, 240).
		assertEquals(400, play.x + play.width / 2, 1);
		assertEquals(240, play.y + play.height / 2, 1);
		assertTrue(info.x < 10 && info.y < 10, "Info stands top-left");
		assertTrue(exit.x + exit.width > 790 && exit.y < 10, "Exit stands top-right");
		assertTrue(caption.x < 10 && caption.y + caption.height > 470, "the caption stands bottom-left");
	}

	@Test
	void infoShowsTheRulesAndBackReturns() throws Exception {
		h.press(4);
		List<String> lines = Arrays.asList(text("info_array").split("#"));
		assertEquals(Map.of(1, lines.get(0), 2, text("info_back")), h.visible());
		// The title is only the first '#'-separated line, while getText holds every line.
		assertEquals(lines, h.menu.getButtonById(1).getText());
		h.press(2);
		assertEquals(mainMenu(), h.visible());
	}

	@Test
	void playOpensTheSettingsAndMainMenuReturns() throws Exception {
		h.press(3);
		assertEquals(settings(), h.visible());
		h.press(15);
		assertEquals(mainMenu(), h.visible());
		h.press(3);
		// This is checked after leaving and reopening the settings, so the label's four lines are
		// the same on a second visit.
		assertEquals(List.of(text("game_settings_map_size"), "", text("game_settings_map_type"), ""), h.menu.getButtonById(16).getText());
	}

	@Test
	void mapSizeCyclesAndSizesTheBoard() throws Exception {
		String[] names = {"little", "average", "big"};
		int[][] sizes = {{33, 21}, {65, 41}, {97, 61}};
		h.press(3);
		for (int i = 0; i < 3; i++) {
			assertEquals(text("game_settings_map_size_" + names[i]), h.visible().get(18));
			h.press(13);
			assertEquals(sizes[i][0], board.width);
			assertEquals(sizes[i][1], board.height);
			// Pause, then New game, leads back to the settings, where 18 advances the size for the
			// next round.
			h.press(7);
			h.press(10);
			h.press(18);
		}
		assertEquals(text("game_settings_map_size_little"), h.visible().get(18));
	}

	@Test
	void mapTypeCyclesAndMirrorsTheBoard() throws Exception {
		h.press(3);
		h.press(19);
		assertEquals(text("game_settings_map_type_symmetric"), h.visible().get(19));
		h.press(13);
		// The symmetric little board is 32 wide, not 33. The mirror of (3,4) is (31-3, 20-4) =
		// (28,16), and mirrored colours add up to 5.
		assertEquals(32, board.width);
		assertEquals(21, board.height);
		assertEquals(5 - board.field[3][4].colorId, board.field[28][16].colorId);
		h.press(7);
		h.press(10);
		h.press(19);
		assertEquals(text("game_settings_map_type_usual"), h.visible().get(19));
	}

	@Test
	void singlePlayerMoveCapturesAndTheComputerAnswers() throws Exception {
		h.press(3);
		h.press(13);
		assertEquals(gameplay(true, true), h.visible());
		for (int c : h.free()) {
			assertEquals(0, h.position(20 + c).x, 0.01);
			assertEquals(800, h.position(30 + c).x + h.position(30 + c).width, 0.01);
		}
		int[] free = h.free();
		// Free squares bordering player one take free[0], those bordering player two take free[1],
		// and all others take free[2]. So pressing free[0] gains exactly count(free[0]), and the
		// computer's best answer is free[1].
		h.paint(free[0], free[1], free[2]);
		int one = board.firstPlayerSquares.size() + h.count(free[0]);
		int two = board.secondPlayerSquares.size() + h.count(free[1]);
		h.press(20 + free[0]);
		assertEquals(free[0], board.getFirstColorId());
		assertEquals(one, board.firstPlayerSquares.size());
		assertEquals(free[1], board.getSecondColorId(), "the computer takes the colour that gains most");
		assertEquals(two, board.secondPlayerSquares.size());
		// After the computer answers, the turn is back with player one.
		assertEquals(1, board.currentPlayerTurn);
		assertEquals(gameplay(true, true), h.visible());
	}

	@Test
	void multiPlayerTurnsAlternateBetweenTheSides() throws Exception {
		h.press(3);
		h.press(17);
		assertEquals(gameplay(true, false), h.visible());
		int[] free = h.free();
		h.paint(free[0], free[1], free[2]);
		int one = board.firstPlayerSquares.size() + h.count(free[0]);
		int two = board.secondPlayerSquares.size() + h.count(free[1]);
		// (790, 440) lies on the right side, where player two's buttons stand. No button there
		// takes the press while player one is to move.
		assertFalse(h.menu.react(790, 440), "no button for player two on player one's turn");
		h.press(20 + free[0]);
		assertEquals(2, board.currentPlayerTurn);
		assertEquals(one, board.firstPlayerSquares.size());
		assertEquals(gameplay(false, true), h.visible());
		assertFalse(h.menu.react(10, 440), "no button for player one on player two's turn");
		h.press(30 + free[1]);
		assertEquals(1, board.currentPlayerTurn);
		assertEquals(two, board.secondPlayerSquares.size());
		assertEquals(free[1], board.getSecondColorId());
		assertEquals(gameplay(true, false), h.visible());
	}

	@Test
	void pauseResumesOrLeaves() throws Exception {
		h.press(3);
		h.press(13);
		h.press(7);
		assertEquals(inGameMenu(), h.visible());
		assertTrue(h.paused());
		h.press(9);
		assertEquals(gameplay(true, true), h.visible());
		assertFalse(h.paused());
		h.press(7);
		h.press(10);
		assertEquals(settings(), h.visible());
		assertFalse(h.game.gameStarted);
		h.press(13);
		h.press(7);
		h.press(12);
		assertEquals(mainMenu(), h.visible());
		assertFalse(h.game.gameStarted);
	}

	@Test
	void surrenderIsAWinForTheComputer() throws Exception {
		h.press(3);
		h.press(17);
		h.press(7);
		// Surrender in a two-player game also ends with the computer-won text.
		h.press(11);
		assertEquals(endGame("end_game_computer_won"), h.visible());
		assertFalse(h.game.gameStarted);
	}

	@Test
	void holdingMoreThanHalfEndsTheGame() throws Exception {
		h.press(3);
		h.press(17);
		int[] free = h.free();
		// Every free square takes free[0], so player one's press captures all of them, which is
		// more than half the board.
		h.paint(free[0], free[0], free[0]);
		h.press(20 + free[0]);
		assertEquals(endGame("end_game_player_one_won"), h.visible());
		assertTrue(h.paused());
		assertFalse(h.game.gameStarted);
		h.press(48);
		assertEquals(settings(), h.visible());

		h.press(17);
		free = h.free();
		h.paint(free[0], free[0], free[0]);
		// Player one's free[1] borders nothing and gains nothing. Player two then takes free[0]
		// and with it the whole free area.
		h.press(20 + free[1]);
		h.press(30 + free[0]);
		assertEquals(endGame("end_game_player_two_won"), h.visible());
		h.press(48);

		h.press(13);
		free = h.free();
		h.paint(free[0], free[0], free[0]);
		// The same trap in single player: the computer answers with free[0] and wins.
		h.press(20 + free[1]);
		assertEquals(endGame("end_game_computer_won"), h.visible());
	}

	@Test
	void backKeyOpensTheInGameMenuOnce() throws Exception {
		// From the main menu the back key leaves the visible buttons unchanged.
		h.game.onBackPressed();
		h.settle();
		assertEquals(mainMenu(), h.visible());
		h.press(3);
		h.press(13);
		h.game.onBackPressed();
		h.settle();
		assertEquals(inGameMenu(), h.visible());
		assertTrue(h.paused());
		h.game.onBackPressed();
		// A second back press while paused does not relaunch the menu's buttons.
		assertFalse(h.menu.getButtonById(9).isOnTheWayToFinish(), "the menu is not opened again");
		assertEquals(inGameMenu(), h.visible());
		assertTrue(h.paused());
	}
}
