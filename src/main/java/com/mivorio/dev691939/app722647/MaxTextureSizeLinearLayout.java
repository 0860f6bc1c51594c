/*
 * A LinearLayout that, on its first draw with a hardware-accelerated canvas (API 14 and up),
 * records the canvas's maximum bitmap width and height in TextureLimits. Both constructors turn
 * drawing on, since layouts skip onDraw by default.
 */
package com.mivorio.dev691939.app722647;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout
{

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setWillNotDraw(false);
	}
	
	 @Override
	  public void onDraw(Canvas c)
	  {
	    super.onDraw(c);
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	    {
	      if (c.isHardwareAccelerated())
	      {
	        TextureLimits.maxWidth = c.getMaximumBitmapWidth();
	        TextureLimits.maxHeight = c.getMaximumBitmapHeight();
	      } 
	    }
	    // Drawing is turned off after one pass, so the limits are read once per view; a software
	    // canvas records nothing.
	    setWillNotDraw(true);
	  }

}
