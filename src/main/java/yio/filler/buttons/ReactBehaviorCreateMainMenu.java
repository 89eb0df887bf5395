/*
 * Builds the main menu, minimizes the planetary view only when its zoom factor is above 0.99, and
 * marks the game as not started.
 */
package yio.filler.buttons;

import yio.filler.MenuModelSpringy;

public class ReactBehaviorCreateMainMenu implements ReactBehavior {

	@Override
	public void reactAction(MenuModelSpringy menuModelSpringy) {
		menuModelSpringy.createMainMenu();
		if (menuModelSpringy.getYioGdxGame().getPlanetarySystemView().getFactorModelZoom().getFactor() > 0.99) {
			menuModelSpringy.getYioGdxGame().getPlanetarySystemView().minimize();
		}
		menuModelSpringy.getYioGdxGame().gameStarted = false;
	}
	
}
