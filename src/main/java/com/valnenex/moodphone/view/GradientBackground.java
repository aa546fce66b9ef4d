/*
 * A drawable that fills its bounds with one colour, lays a translucent white vertical gradient
 * over the top half, and draws a bright line along the top and a fainter one along the bottom; it
 * ignores alpha and colour filters.
 */
package com.valnenex.moodphone.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class GradientBackground extends Drawable {

	private static final int GRADIENT_TOP_COLOR    	  = 0x73FFFFFF;
	private static final int GRADIENT_BOTTOM_COLOR 	  = 0x1FFFFFFF;
	private static final int TOP_LINE_COLOR            = 0xEEFFFFFF;
	private static final int BOTTOM_LINE_COLOR         = 0x66FFFFFF;	
	
	private int background_color;
	
	public GradientBackground() {
    	super();
    	// Opaque black when no colour is given.
    	background_color = 0xff000000;
    }

	public GradientBackground(int bg_color) {
    	super();
    	background_color = bg_color;
    }
	
	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) { 
	}

	@Override
	public int getOpacity() {
		// UNKNOWN makes no promise about transparency, which suits a background colour that may be
		// translucent.
		return PixelFormat.UNKNOWN;
	}

	@Override
	public void draw(Canvas canvas) {
		
		// the width and height of the shape
		int w = getBounds().width();
		int h = getBounds().height();
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);		
 
		// Draw Background
		RectF rect1 = new RectF(0, 1, w, h);
		paint.setColor(background_color);		
		paint.setStyle(Paint.Style.FILL);	 
		canvas.drawRect(rect1, paint);
		canvas.save();
        
		// Draw Gradient
		LinearGradient bg_grad = new LinearGradient(10, 1, 10, h / 2, GRADIENT_TOP_COLOR, GRADIENT_BOTTOM_COLOR, Shader.TileMode.CLAMP);
		paint.setShader(bg_grad);
		RectF rect = new RectF(0, 1, w, h / 2);	
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(rect, paint);
		paint.setShader(null);            
		canvas.restore();		
		
		//Draw Top and Bottom Lines
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1);
		paint.setColor(TOP_LINE_COLOR);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(0, 1, w, 1, paint);
		paint.setColor(BOTTOM_LINE_COLOR);
		canvas.drawLine(0, h, w, h, paint);
	}

}
