/*
 * Switches the game's map size, updates the change buttons' text, then calls
 * disposeButtonTextureByIdAndCrop for button id 18.
 */
package yio.filler.buttons;

import yio.filler.MenuModelSpringy;

public class ReactBehaviorChangeMapSize implements ReactBehavior {
	
	@Override
	public void reactAction(MenuModelSpringy menuModelSpringy) {
		menuModelSpringy.getYioGdxGame().switchMapSize();
		menuModelSpringy.updateChangeButtonsText();
		menuModelSpringy.disposeButtonTextureByIdAndCrop(18);
	}

}
