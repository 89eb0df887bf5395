package yio.filler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;

/**
 * Gives the game's texts by key, from data/strings.properties (or the file for the locale).
 */
public class LanguagesManager {

	private static LanguagesManager instance;
	private final I18NBundle bundle;


	private LanguagesManager() {
		bundle = I18NBundle.createBundle(Gdx.files.internal("data/strings"));
	}


	public static LanguagesManager getInstance() {
		if (instance == null) instance = new LanguagesManager();
		return instance;
	}


	public String getString(String key) {
		return bundle.get(key);
	}
}
