package yio.filler.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

import yio.filler.YioGdxGame;

/**
 * Starts the game in an 800x480 window; Escape is the back key.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.width = 800;
		config.height = 480;
		final YioGdxGame game = new YioGdxGame();
		new LwjglApplication(game, config);
		// Key events are handed to the processor on the game's own thread.
		Gdx.input.setInputProcessor(new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
				if (keycode == Input.Keys.ESCAPE) game.onBackPressed();
				return false;
			}
		});
	}
}
