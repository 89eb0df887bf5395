/*
 * Models one animated menu button: its rectangle, text lines, colors, optional texture and the
 * action run on touch. Each frame, move() advances a springy factor, interpolates the live
 * position from startPosition to endPosition and fades alpha, then snaps to the end when the
 * factor model reports it is finished. A launch method must set start and end before move() has
 * anything to animate. react() hit-tests the live rectangle, runs the ReactBehavior and locks
 * further presses until move() clears the lock.
 */
package yio.filler.buttons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ListIterator;
import java.util.Vector;

import yio.filler.FactorModelSpringy;
import yio.filler.MenuModelSpringy;
import yio.filler.Rect;

public class MenuButtonSpringy {

	private static final int TEXT_ALIGN_LEFT = 0;
	public static final int TEXT_ALIGN_CENTER = 1;

	private final FactorModelSpringy factorModelSpringy;
	/**
	 * position is the live rectangle used for drawing and hit tests. All three rects are final and
	 * only changed field by field, and setPosition copies values, so position never aliases the
	 * endpoints and the Rects returned by the getters stay live.
	 */
	private final Rect position;
	private final Rect startPosition;
	private final Rect endPosition;
	private final MenuModelSpringy menuModelSpringy;

	/**
	 * isPressed is set by react() and cleared by move() once more than outPressCooldown
	 * milliseconds have passed since lastTimePressed; while it is set, every touch is rejected.
	 */
	private boolean isPressed;
	private long lastTimePressed;
	private int outPressCooldown;
	private boolean isOnTheWayToFinish;
	private int textAlign;
	Rect originalPosition;
	private boolean boundsVisible;
	private Vector<String> text;
	int id;
	TextureRegion textureRegion;
	
	private boolean ignoreTouches;
	private int disposalMethod;
	private ReactBehavior reactBehavior;
	
	private Color backgroundColor;
	private Color textColor;
	float alpha;
	boolean alphaMovesUp;
	boolean isRounded;


	public MenuButtonSpringy(MenuModelSpringy menuModelSpringy) {
		this.menuModelSpringy = menuModelSpringy;
		position = new Rect();
		startPosition = new Rect();
		endPosition = new Rect();
		originalPosition = new Rect();
		factorModelSpringy = new FactorModelSpringy();
		text = new Vector<>();
		reactBehavior = new ReactBehaviorNone();
		// Color.GRAY and Color.BLACK are libGDX's shared static instances, and the getters return
		// them until a setter replaces them.
		backgroundColor = Color.GRAY;
		textColor = Color.BLACK;
		textureRegion = null;

		defaultValues();
	}


	/**
	 * Resets flags only: a 500 ms cooldown, left alignment, visible rounded bounds, full alpha and
	 * touches accepted. Positions, text, colors, texture, behavior and alphaMovesUp are kept.
	 */
	public void defaultValues() {
		setOutPressCooldown(500);
		isPressed = false;
		isOnTheWayToFinish = false;
		ignoreTouches = false;
		disposalMethod = 0;
		textAlign = TEXT_ALIGN_LEFT;
		boundsVisible = true;
		isRounded = true;
		alpha = 1;
	}


	public boolean isRounded() {
		return isRounded;
	}


	public void setRounded(boolean rounded) {
		isRounded = rounded;
	}


	public boolean isBoundsVisible() {
		return boundsVisible;
	}


	public void setBoundsVisible(boolean boundsVisible) {
		this.boundsVisible = boundsVisible;
	}


	public Rect getEndPosition() {
		return endPosition;
	}


	public void setAlphaMovesUp(boolean alphaMovesUp) {
		this.alphaMovesUp = alphaMovesUp;
	}


	public void move() {
		if (isOnTheWayToFinish) {
			factorModelSpringy.move();
			double k = factorModelSpringy.getFactor();

			// With alphaMovesUp the button fades in as k grows, otherwise it fades out: k = 0.3
			// gives alpha 0.3 or 0.7.
			if (alphaMovesUp) {
				alpha = (float) k;
			} else {
				alpha = 1 - (float) k;
			}

			// The factor is not assumed to stay inside 0..1, so alpha is clamped while the
			// position may still overshoot.
			if (alpha > 1) alpha = 1;
			if (alpha < 0) alpha = 0;

			// Linear interpolation per component: start x 0, end x 100 and k 0.5 give x 50.
			position.x = startPosition.x + (float) k * (endPosition.x - startPosition.x);
			position.y = startPosition.y + (float) k * (endPosition.y - startPosition.y);
			position.width = startPosition.width + (float) k * (endPosition.width - startPosition.width);
			position.height = startPosition.height + (float) k * (endPosition.height - startPosition.height);

			if (factorModelSpringy.isAtTheEnd()) {
				isOnTheWayToFinish = false;
				setPosition(endPosition);
			}
		}
		
		// The press lock is only released here, so a button whose move() stops being called stays
		// pressed.
		if (isPressed) {
			if (System.currentTimeMillis() - lastTimePressed > outPressCooldown) {
				isPressed = false;
			}
		}
	}


	public Rect getOriginalPosition() {
		return originalPosition;
	}


	/**
	 * Jumps to startPosition and restarts the factor, so start and end must already be set; alpha
	 * is first updated on the next move().
	 */
	public void launch() {
		isOnTheWayToFinish = true;
		setPosition(startPosition);
		factorModelSpringy.setStartConditions(0, -0.05);
	}


	/**
	 * Starts from the current live rectangle, so a button still in flight carries on from where it
	 * is instead of jumping.
	 */
	public void launchToSpecificLocation(float x, float y, float width, float height) {
		setStartPosition(position);
		setEndPosition(x, y, width, height);
		isOnTheWayToFinish = true;
		factorModelSpringy.setStartConditions(0, -0.05);
	}


	/**
	 * Same as launchToSpecificLocation, except that the factor model's second start condition is 0
	 * instead of -0.05.
	 */
	public void launchToSpecificLocationFast(float x, float y, float width, float height) {
		setStartPosition(position);
		setEndPosition(x, y, width, height);
		isOnTheWayToFinish = true;
		factorModelSpringy.setStartConditions(0, 0);
	}


	public boolean isAlphaMovingUp() {
		return alphaMovesUp;
	}
	
	
	public Rect getStartPosition() {
		return startPosition;
	}

	
	public final boolean react(float x, float y) {
		if (ignoreTouches) return false;
		if (isPressed) return false;
		// Bounds are strict, so a touch exactly on an edge misses and returns false without
		// running the behavior.
		if (!(x > position.x && x < position.x + position.width)) return false;
		if (!(y > position.y && y < position.y + position.height)) return false;
		
		// The lock is set before the behavior runs, so the button already reads as pressed while
		// it executes.
		isPressed = true;
		lastTimePressed = System.currentTimeMillis();
		
		reactBehavior.reactAction(menuModelSpringy);
		
		return true;
	}

	
	public boolean isOnTheWayToFinish() {
		return isOnTheWayToFinish;
	}
	
	
	public boolean isVisible() {
		// A button in flight always counts as visible; otherwise it is hidden when a side is under
		// one pixel or the rect lies fully outside the screen size from Gdx.graphics.
		if (isOnTheWayToFinish) return true;
		if (position.width < 1 || position.height < 1) return false;
		if (position.x + position.width < 0) return false;
		if (position.x > Gdx.graphics.getWidth()) return false;
		if (position.y + position.height < 0) return false;
		if (position.y > Gdx.graphics.getHeight()) return false;
		return true;
	}
	
	
	/**
	 * Disposes the whole Texture behind the region, then clears the field so that a second call
	 * does nothing.
	 */
	public void disposeOfTextureRegion() {
		if (textureRegion != null) {
			textureRegion.getTexture().dispose();
			textureRegion = null;
		}
	}
	
	
	public boolean isPressed() {
		return isPressed;
	}
	
	
	public int getDisposalMethod() {
		return disposalMethod;
	}
	
	
	public Rect getPosition() {
		return position;
	}


	public void setId(int id) {
		this.id = id;
	}


	public int getId() {
		return id;
	}


	public Vector<String> getText() {
		return text;
	}
	
	
	void setPosition(Rect position) {
		this.position.x = position.x;
		this.position.y = position.y;
		this.position.width = position.width;
		this.position.height = position.height;
	}


	public void setTextColor(Color textColor) {
		this.textColor = textColor;
	}
	
	
	public void setEndPosition(Rect endPosition) {
		setEndPosition(endPosition.x, endPosition.y, endPosition.width, endPosition.height);
	}
	
	
	public void setEndPosition(float x, float y, float width, float height) {
		endPosition.x = x;
		endPosition.y = y;
		endPosition.width = width;
		endPosition.height = height;
	}
	
	
	public void setStartPosition(Rect startPosition) {
		setStartPosition(startPosition.x, startPosition.y, startPosition.width, startPosition.height);
	}
	
	
	public void setStartPosition(float x, float y, float width, float height) {
		startPosition.x = x;
		startPosition.y = y;
		startPosition.width = width;
		startPosition.height = height;
	}


	/**
	 * Centers a rect of the end size on the point: point (100, 200) with end size 40 by 20 gives
	 * start (80, 190, 40, 20).
	 */
	public void setStartPositionSoftly(Rect startPositionPacket) {
		setStartPosition(startPositionPacket.x - endPosition.width / 2, startPositionPacket.y - endPosition.height / 2, endPosition.width, endPosition.height);
	}
	
	
	public void setTitle(String title) {
		ListIterator<String> iterator = text.listIterator();
		while (iterator.hasNext()) {
			iterator.next();
			iterator.remove();
		}
		iterator.add(title);
	}
	
	
	public void clearText() {
		ListIterator<String> iterator = text.listIterator();
		while (iterator.hasNext()) {
			iterator.next();
			iterator.remove();
		}
	}


	public float getAlpha() {
		return alpha;
	}


	public TextureRegion getTextureRegion() {
		return textureRegion;
	}


	public void setTextureRegion(TextureRegion textureRegion) {
		this.textureRegion = textureRegion;
	}


	public void setTextAlign(int textAlign) {
		// Centering is refused once there is more than one line, which keeps the previous
		// alignment.
		if (textAlign == TEXT_ALIGN_CENTER && text.size() > 1) {
			return;
		}
		this.textAlign = textAlign;
	}


	public int getTextAlign() {
		return textAlign;
	}


	/**
	 * The loop walks to the end so that the iterator's add appends after all existing lines.
	 */
	public void addTextLine(String textLine) {
		ListIterator<String> iterator = text.listIterator();
		while (iterator.hasNext()) {
			iterator.next();
		}
		iterator.add(textLine);
	}


	public void setDisposalMethod(int disposalMethod) {
		this.disposalMethod = disposalMethod;
	}


	public void setOutPressCooldown(int outPressCooldown) {
		this.outPressCooldown = outPressCooldown;
	}


	public void setReactBehavior(ReactBehavior reactBehavior) {
		this.reactBehavior = reactBehavior;
	}


	public FactorModelSpringy getFactorModelSpringy() {
		return factorModelSpringy;
	}


	public String getTitle() {
		return text.size() == 0 ? "" : text.firstElement();
	}


	public void setIgnoreTouches(boolean ignoreTouches) {
		this.ignoreTouches = ignoreTouches;
	}


	public Color getCurrentBackgroundColor() {
		return backgroundColor;
	}


	public Color getTextColor() {
		return textColor;
	}
}
