/*
 * Asks the menu model to build the info message; nothing else is changed.
 */
package yio.filler.buttons;

import yio.filler.MenuModelSpringy;

public class ReactBehaviorCreateInfoMessage implements ReactBehavior {

	@Override
	public void reactAction(MenuModelSpringy menuModelSpringy) {
		menuModelSpringy.createInfoMessage();
	}
	
}
