package yio.filler;

/**
 * A rectangle in screen coordinates: x, y is the corner, width and height the size.
 */
public class Rect {

	public float x, y, width, height;


	public Rect() {
	}


	public Rect(float x, float y, float width, float height) {
		set(x, y, width, height);
	}


	public void set(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
