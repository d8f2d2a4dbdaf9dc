package net.mitazo.droidz.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A bitmap sprite that moves by its speed and can be picked up by a touch. x and y are the
 * centre of the bitmap.
 */
public class Droid {

	private Bitmap bitmap;	// the actual bitmap
	private int x;			// the X coordinate of the centre
	private int y;			// the Y coordinate of the centre
	private boolean touched;	// if droid is touched/picked up
	public Speed speed;	// the speed with its directions

	public Droid(Bitmap bitmap, int x, int y) {
		this.bitmap = bitmap;
		this.x = x;
		this.y = y;
		this.speed = new Speed();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public boolean isTouched() {
		return touched;
	}

	public void setTouched(boolean touched) {
		this.touched = touched;
	}

	public Speed getSpeed() {
		return speed;
	}

	public void draw(Canvas canvas) {
		canvas.drawBitmap(bitmap, x - (bitmap.getWidth() / 2), y - (bitmap.getHeight() / 2), null);
	}

	/**
	 * Moves the droid one step by its velocity in its current directions.
	 */
	public void update() {
		x += (speed.getXv() * speed.getxDirection());
		y += (speed.getYv() * speed.getyDirection());
	}

	/**
	 * Picks the droid up when the touch falls on its bitmap, and lets it go otherwise.
	 */
	public void handleActionDown(int eventX, int eventY) {
		touched = eventX >= (x - bitmap.getWidth() / 2) && eventX <= (x + bitmap.getWidth() / 2)
				&& eventY >= (y - bitmap.getHeight() / 2) && eventY <= (y + bitmap.getHeight() / 2);
	}
}
