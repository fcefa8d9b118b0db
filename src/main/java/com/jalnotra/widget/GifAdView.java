package com.jalnotra.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import java.io.InputStream;

/**
 * The picture of a picture ad. A GIF shows its first frame.
 */
public class GifAdView extends View {

	private Bitmap bitmap;
	private int viewWidth;
	private int viewHeight;
	private final Rect drawRect = new Rect();

	public GifAdView(Context context) {
		super(context);
	}

	public void setGifImage(InputStream inputStream) {
		// decodeStream gives null for data it cannot decode. onDraw then draws nothing.
		bitmap = BitmapFactory.decodeStream(inputStream);
		invalidate();
	}

	/** The size that the view measures to. */
	public void setViewSize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
		requestLayout();
	}

	/** The size that the picture is drawn at, from the view's top left corner. */
	public void setDrawSize(int width, int height) {
		// The picture is scaled into this rect. Until this is called the rect is empty and nothing
		// visible is drawn.
		drawRect.set(0, 0, width, height);
		invalidate();
	}

	public void deinit() {
		if (bitmap != null) {
			// After deinit the view draws nothing until setGifImage gives it a new picture.
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The view takes exactly the size set by setViewSize, whatever the parent offers. Before
		// that call it is 0 by 0.
		setMeasuredDimension(viewWidth, viewHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, null, drawRect, null);
		}
	}
}
