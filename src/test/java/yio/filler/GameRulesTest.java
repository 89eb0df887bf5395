/*
 * Checks single rules directly on GameBoard, GameBoardOld, a MenuButtonSpringy and the string
 * bundle, below the level of menu presses. lay builds a board from digit rows and floods each
 * player's corner, and owned turns a player's square list into "x,y" strings. owned also asserts
 * that each listed square carries that player's captureStatus.
 */
package yio.filler;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import yio.filler.buttons.MenuButtonSpringy;

/**
 * The rules the jobs rest on. Boards are drawn as rows of colour ids, the top row first; player
 * one's corner is bottom-left, player two's top-right.
 */
class GameRulesTest {

	/** Lays the rows on the board and lets each player flood from its corner, as generate does. */
	static GameBoard lay(GameBoard board, String... rows) {
		// All rows must have the first row's length, or charAt throws. Row y = 0 is the top line
		// of text, so (0, height-1) is bottom-left.
		board.width = rows[0].length();
		board.height = rows.length;
		board.field = new Square[board.width][board.height];
		for (int x = 0; x < board.width; x++) for (int y = 0; y < board.height; y++) {
			Square square = board.field[x][y] = new Square();
			square.x = x;
			square.y = y;
			square.colorId = rows[y].charAt(x) - '0';
		}
		board.firstPlayerSquares.clear();
		board.secondPlayerSquares.clear();
		// Corners are marked before spreading so the flood has a seed.
		board.field[0][board.height - 1].captureStatus = 1;
		board.field[board.width - 1][0].captureStatus = 2;
		board.spreadCapturedArea(0, board.height - 1);
		board.spreadCapturedArea(board.width - 1, 0);
		return board;
	}

	static Set<String> owned(GameBoard board, int player) {
		Set<String> res = new TreeSet<>();
		for (Square square : player == 1 ? board.firstPlayerSquares : board.secondPlayerSquares) {
			assertEquals(player, square.captureStatus);
			res.add(square.x + "," + square.y);
		}
		return res;
	}

	@Test
	void spreadTakesTheConnectedSquaresOfTheSeedColourAndReleasesTheRest() {
		GameBoard board = lay(new GameBoard(null),
				"3302",
				"1012",
				"1131",
				"1311");
		// Seed (0,3) has colour 1. It reaches (0,2), which reaches (0,1) and (1,2), and all their
		// other neighbours are 0 or 3. Player two's seed (3,0) has colour 2 and reaches only
		// (3,1).
		assertEquals(Set.of("0,1", "0,2", "0,3", "1,2"), owned(board, 1), "not (1,1) of colour 0 nor the diagonal (2,1)");
		assertEquals(Set.of("3,0", "3,1"), owned(board, 2), "not (2,0), held by no one but of another colour");
		assertEquals(0, board.field[2][3].captureStatus, "touches player one's area only across a corner");

		// Recolouring (0,2) cuts the seed off from (0,1) and (1,2). The new spread keeps only
		// (0,3) and sets the cut-off squares back to 0.
		board.field[0][2].colorId = 5;
		board.spreadCapturedArea(0, 3);
		assertEquals(Set.of("0,3"), owned(board, 1));
		assertEquals(0, board.field[0][1].captureStatus);
		assertEquals(0, board.field[1][2].captureStatus);
	}

	@Test
	void moreThanHalfOfTheSquaresWins() {
		// The board has 4 x 5 = 20 squares, so a win needs 11.
		GameBoard board = new GameBoard(null);
		board.width = 4;
		board.height = 5;
		board.firstPlayerSquares.setSize(10);
		board.secondPlayerSquares.setSize(10);
		assertFalse(board.checkForGameEnd(), "half is not enough");
		board.firstPlayerSquares.setSize(11);
		assertTrue(board.checkForGameEnd());
		assertEquals(1, board.winner);
		board.firstPlayerSquares.setSize(9);
		board.secondPlayerSquares.setSize(11);
		assertTrue(board.checkForGameEnd());
		assertEquals(2, board.winner);
	}

	@Test
	void theComputerTakesTheMostProfitableFreeColour() throws Exception {
		Harness h = new Harness();
		GameBoard board = lay(h.board,
				"223110",
				"223445",
				"333445",
				"534555");
		board.currentPlayerTurn = 2;
		board.checkForAiMove();
		// Player one holds only (0,3), colour 5, and player two holds only (5,0), colour 0. Colour
		// 1 adds (4,0) and (3,0), giving 3 squares.
		assertEquals(1, board.getSecondColorId(), "five squares of 5 are player one's colour; 1 gains two");
		assertEquals(3, board.secondPlayerSquares.size());
		assertEquals(1, board.currentPlayerTurn);

		lay(board,
				"550",
				"555",
				"555");
		board.currentPlayerTurn = 2;
		board.checkForAiMove();
		int pick = board.getSecondColorId();
		assertTrue(pick != 0 && pick != 5, "no colour gains: a free one, not " + pick);
	}

	@Test
	void aPressOutOfTurnIsIgnored() throws Exception {
		Harness h = new Harness();
		h.press(3);
		h.press(17);
		int second = h.board.getSecondColorId();
		int squares = h.board.secondPlayerSquares.size();
		// Player two's colour button is pressed while it is player one's turn.
		h.menu.colorButtonAction(2, h.free()[0]);
		assertEquals(1, h.board.currentPlayerTurn);
		assertEquals(second, h.board.getSecondColorId());
		assertEquals(squares, h.board.secondPlayerSquares.size());
	}

	@Test
	void theOldBoardsComputerPlansOnACopyAndSkipsOwnedCongestions() throws Exception {
		// The Harness itself is dropped; its constructor leaves Gdx.graphics, Gdx.files and the
		// languages manager set.
		new Harness();
		YioGdxGame game = mock(YioGdxGame.class);
		GameBoardOld old = new GameBoardOld(game);
		// player one's corner holds 0; bands of 3, 1, 2, 4, 3, ... run outward from it
		for (int x = 0; x < old.width; x++) for (int y = 0; y < old.height; y++) {
			// band is the diagonal distance from the bottom-left corner. The corner is band 0, and
			// bands 1, 2, 3, 4 get 3, 1, 2, 4, repeating, so band 5 gets 3 again.
			int band = x + old.height - 1 - y;
			old.board[x][y] = band == 0 ? 0 : new int[] {3, 1, 2, 4}[(band - 1) % 4];
			old.area[x][y] = 0;
		}
		old.area[0][old.height - 1] = 1;
		old.makeSlowDecisionForPlayer(1);
		verify(game).colorPressed(3);
		assertEquals(0, old.board[0][old.height - 1], "the live board keeps its colours");

		old.congestions.clear();
		// The only congestion is (1, height-1), next to the corner, and it is marked as owned.
		old.congestions.add(new Point(1, old.height - 1));
		old.area[1][old.height - 1] = 1;
		old.makeDecisionForPlayer(1);
		assertNull(old.currentTarget, "the only congestion near the front is owned: a random move, not the corner (0, 0)");
	}

	@Test
	void aSymmetricBoardHoldsFiveMinusItsMirror() {
		GameBoard board = new GameBoard(null);
		board.generateSymmetric(32, 21);
		for (int x = 0; x < 32; x++) for (int y = 0; y < 21; y++)
			assertEquals(5 - board.field[x][y].colorId, board.field[31 - x][20 - y].colorId, x + "," + y);
		assertNotEquals(board.getFirstColorId(), board.getSecondColorId());
	}

	@Test
	void aButtonTakesPressesInsideItsBoundsOutsideItsCooldown() throws Exception {
		int[] presses = {0};
		MenuButtonSpringy button = new MenuButtonSpringy(null);
		button.setReactBehavior(menu -> presses[0]++);
		button.setStartPosition(100, 100, 50, 20);
		button.setEndPosition(100, 100, 50, 20);
		button.launch();
		// The button spans x 100 to 150 and y 100 to 120. Presses on any edge are rejected, so the
		// bounds are strict.
		assertFalse(button.react(100, 110) || button.react(150, 110) || button.react(125, 100) || button.react(125, 120), "edges miss");
		assertTrue(button.react(125, 110));
		assertFalse(button.react(125, 110), "cooling down");
		// After the 20 ms cooldown, a 40 ms wait and a move() let the next press through.
		button.setOutPressCooldown(20);
		Thread.sleep(40);
		button.move();
		assertTrue(button.react(125, 110));
		assertEquals(2, presses[0]);

		Thread.sleep(40);
		button.move();
		button.setIgnoreTouches(true);
		assertFalse(button.react(125, 110));
		assertEquals(2, presses[0]);
	}

	@Test
	void everyKeyTheCodeAsksForHasAText() throws Exception {
		new Harness();
		Pattern call = Pattern.compile("getString\\(\"(\\w+)\"\\)");
		Set<String> keys = new TreeSet<>();
		// The path is relative to the working directory, so the test must run from the project
		// root.
		try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
			for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
				Matcher m = call.matcher(Files.readString(file));
				while (m.find()) keys.add(m.group(1));
			}
		}
		assertEquals(24, keys.size());
		// assertDoesNotThrow wraps the lookup because I18NBundle.get throws
		// MissingResourceException for an absent key. The regex only finds calls with a literal
		// key.
		for (String key : keys) assertFalse(assertDoesNotThrow(() -> Harness.text(key), key).isEmpty(), key);
	}
}
