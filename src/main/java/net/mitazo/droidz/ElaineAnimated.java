package net.mitazo.droidz;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * An animated sprite: the bitmap is a strip of frames side by side, and the current frame is
 * drawn with its top-left corner at (x, y).
 */
public class ElaineAnimated {

	private Bitmap bitmap;		// the animation sequence
	private Rect sourceRect;	// the rectangle to be drawn from the animation bitmap
	private int frameNr;		// number of frames in animation
	private int currentFrame;	// the current frame
	private long frameTicker;	// the time of the last frame update
	private int framePeriod;	// milliseconds between each frame (1000/fps)

	private int spriteWidth;	// the width of one frame
	private int spriteHeight;	// the height of one frame

	private int x;				// the X coordinate of the top-left corner
	private int y;				// the Y coordinate of the top-left corner
	private boolean touched;

	/**
	 * The frame size comes from the bitmap; width and height are not the drawn size.
	 */
	public ElaineAnimated(Bitmap bitmap, int x, int y, int width, int height, int fps,
			int frameCount) {
		this.bitmap = bitmap;
		this.x = x;
		this.y = y;
		frameNr = frameCount;
		spriteWidth = bitmap.getWidth() / frameCount;
		spriteHeight = bitmap.getHeight();
		sourceRect = new Rect(0, 0, spriteWidth, spriteHeight);
		framePeriod = 1000 / fps;
	}

	public void setX(int x) {
		this.x = x;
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

	/**
	 * Moves to the next frame, wrapping after the last, once a frame period has passed since the
	 * frame last changed.
	 */
	public void update(long gameTime) {
		if (gameTime - frameTicker >= framePeriod) {
			frameTicker = gameTime;
			currentFrame = (currentFrame + 1) % frameNr;
			sourceRect.left = currentFrame * spriteWidth;
			sourceRect.right = sourceRect.left + spriteWidth;
		}
	}

	public void draw(Canvas canvas) {
		Rect destRect = new Rect(x, y, x + spriteWidth, y + spriteHeight);
		canvas.drawBitmap(bitmap, sourceRect, destRect, null);
	}
}
