/*
 * Holds the game board, the particle pool, the background rectangles and a shared Random. generate
 * sizes and builds the board. Each move call first checks for a finished game, then lets the board
 * make its AI move. A finished game pauses play, clears the started flag and opens the end-game
 * menu with flags saying who won.
 */
package yio.filler;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ListIterator;
import java.util.Random;
import java.util.Vector;

public class PlanetarySystemModel {

	final Vector<Particle> particles;
	GameBoard gameBoard;
	TextureRegion gameBackground;
	Rect backgroundPosition;
	Rect beginBackgroundPosition;
    YioGdxGame yioGdxGame;
    private final Random random;
    private final MenuModelSpringy menuModelSpringy;
	
	public PlanetarySystemModel(MenuModelSpringy menuModelSpringy) {
		this.menuModelSpringy = menuModelSpringy;
        yioGdxGame = menuModelSpringy.getYioGdxGame();
		random = new Random();
		particles = new Vector<Particle>();
		backgroundPosition = new Rect();
		beginBackgroundPosition = new Rect();
		gameBoard = new GameBoard(menuModelSpringy);
	}

	public MenuModelSpringy getMenuModelSpringy() {
		return menuModelSpringy;
	}

	public YioGdxGame getYioGdxGame() {
		return yioGdxGame;
	}

	public void generate(int chosenMapSize, int chosenMapType) {
		int w = 0;
		int h = 0;
		
		// Unknown sizes fall back to the same board as the average size.
		switch (chosenMapSize) {
			default:
				w = 16;
				h = 10;
				break;
			case YioGdxGame.MAP_SIZE_LITTLE:
				w = 8;
				h = 5;
				break;
			case YioGdxGame.MAP_SIZE_AVERAGE:
				w = 16;
				h = 10;
				break;
			case YioGdxGame.MAP_SIZE_BIG:
				w = 24;
				h = 15;
				break;
		}
		
		// For example, the little size gives a 33x21 board, or 32x21 when symmetric. An unknown
		// map type only logs and leaves the board unchanged.
		if (chosenMapType == YioGdxGame.MAP_TYPE_USUAL)
		gameBoard.generate(4*w+1, 4*h+1);
		else if (chosenMapType == YioGdxGame.MAP_TYPE_SYMMETRIC)
		gameBoard.generateSymmetric(4*w, 4*h+1);
		else
		Log.d("strategy", "what the fuck, map type is corrupted");
	}
	
	private static final int MAX_PARTICLE_NUMBER = 300;
	
	/**
	 * Reuses the first hidden particle. If none is hidden, it adds a new one until more than 300
	 * exist, after which it hands out the first element, so the pool tops out at 301.
	 */
	Particle getNextAvailableParticle() {
		int size = particles.size();
		for (Particle p : particles) {
			if (p.isHidden()) return p;
		}
		
		Particle p;
		if (size > MAX_PARTICLE_NUMBER) { //if total particles number is too high, it can kill performance
			p = particles.firstElement(); 
		}else{
			p = new Particle();
			// A fresh list iterator sits at index 0, so new particles are inserted at the front.
			// The element reused when the pool is full is therefore the newest one.
			ListIterator<Particle> it = particles.listIterator();
			it.add(p);
		}
		return p;
	}
	
	public void move() {
		// The end check runs before the AI move, so a finished board gets its end-game menu before
		// any AI step runs.
		checkForGameEnd();
		gameBoard.checkForAiMove();
	}

	private void playerOneWon() {
		Log.d("strategy", "player 1 won");
		afterGameStandardThings();
		menuModelSpringy.createEndGameMenu(true, true);
	}

	private void playerTwoWon() {
		Log.d("strategy", "player 2 won");
		afterGameStandardThings();
		menuModelSpringy.createEndGameMenu(false, true);
	}

	private void afterGameStandardThings() {
		yioGdxGame.setGamePaused(true);
		yioGdxGame.gameStarted = false;
	}

	public void computerWon() {
		Log.d("strategy", "computer won");
		afterGameStandardThings();
		menuModelSpringy.createEndGameMenu(false, false);
	}

	/**
	 * A winner of 1 means player one. Any other winner counts as player two in a multiplayer game
	 * and as the computer otherwise.
	 */
	private void checkForGameEnd() {
		if (gameBoard.checkForGameEnd()) {
			if (gameBoard.winner == 1){
                playerOneWon();
            }else if (gameBoard.multiPlayerGame){
                playerTwoWon();
            }else{
                computerWon();
            }
		}
	}
	
	private void moveParticles() {
		for (Particle particle : particles) {
			particle.move();
		}
	}

	public Random getRandom() {
		return random;
	}

}
