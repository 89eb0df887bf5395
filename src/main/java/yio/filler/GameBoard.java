/*
 * Keeps a grid of colored squares for a two-player flood-fill game, where player one starts at
 * corner (0, height-1) and player two at (width-1, 0). generate and generateSymmetric fill the
 * grid with random colors and random same-color clusters, then color both corners. They then grow
 * each player's area outward from its corner with spreadCapturedArea. setFirstColorId and
 * setSecondColorId recolor an area, and spreadCapturedArea regrows it from the corner. Each
 * square's captureStatus must match the player vectors, because the flood fills read status to
 * decide which squares are free.
 */
package yio.filler;

import java.util.Random;
import java.util.Vector;

public class GameBoard {
	
	public static final int DIRECTION_UP = 0;
	public static final int DIRECTION_RIGHT = 1;
	public static final int DIRECTION_DOWN = 2;
	public static final int DIRECTION_LEFT = 3;
	
	int width;
	int height;
	Square[][] field;
	Random random;
	Vector<Square> firstPlayerSquares;
	Vector<Square> secondPlayerSquares;
	/**
	 * Hold each player's squares as they were at the last syncOldSquares call, while the live
	 * vectors change.
	 */
	Vector<Square> oldFirstPlayerSquares;
	Vector<Square> oldSecondPlayerSquares;
	int winner;
	MenuModelSpringy menuModelSpringy;
	boolean multiPlayerGame;
	int currentPlayerTurn;
	
	
	public GameBoard(MenuModelSpringy menuModelSpringy)
	{
		this.menuModelSpringy = menuModelSpringy;
		random = new Random();
		width = 0;
		height = 0;
		firstPlayerSquares = new Vector<Square>();
		secondPlayerSquares = new Vector<Square>();
		oldFirstPlayerSquares = new Vector<Square>();
		oldSecondPlayerSquares = new Vector<Square>();
	}
	
	
	void syncOldSquares()
	{
		oldFirstPlayerSquares.clear();
		oldSecondPlayerSquares.clear();
		for (Square square : firstPlayerSquares) {
			oldFirstPlayerSquares.add(square);
		}
		for (Square square : secondPlayerSquares) {
			oldSecondPlayerSquares.add(square);
		}
	}
	
	
	void generate(int _width, int _height)
	{
		width = _width;
		height = _height;
		
		// Empties the player vectors before the grid is replaced, so the spreads below do not
		// release squares recorded from the previous board.
		beforeGamePrepare();
		
		field = new Square[width][height];
		// fill field with random colors
		for (int i=0; i<width; i++)
			for (int j=0; j<height; j++)
			{
				field[i][j] = new Square();
				field[i][j].colorId = ColorManager.getRandomColorId();
				field[i][j].captureStatus = Square.PLAYER_NONE;
				field[i][j].hasBeenDrawn = false;
				field[i][j].x = i;
				field[i][j].y = j;
			}
		// add clusters of same color
		for (int i=0; i<width-4; i+=4)
			for (int j=0; j<height-4; j+=4)
			{
				// Cluster seeds are spaced 4 apart, each shifted 0 to 3 on both axes; with width
				// 20 the seed columns fall between 0 and 15.
				generateCongestion(i+random.nextInt(4), j+random.nextInt(4), 10, ColorManager.getRandomColorId());
			}
		
		// Corner coloring has to follow the random fill and the clusters, or they would paint over
		// it. The two spreads then claim every square joined to a corner through its color.
		generatePlayerCorners();
		spreadCapturedArea(0, height-1);
		spreadCapturedArea(width-1, 0);
		syncOldSquares();
	}
	
	
	void generateSymmetric(int _width, int _height)
	{
		width = _width;
		height = _height;
		
		beforeGamePrepare();
		
		field = new Square[width][height];
		// fill field with random colors
		for (int i=0; i<width; i++)
			for (int j=0; j<height; j++)
			{
				field[i][j] = new Square();
				field[i][j].colorId = ColorManager.getRandomColorId();
				field[i][j].captureStatus = Square.PLAYER_NONE;
				field[i][j].hasBeenDrawn = false;
				field[i][j].x = i;
				field[i][j].y = j;
			}
		// add clusters of same color
		for (int i=0; i<width-4; i+=4)
			for (int j=0; j<height-4; j+=4)
			{
				generateCongestion(i+random.nextInt(4), j+random.nextInt(4), 10, ColorManager.getRandomColorId());
			}
		makeFieldSymmetric();
		
		generatePlayerCorners();
		spreadCapturedArea(0, height-1);
		spreadCapturedArea(width-1, 0);
		syncOldSquares();
	}
	
	
	/**
	 * Point-mirrors the left half through the center. On a 10x10 grid, square (0,0) with color 2
	 * sets (9,9) to color 3. For ids 0 to 5 the two squares of a pair never share a color, because
	 * 5 - c equals c for no integer.
	 */
	private void makeFieldSymmetric() {
		for (int i=0; i<width/2; i++)
			for (int j=0; j<height; j++)
				field[width-i-1][height-j-1].colorId = 5 - field[i][j].colorId;
	}
	
	
	private void beforeGamePrepare()
	{
		currentPlayerTurn = 1;
		firstPlayerSquares.clear();
		secondPlayerSquares.clear();
	}
	
	
	void setFirstColorId(int i_colorId)
	{
		for (Square square : firstPlayerSquares)
			field[square.x][square.y].colorId = i_colorId;
	}
	
	
	void setSecondColorId(int i_colorId)
	{
		for (Square square : secondPlayerSquares)
			field[square.x][square.y].colorId = i_colorId;
	}
	
	
	/**
	 * Returns the largest YioGdxGame.distance from (x, y) to any square in the vector, or 0 when
	 * the vector is empty.
	 */
	float getMaximumDistance(Vector<Square> cellVector, int x, int y)
	{
		float value;
		if (cellVector.size() == 0) 
			value = 0;
		else {
			value = (float) YioGdxGame.distance(x, y, cellVector.firstElement().x, cellVector.firstElement().y);
			for (Square cell : cellVector)
			{
				float distance = (float) YioGdxGame.distance(x, y, cell.x, cell.y);
				if (distance > value)
					value = distance;
			}
		}		
		return value;
	}	
	
	
	/**
	 * Regrows one player's area as a flood fill from (x, y), taking the owner and color from that
	 * square. Any owner other than PLAYER_ONE selects player two's vector. All squares the player
	 * held are released to PLAYER_NONE, then every square reached through same-colored, unowned
	 * edge neighbours is marked and collected.
	 */
	void spreadCapturedArea(int x, int y)
	{
		int colorId = field[x][y].colorId;
		int who = field[x][y].captureStatus;
		Vector<Square> currentPoints = new Vector<Square>();
		Vector<Square> playerSquares;
		
		// get vector of needed player
		if (who == Square.PLAYER_ONE)
			playerSquares = firstPlayerSquares;
		else
			playerSquares = secondPlayerSquares; 
		
		// clean vector of needed player
		for(Square square : playerSquares)
			field[square.x][square.y].captureStatus = Square.PLAYER_NONE;
		playerSquares.clear();
		
		currentPoints.add(field[x][y]);
		// The release loop just cleared the start square, so it is marked again; otherwise a
		// same-colored neighbour would queue it a second time.
		field[x][y].captureStatus = who;
		while (currentPoints.size()>0)
		{
			// Squares are taken from the end and new ones inserted at index 0, so the vector works
			// as a first-in, first-out queue. Marking a square when it is queued keeps any square
			// from being queued twice.
			Square currentSquare = currentPoints.get(currentPoints.size()-1);
			x = currentSquare.x;
			y = currentSquare.y;
			
			// save this square in _players_ vector
			playerSquares.add(currentSquare);
			
			// consider neighbour on the <up> side
			if (getNeighbourColorId(currentSquare.x, currentSquare.y, DIRECTION_UP) == colorId && 
					getNeighbourStatus(currentSquare.x, currentSquare.y, DIRECTION_UP) == Square.PLAYER_NONE) {
				// Off-grid neighbours report color -1, which matches no color, so this index is
				// reached only for squares inside the grid.
				currentPoints.add(0, field[x][y-1]);
				field[x][y-1].captureStatus = who;
			}
				
			// consider neighbour on the <right> side
			if (getNeighbourColorId(currentSquare.x, currentSquare.y, DIRECTION_RIGHT) == colorId && 
					getNeighbourStatus(currentSquare.x, currentSquare.y, DIRECTION_RIGHT) == Square.PLAYER_NONE) {
				currentPoints.add(0, field[x+1][y]);
				field[x+1][y].captureStatus = who;
			}	
			
			// consider neighbour on the <down> side
			if (getNeighbourColorId(currentSquare.x, currentSquare.y, DIRECTION_DOWN) == colorId && 
					getNeighbourStatus(currentSquare.x, currentSquare.y, DIRECTION_DOWN) == Square.PLAYER_NONE) {
				currentPoints.add(0, field[x][y+1]);
				field[x][y+1].captureStatus = who;
			}
				
			// consider neighbour on the <left> side
			if (getNeighbourColorId(currentSquare.x, currentSquare.y, DIRECTION_LEFT) == colorId && 
					getNeighbourStatus(currentSquare.x, currentSquare.y, DIRECTION_LEFT) == Square.PLAYER_NONE) {
				currentPoints.add(0, field[x-1][y]);
				field[x-1][y].captureStatus = who;
			}
			
			// remove this square from _currentPoints_ vector
			currentPoints.remove(currentSquare);
		}
	}

	
	/**
	 * Paints a random walk that visits at most congestionSize + 1 squares; a step past an edge is
	 * clamped and repaints the edge square instead.
	 */
	private void generateCongestion(int x, int y, int congestionSize, int color)
	{
		field[x][y].colorId = color;
		int way;
		
		for (int i=0; i<congestionSize; i++)
		{
			way = random.nextInt(4);
			switch(way)
			{
			case 0:
				x++;
				if (x>width-1) x = width-1;
				break;
			case 1:
				x--;
				if (x<0) x=0;
				break;
			case 2:
				y++;
				if (y>height-1) y = height-1;
				break;
			case 3:
				y--;
				if (y<0) y=0;
				break;
			}
			field[x][y].colorId = color;
		}
	}
	
	
	private void setSquareColorIdByCaptureStatus(int x, int y, int captureStatus)
	{
		switch(captureStatus)
		{
		case Square.PLAYER_ONE:
			field[x][y].colorId = getFirstColorId();
			break;
		case Square.PLAYER_TWO:
			field[x][y].colorId = getSecondColorId();
			break;
		default:
			break;
		}
	}
	
	
	int getFirstColorId()
	{
		return field[0][height-1].colorId;
	}
	
	
	int getSecondColorId()
	{
		return field[width-1][0].colorId;
	}
	
	
	private void generatePlayerCorners()
	{
		// set different colors for players
		field[0][height-1].colorId = ColorManager.getRandomColorId();
		field[width-1][0].colorId = 5 - getFirstColorId();
		
		// captureStatus
		field[0][height-1].captureStatus = Square.PLAYER_ONE;
		setSquareColorIdByCaptureStatus(0, height-1, Square.PLAYER_ONE);
		setSquareColorIdByCaptureStatus(0, height-2, Square.PLAYER_ONE);
		setSquareColorIdByCaptureStatus(0, height-3, Square.PLAYER_ONE);
		setSquareColorIdByCaptureStatus(1, height-1, Square.PLAYER_ONE);
		setSquareColorIdByCaptureStatus(1, height-2, Square.PLAYER_ONE);
		setSquareColorIdByCaptureStatus(2, height-1, Square.PLAYER_ONE);
		
		// captureStatus
		field[width-1][0].captureStatus = Square.PLAYER_TWO;
		setSquareColorIdByCaptureStatus(width-1, 0, Square.PLAYER_TWO);
		setSquareColorIdByCaptureStatus(width-2, 0, Square.PLAYER_TWO);
		setSquareColorIdByCaptureStatus(width-3, 0, Square.PLAYER_TWO);
		setSquareColorIdByCaptureStatus(width-1, 1, Square.PLAYER_TWO);
		setSquareColorIdByCaptureStatus(width-2, 1, Square.PLAYER_TWO);
		setSquareColorIdByCaptureStatus(width-1, 2, Square.PLAYER_TWO);
	}
	
	
	/**
	 * In a single-player game, the computer plays for player two from its corner once it is that
	 * player's turn and the board animation's radius factor has settled.
	 */
	void checkForAiMove()
	{
		if (!multiPlayerGame && currentPlayerTurn == 2 && menuModelSpringy.getYioGdxGame()
				.getPlanetarySystemView().gameBoardView.firstRadiusFactor.isAtTheEnd())
		{
			menuModelSpringy.colorButtonAction(2, findBestProfitableColorId(width-1, 0));
		}
	}


	/**
	 * Tries ids 0 to 5 except both players' current colors and keeps the first one with the
	 * highest gain. If no color gains anything, bestColorId stays 0. When 0 is a player's color,
	 * random ids are drawn until one matches neither player.
	 */
	private int findBestProfitableColorId(int x, int y) {
		int maxProfit = 0;
		int bestColorId = 0;
		int profit;
		
		for (int i=0; i<6; i++)
		{
			if (i == getFirstColorId() || i == getSecondColorId()) continue;
			profit = getProfitFromChoosingColor(x, y, i);
			if (profit > maxProfit) 
			{
				maxProfit = profit;
				bestColorId = i;
			}
		}
		while (bestColorId == getFirstColorId() || bestColorId == getSecondColorId())
		{
			bestColorId = ColorManager.getRandomColorId();
		}
		
		return bestColorId;
	}
	
	
	/**
	 * The game ends when one player holds more than half of the squares. A 10x10 board needs 51;
	 * on a 9x9 board the integer 81/2 = 40, so 41 suffice. winner is set only when the result is
	 * true.
	 */
	boolean checkForGameEnd()
	{
		boolean result = true;
		// some player is a winner
		if (firstPlayerSquares.size() > (width*height)/2)
			winner = 1;
		else if (secondPlayerSquares.size() > (width*height)/2)
			winner = 2;
		// game continues
		else
			result = false;
		
		return result;
	}
	
	
	/**
	 * Walks breadth-first from (x, y) through squares owned by the same player or colored
	 * i_colorId, and counts the visited squares of that color. Visited squares stay in the vector,
	 * and contains scans it, so the cost grows with the square of the region's size.
	 */
	private int getProfitFromChoosingColor(int x, int y, int i_colorId) {
		int capturedCells = 0;
		int who = field[x][y].captureStatus;
		Vector<Square> currentPoints = new Vector<Square>();
		int currentIndex = 0;
		
		currentPoints.add(field[x][y]);
		while (currentIndex<currentPoints.size())
		{
			Square currentCell = currentPoints.get(currentIndex);
			x = currentCell.x;
			y = currentCell.y;
			if (currentCell.colorId == i_colorId) capturedCells++;
			// consider neighbour on the <up> side
			if ((getNeighbourColorId(currentCell.x, currentCell.y, DIRECTION_UP) == i_colorId ||
					getNeighbourStatus(currentCell.x, currentCell.y, DIRECTION_UP) == who) &&
					!currentPoints.contains(field[x][y-1]))
				currentPoints.add(field[x][y-1]);
			
			// consider neighbour on the <right> side
			if ((getNeighbourColorId(currentCell.x, currentCell.y, DIRECTION_RIGHT) == i_colorId ||
					getNeighbourStatus(currentCell.x, currentCell.y, DIRECTION_RIGHT) == who) && 
					!currentPoints.contains(field[x+1][y]))
				currentPoints.add(field[x+1][y]);	
			
			// consider neighbour on the <down> side
			if ((getNeighbourColorId(currentCell.x, currentCell.y, DIRECTION_DOWN) == i_colorId ||
					getNeighbourStatus(currentCell.x, currentCell.y, DIRECTION_DOWN) == who) &&
					!currentPoints.contains(field[x][y+1]))
				currentPoints.add(field[x][y+1]);
				
			// consider neighbour on the <left> side
			if ((getNeighbourColorId(currentCell.x, currentCell.y, DIRECTION_LEFT) == i_colorId ||
					getNeighbourStatus(currentCell.x, currentCell.y, DIRECTION_LEFT) == who) &&
					!currentPoints.contains(field[x-1][y]))
				currentPoints.add(field[x-1][y]);
			
			currentIndex++;
		}
		
		return capturedCells;
	}
	

	
	/**
	 * Off-grid coordinates report true, so the area outside the board counts as already drawn.
	 */
	boolean hasBeenDrawnSquare(int x, int y)
	{
		if (x < 0 || y < 0 || x >= width || y >= height) return true;
		return field[x][y].hasBeenDrawn;
	}
	
	
	private int getNeighbourStatus(int x, int y, int direction)
	{
		int neighbourStatus = -1;
		
		switch(direction){
		case DIRECTION_UP:
			if (y == 0) break;
			neighbourStatus = field[x][y-1].captureStatus;
			break;
			
		case DIRECTION_RIGHT:
			if (x == width-1) break;
			neighbourStatus = field[x+1][y].captureStatus;
			break;
			
		case DIRECTION_DOWN:
			if (y == height-1) break;
			neighbourStatus = field[x][y+1].captureStatus;
			break;
			
		case DIRECTION_LEFT:
			if (x == 0) break;
			neighbourStatus = field[x-1][y].captureStatus;
			break;
		}
		
		return neighbourStatus;
	}
	
	
	/**
	 * Returns -1 for an off-grid neighbour or an unknown direction, as getNeighbourStatus does, so
	 * color comparisons fail at the edges.
	 */
	int getNeighbourColorId(int x, int y, int direction)
	{
		int neighbourColorId = -1;
		
		switch(direction){
		case DIRECTION_UP:
			if (y == 0) break;
			neighbourColorId = field[x][y-1].colorId;
			break;
			
		case DIRECTION_RIGHT:
			if (x == width-1) break;
			neighbourColorId = field[x+1][y].colorId;
			break;
			
		case DIRECTION_DOWN :
			if (y == height-1) break;
			neighbourColorId = field[x][y+1].colorId;
			break;
			
		case DIRECTION_LEFT:
			if (x == 0) break;
			neighbourColorId = field[x-1][y].colorId;
			break;
		}
		
		return neighbourColorId;
	}
	
	
	boolean hasNeighboursWithSameColor(int x, int y)
	{
		return (getNeighbourColorId(x, y, DIRECTION_UP) == field[x][y].colorId ||
				getNeighbourColorId(x, y, DIRECTION_RIGHT) == field[x][y].colorId ||
				getNeighbourColorId(x, y, DIRECTION_DOWN) == field[x][y].colorId ||
				getNeighbourColorId(x, y, DIRECTION_LEFT) == field[x][y].colorId);
	}
	
}
