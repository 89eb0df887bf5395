/*
 * Does nothing on touch; every button uses it until it is given another behavior.
 */
package yio.filler.buttons;

import yio.filler.MenuModelSpringy;

public class ReactBehaviorNone implements ReactBehavior {
	
	@Override
	public void reactAction(MenuModelSpringy menuModelSpringy) {
		
	}

}
