/*
 * Switches the game's map type, updates the change buttons' text, then calls
 * disposeButtonTextureByIdAndCrop for button id 19.
 */
package yio.filler.buttons;

import yio.filler.MenuModelSpringy;

public class ReactBehaviorChangeMapType implements ReactBehavior {
	
	@Override
	public void reactAction(MenuModelSpringy menuModelSpringy) {
		menuModelSpringy.getYioGdxGame().switchMapType();
		menuModelSpringy.updateChangeButtonsText();
		menuModelSpringy.disposeButtonTextureByIdAndCrop(19);
	}

}
