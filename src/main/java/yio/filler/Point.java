package yio.filler;

/**
 * A cell of the board, by column x and row y.
 */
public class Point {

	int x, y;


	public Point() {
	}


	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
