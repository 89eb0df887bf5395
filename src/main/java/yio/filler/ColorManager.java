package yio.filler;

import com.badlogic.gdx.graphics.Color;

import java.util.Random;

/**
 * The six square colours by id, in the order of the square images: 0 red, 1 green, 2 blue,
 * 3 cyan, 4 yellow, 5 gray.
 */
public class ColorManager {

	private static final Color[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.CYAN, Color.YELLOW, Color.GRAY};
	private static final Random random = new Random();


	public static int getRandomColorId() {
		return random.nextInt(COLORS.length);
	}


	public static Color getColorById(int colorId) {
		return COLORS[colorId];
	}
}
