/*
 * Holds one animated circle: position, velocity, radius and a radius step. Three update modes
 * differ in how the radius changes. move decays velocity and shrinks the radius,
 * moveLikeFillerAnim keeps a constant velocity and grows it, and moveMainMenuAnim pulses it with a
 * sine wave. isHidden marks a particle free for reuse.
 */
package yio.filler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;

class Particle {
	double x, y;
	double dx, dy;
	double r;
	double dr;
	float mainMenuAnim;
	int type;
	Color color;
	static final float mainMenuLongivity = 10;

	public Particle() {
		r = 0;
	}
	
	public void setPosition(double x, double y) {
		this.x = x;
		this.y = y;
	}
	
	/**
	 * The step is a fraction of the start radius. With r 10 and growSpeed 0.05, dr is 0.5, so move
	 * empties it in 20 calls.
	 */
	public void setRadius(double r, double growSpeed) {
		this.r = r;
		dr = growSpeed * r;
	}
	
	public void setSpeed(double dx, double dy) {
		this.dx = dx;
		this.dy = dy;
	}
	
	public void setColor(Color color) {
		this.color = color;
	}
	
	public void move() {
		x += dx;
		y += dy;
		// Velocity keeps 90% each call, so the particle drifts to a stop.
		dx *= 0.9;
		dy *= 0.9;
		if (r > 0) {
			r -= dr;
			if (r < 0) r = 0;
		}
	}

	public void moveLikeFillerAnim() {
		x += dx;
		y += dy;
		if (r >= 0) {
			// Only grows while the radius is non-negative.
			r += dr;
		}
	}

	/**
	 * The radius pulses between about -0.001 and 0.199 of screen height. After 2000 calls the
	 * phase passes 10, and once the radius then falls to 0 or below it stays at 0.
	 */
	public void moveMainMenuAnim() {
		mainMenuAnim += 0.005f;
		if ((mainMenuAnim < mainMenuLongivity) || (r > 0)) {
			r = (0.99f + (float) Math.sin(mainMenuAnim)) * 0.1f * Gdx.graphics.getHeight();
		}else{
			r = 0;
		}
	}

	/**
	 * Treated as hidden once a single shrink step would empty it.
	 */
	public boolean isHidden() {
		return r <= dr;
	}
	
}
