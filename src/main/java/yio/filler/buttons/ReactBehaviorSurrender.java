/*
 * Ends the match by telling the planetary system model that the computer won.
 */
package yio.filler.buttons;

import yio.filler.MenuModelSpringy;

public class ReactBehaviorSurrender implements ReactBehavior {

	@Override
	public void reactAction(MenuModelSpringy menuModelSpringy) {
		menuModelSpringy.getYioGdxGame().getPlanetarySystemModel().computerWon();
	}
	
}
