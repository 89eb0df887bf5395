/*
 * Shows the gameplay overlay, unpauses, starts a new game with the isSingle flag fixed at
 * construction, maximizes the planetary view and reveals the color buttons, in that order.
 */
package yio.filler.buttons;

import yio.filler.MenuModelSpringy;

public class ReactBehaviorStartGame implements ReactBehavior {

	boolean isSingle;
	
	
	public ReactBehaviorStartGame(boolean isSingle) {
		this.isSingle = isSingle;
	}
	
	
	@Override
	public void reactAction(MenuModelSpringy menuModelSpringy) {
		menuModelSpringy.createGameplayOverlay();
		menuModelSpringy.getYioGdxGame().setGamePaused(false);
		menuModelSpringy.getYioGdxGame().startNewGame(isSingle);
		menuModelSpringy.getYioGdxGame().getPlanetarySystemView().maximize();
		menuModelSpringy.revealColorButtons();
	}
	
}
