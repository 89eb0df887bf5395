/*
 * Builds the new game settings menu, then takes the same steps as the main menu behavior: minimize
 * only above zoom 0.99 and clear gameStarted.
 */
package yio.filler.buttons;

import yio.filler.MenuModelSpringy;

public class ReactBehaviorCreateNewGameSettings implements ReactBehavior {

	@Override
	public void reactAction(MenuModelSpringy menuModelSpringy) {
		menuModelSpringy.createNewGameSettingsMenu();
		if (menuModelSpringy.getYioGdxGame().getPlanetarySystemView().getFactorModelZoom().getFactor() > 0.99) {
			menuModelSpringy.getYioGdxGame().getPlanetarySystemView().minimize();
		}
		menuModelSpringy.getYioGdxGame().gameStarted = false;
	}
	
}
