package yio.filler;

/*
 * model of one square of field in game
 */

public class Square {
	
	/**
	 * PLAYER_NONE is 0, which is also the default of an unset int field.
	 */
	public static final int PLAYER_NONE = 0;
	public static final int PLAYER_ONE = 1;
	public static final int PLAYER_TWO = 2;

	int x, y;
	int colorId;
	int captureStatus;
	
	
	boolean hasBeenDrawn;


}
