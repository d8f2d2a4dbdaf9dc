package net.mitazo.droidz.model;

/**
 * Velocity of a droid in pixels a step on each axis, with the direction (1 or -1) it moves in.
 */
public class Speed {

	private int xv;	// velocity on the X axis
	private int yv;	// velocity on the Y axis

	private int xDirection = 1;	// 1 is right, -1 is left
	private int yDirection = 1;	// 1 is down, -1 is up

	public int getXv() {
		return xv;
	}

	public void setXv(int xv) {
		this.xv = xv;
	}

	public int getYv() {
		return yv;
	}

	public void setYv(int yv) {
		this.yv = yv;
	}

	public int getxDirection() {
		return xDirection;
	}

	public int getyDirection() {
		return yDirection;
	}

	// changes the direction on the X axis
	public void toggleXDirection() {
		xDirection = xDirection * -1;
	}

	// changes the direction on the Y axis
	public void toggleYDirection() {
		yDirection = yDirection * -1;
	}
}
