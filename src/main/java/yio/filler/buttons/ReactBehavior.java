/*
 * The action a button runs once for each accepted touch, given the menu model.
 */
package yio.filler.buttons;

import yio.filler.MenuModelSpringy;

public interface ReactBehavior {

	void reactAction(MenuModelSpringy menuModelSpringy);
	
}
