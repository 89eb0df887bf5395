/*
 * Ends the whole process at once through System.exit with status 0.
 */
package yio.filler.buttons;

import yio.filler.MenuModelSpringy;

public class ReactBehaviorExit implements ReactBehavior {


	@Override
	public void reactAction(MenuModelSpringy menuModelSpringy) {
		System.exit(0);
	}
	
}
