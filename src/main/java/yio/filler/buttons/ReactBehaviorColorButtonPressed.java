/*
 * Forwards a touch to the menu model's colorButtonAction, passing the owner first and the color id
 * second, both fixed at construction.
 */
package yio.filler.buttons;

import yio.filler.MenuModelSpringy;

public class ReactBehaviorColorButtonPressed implements ReactBehavior {

	public int colorId;
	public int belongsTo;
	
	public ReactBehaviorColorButtonPressed(int colorId, int belongsTo) {
		this.colorId = colorId;
		this.belongsTo = belongsTo;
	}
	
	
	@Override
	public void reactAction(MenuModelSpringy menuModelSpringy) {
		menuModelSpringy.colorButtonAction(belongsTo, colorId);
	}

}
