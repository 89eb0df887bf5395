/*
 * Shows the gameplay overlay, unpauses, reveals the color buttons and turns costly board drawing
 * back on, undoing what the in-game menu behavior switched off.
 */
package yio.filler.buttons;

import yio.filler.MenuModelSpringy;

public class ReactBehaviorResumeGame implements ReactBehavior {


	@Override
	public void reactAction(MenuModelSpringy menuModelSpringy) {
		menuModelSpringy.createGameplayOverlay();
		menuModelSpringy.getYioGdxGame().setGamePaused(false);
		menuModelSpringy.revealColorButtons();
		menuModelSpringy.getYioGdxGame().getPlanetarySystemView().getGameBoardView().setDrawCostlyStuff(true);
	}
	
}
