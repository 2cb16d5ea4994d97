/*
 * Records in TextureLimits the largest bitmap width and height that a hardware-accelerated canvas
 * accepts, during its first draw, and then turns off its own drawing.
 */
package com.mivorio.dev680484.app705621;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout which records the canvas' maximum bitmap size in TextureLimits
 * on its first draw, then stops drawing itself.
 *
 */
public class MaxTextureSizeLinearLayout extends LinearLayout
{
	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Layouts skip onDraw by default; this turns it on so the canvas limits can be read.
		setWillNotDraw(false);
	}

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Only a hardware-accelerated canvas on Ice Cream Sandwich or later has its limits
		// recorded.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated())
		{
			TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
			TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
		}

		// Stops further onDraw calls after the first, so the limits are read only once.
		setWillNotDraw(true);
	}
}
