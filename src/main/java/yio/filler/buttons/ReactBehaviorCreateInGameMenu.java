/*
 * Opens the in-game menu, pauses the game and turns off costly board drawing; the resume behavior
 * turns the last two back on.
 */
package yio.filler.buttons;

import yio.filler.MenuModelSpringy;

public class ReactBehaviorCreateInGameMenu implements ReactBehavior {

	@Override
	public void reactAction(MenuModelSpringy menuModelSpringy) {
		menuModelSpringy.createInGameMenu();
		menuModelSpringy.getYioGdxGame().setGamePaused(true);
		menuModelSpringy.getYioGdxGame().getPlanetarySystemView().getGameBoardView().setDrawCostlyStuff(false);
	}
	
}
