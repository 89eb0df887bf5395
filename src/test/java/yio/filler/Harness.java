package yio.filler;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessFiles;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

import yio.filler.buttons.MenuButtonSpringy;

/**
 * The game wired as YioGdxGame.create() wires it, on an 800x480 screen, with doubles for the
 * renderers alone. A player presses buttons at their places and sees the buttons that stand.
 */
class Harness {

	final YioGdxGame game = new YioGdxGame();
	final MenuModelSpringy menu;
	final GameBoard board;

	Harness() throws Exception {
		Gdx.graphics = mock(Graphics.class);
		when(Gdx.graphics.getWidth()).thenReturn(800);
		when(Gdx.graphics.getHeight()).thenReturn(480);
		Gdx.files = new HeadlessFiles();
		YioGdxGame.languagesManager = LanguagesManager.getInstance();
		game.menuModelSpringy = menu = new MenuModelSpringy(game);
		game.menuViewGdxSpringy = mock(MenuViewGdxSpringy.class);
		game.planetarySystemModel = new PlanetarySystemModel(menu);
		board = game.planetarySystemModel.gameBoard;
		PlanetarySystemViewGdx view = mock(PlanetarySystemViewGdx.class);
		GameBoardView boardView = mock(GameBoardView.class);
		view.gameBoardView = boardView;
		boardView.squareSize = 432f / 21;
		boardView.firstRadiusFactor = new FactorModelSpringy();
		boardView.firstRadiusFactor.settingsNoGravity();
		when(view.getGameBoardView()).thenReturn(boardView);
		when(view.getFactorModelZoom()).thenReturn(new FactorModelSpringy());
		when(view.coversAllScreen()).thenReturn(true);
		game.planetarySystemView = view;
		// the menus that render() builds on its first frames
		Method cacheMenus = YioGdxGame.class.getDeclaredMethod("cacheMenus");
		cacheMenus.setAccessible(true);
		cacheMenus.invoke(game);
		settle();
	}

	static String text(String key) {
		return LanguagesManager.getInstance().getString(key);
	}

	/** Frames run until no button moves. */
	void settle() {
		int frames = 0;
		do game.move(); while (moving() && ++frames < 2000);
	}

	private boolean moving() {
		for (MenuButtonSpringy button : menu.menuButtons) if (button.isOnTheWayToFinish()) return true;
		return false;
	}

	/** Waits out the button's press cooldown, then presses its middle. */
	void press(int id) throws InterruptedException {
		MenuButtonSpringy button = menu.getButtonById(id);
		while (button.isPressed()) {
			Thread.sleep(20);
			game.move();
		}
		Rect p = button.getPosition();
		assertTrue(menu.react(p.x + p.width / 2, p.y + p.height / 2), "button " + id + " takes the press");
		settle();
	}

	/** Visible buttons by id, with their first lines. */
	Map<Integer, String> visible() {
		Map<Integer, String> res = new TreeMap<>();
		for (MenuButtonSpringy button : menu.menuButtons) if (button.isVisible()) res.put(button.getId(), button.getTitle());
		return res;
	}

	Rect position(int id) {
		return menu.getButtonById(id).getPosition();
	}

	boolean paused() throws Exception {
		Field field = YioGdxGame.class.getDeclaredField("gamePaused");
		field.setAccessible(true);
		return field.getBoolean(game);
	}

	/** The colours that neither player holds, ascending. */
	int[] free() {
		return java.util.stream.IntStream.range(0, 6).filter(c -> c != board.getFirstColorId() && c != board.getSecondColorId()).toArray();
	}

	/** Free squares touching player one's area take colour one, those touching two's colour two, the rest rest. */
	void paint(int one, int two, int rest) {
		for (Square[] column : board.field) for (Square square : column) {
			if (square.captureStatus != 0) continue;
			square.colorId = touches(square, 1) ? one : touches(square, 2) ? two : rest;
		}
	}

	int count(int colorId) {
		int res = 0;
		for (Square[] column : board.field) for (Square square : column) if (square.captureStatus == 0 && square.colorId == colorId) res++;
		return res;
	}

	private boolean touches(Square square, int player) {
		int[][] steps = {{0, -1}, {1, 0}, {0, 1}, {-1, 0}};
		for (int[] step : steps) {
			int x = square.x + step[0], y = square.y + step[1];
			if (x >= 0 && y >= 0 && x < board.width && y < board.height && board.field[x][y].captureStatus == player) return true;
		}
		return false;
	}
}
