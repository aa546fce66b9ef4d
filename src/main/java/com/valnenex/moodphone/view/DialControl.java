/*
 * A circular dial widget: a ring background and a round knob are laid out as two children.
 * Dragging a finger around the ring moves the knob along it and steps an integer value up or down,
 * with a click sound and a listener call at each step. onLayout must run before touches are
 * handled, because it sets the dialCenter, radius and diameter that onTouchEvent and the knob
 * placement read. checkValue adds up the drag in degreeCount, while the knob's on-screen position
 * is the only record of its angle. A tap that starts and ends in the hole in the middle reports
 * the current value as selected.
 */
package com.valnenex.moodphone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.valnenex.moodphone.R;
import com.valnenex.util.DAMath;

public class DialControl extends FrameLayout {
	
	/**
	 * Set by a touch-down in the hole in the middle of the ring and cleared on every ACTION_UP, so
	 * a tap counts only if it both began and ended there.
	 */
	private boolean centerTouchDown;
	protected boolean isLandscape;
	
	protected int dial_width;
    private int stroke_color; 
    private int fill_color;
    private int stroke_width;
    
    /**
     * Sum of drag angles in degrees since the last step of value; checkValue resets it to 0 each
     * time it passes CLICK_DEGREE in either direction.
     */
    private float degreeCount;
    private int value;
    private int minValue;
    private int maxValue;
    /**
     * When true, stepping past maxValue wraps to minValue and past minValue wraps to maxValue;
     * when false the value stops at the bound.
     */
    private boolean loop;
    
    /**
     * Set by onLayout in this view's coordinates; diameter is the side of the square the ring is
     * drawn in.
     */
    protected Point dialCenter;
    protected float diameter;
    protected float radius;
    
    /**
     * Touch tolerances in raw pixels: a drag is accepted up to 40 beyond the outer edge and down
     * to 10 inside the inner edge of the ring.
     */
    private static final float DIAL_OUTER_OFFSET = 40;
    private static final float DIAL_INNER_OFFSET = 10;
    
    protected DialBackground bg;
    protected DialKnob knob;
    
    OnDialEventListener onDialEventListener = null;   
    
    private MediaPlayer mp;
    
    /**
     * Degrees of accumulated drag needed for one step of the value.
     */
    private static final float CLICK_DEGREE = 33f;

    private class DialBackground extends View {
    	
    	Paint paint;
    	
    	private DialBackground(Context context) {
			super(context);
            paint = new Paint();
    	}
    	
    	@Override
    	protected void onDraw(Canvas canvas) {
    		
    		// Draws in its own coordinates, so the ring is centred at (radius, radius) of the
    		// diameter-sized square that onLayout gives this view.
    		paint.setAntiAlias(true);
	        
			// Layer with its own alpha so the inner circle can be cut out
			canvas.saveLayer(0, 0, getWidth(), getHeight(), null, 4);
			
			// Outer Circle   	             
	    	paint.setColor(fill_color);          
	        paint.setStyle(Paint.Style.FILL);	
	        canvas.drawCircle(radius, radius, radius, paint);
	        paint.clearShadowLayer();	        
	        
	    	// Inner Circle
	        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));      
	        canvas.drawCircle(radius, radius, radius - dial_width, paint);
	        paint.setXfermode(null);
	        
	        canvas.restore();
	            
	        // Circle Border        
	        paint.setShader(null);
	        // Borders are drawn after restore, outside the layer, so the erasing mode cannot touch
	        // them; the outer one is inset by stroke_width so its stroke stays within the view.
	        paint.setColor(stroke_color);
	        paint.setStyle(Paint.Style.STROKE);	 
	        paint.setStrokeWidth(stroke_width);
	        canvas.drawCircle(radius, radius, radius - stroke_width, paint);

	        // Inner Circle Border  
	        canvas.drawCircle(radius, radius, radius - dial_width, paint);
        
	        super.onDraw(canvas);
    	}
    }
    
    private class DialKnob extends View {
       	
    	private Paint paint;
    	
    	private DialKnob(Context c) {
    		super(c);
    		paint = new Paint();
    	}
    	
    	@Override
    	protected void onDraw(Canvas canvas) {
    		
    		paint.setAntiAlias(true);   	
	    
            // draw knob         
	    	paint.setColor(stroke_color);          
	        paint.setStyle(Paint.Style.FILL);	
	      
	        // Integer arithmetic: with dial_width 30 and stroke_width 3 this gives (30 - 6) / 2 =
	        // 12, the knob's radius, and the circle is centred at (12, 12) in the knob's own
	        // coordinates.
	        float mainOffset = (dial_width - (stroke_width * 2 )) / 2;	        	        
	        // In that example the gradient centre sits up-left at (6, 6) with radius 24, shading
	        // from fill_color there to stroke_color towards the far edge.
	        RadialGradient radial = new RadialGradient(
    				mainOffset - (mainOffset / 2), 
    				mainOffset - (mainOffset / 2), 
    				mainOffset + (mainOffset), 
    				fill_color, 
    				stroke_color, 
    				Shader.TileMode.CLAMP);    			
	        paint.setShader(radial);	        
	        canvas.drawCircle(mainOffset, mainOffset, mainOffset, paint);
	        
            super.onDraw(canvas);      
    	}
    }
	
    public DialControl(Context context) {
    	this(context, null);
    }
    
	public DialControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		setBackgroundColor(Color.TRANSPARENT);
		
		// The player is released in onDetachedFromWindow; after that mp is null and playClick does
		// nothing.
		mp = MediaPlayer.create(context, R.raw.click);
		mp.setVolume(0.1f, 0.1f);
			
		// The defaults give 100 steps, 0 to 99, wrapping round.
		minValue = 0;
		value = 0;
		maxValue = 99;
		
		degreeCount = 0;
		
		loop = true;

    	bg = new DialBackground(context);
    	knob = new DialKnob(context);

		// The field scale, declared further down, is already set here because instance field
		// initializers run right after the super constructor returns.
		TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.DialControl, defStyle, 0);
		
		// Background
		dial_width = (int) (attributes.getDimension(R.styleable.DialControl_dial_width, DIAL_INNER_OFFSET * scale) + 0.5f);  // the default scaled by the device density
		fill_color = attributes.getColor(R.styleable.DialControl_dial_fill_color, 0xff330000);
		stroke_color = attributes.getColor(R.styleable.DialControl_dial_stroke_color, 0xff000033);	
		// A missing stroke width gives 0, which makes the knob's size in onLayout dial_width + 2.
		stroke_width = (int) attributes.getDimension(R.styleable.DialControl_dial_stroke_width, 0); 
		attributes.recycle();

        // Add child views     
        addView(bg);	       
        addView(knob);
	}

	public DialControl(Context context, AttributeSet attrs) {		
		this(context, attrs, 0);
	}
	
	public interface OnDialEventListener {
		public void onValueChanged(int value);
		public void onDialSelected(int value);
	}
	 
    public boolean onClick(View v) {
    	return true;
    }
    
    public void onKeyDown(View v) {  
    }

    private Point startPoint;
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {

    	Point touchPoint = new Point((int) event.getX(), (int) event.getY());
    	float offSet = DAMath.distanceBetweenTwoPoints(dialCenter, touchPoint);
    	
    	switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			
			// A touch-down in the ring band, from 10 pixels inside its inner edge to 40 pixels
			// beyond its outer edge, becomes the start point of a drag.
			if (offSet > (radius - dial_width -  DIAL_INNER_OFFSET) &&
				offSet < (radius +  DIAL_OUTER_OFFSET) ) {	
				
				startPoint = touchPoint;
	
			}
				
			// Below that same inner limit the touch counts as a centre touch; with strict
			// comparisons the two tests never both match.
			if (offSet < radius - dial_width - DIAL_INNER_OFFSET) {				
				centerTouchDown = true;
			} 
			
			break;
			
		case MotionEvent.ACTION_MOVE:
			
			 
			// Only moves inside the ring band rotate the dial. They need a start point, which
			// comes from a touch-down in the band or from any earlier move of this gesture.
			if (startPoint != null && offSet > (radius - dial_width -  DIAL_INNER_OFFSET) &&
				offSet < (radius +  DIAL_OUTER_OFFSET) ) {			
					
				float startDegree = DAMath.degreeAngleFromTwoPoints(dialCenter, startPoint);
				float finishDegree = DAMath.degreeAngleFromTwoPoints(dialCenter, touchPoint);
				
				float offsetDegree = -(startDegree - finishDegree);
				
				// A jump of more than 240 degrees is taken as crossing the angle's wrap point: for
				// example, angles 350 and 5 give -345, corrected to 15.
				if (offsetDegree < -240) offsetDegree += 360; 
				if (offsetDegree >  240) offsetDegree -= 360;
				
				checkValue(offsetDegree);
				spinAnimationWithOffset(offsetDegree);
				
			}
			
			// We use the last point of the move as the new starting 
			// Point
			startPoint = touchPoint;

			break;
				
		case MotionEvent.ACTION_UP:	
			
			// The release must fall inside a circle 20 pixels within the ring's inner edge, 10
			// tighter than the touch-down test, and the gesture must have started in the centre.
			if (offSet < (radius - dial_width - (DIAL_INNER_OFFSET * 2)) && 
				centerTouchDown) {
				// Tapping the inner dial 
				centerTouched();
			}
		
			centerTouchDown = false;
			// The next drag counts only from its own first point on the ring.
			startPoint = null;
		
			break;
			
		}		
		return true;
    }

    private void spinAnimationWithOffset(float offset) {
    	
    	// Puts the knob's centre on the middle line of the ring, radius - dial_width / 2 from
    	// dialCenter, at its current angle plus offset; the knob's position thus carries the
    	// rotation from move to move.
    	Point toPoint = DAMath.pointFromDegreeAngleAndRadius(dialCenter, knobDegree() + offset, radius - (dial_width / 2));
    	DAMath.setViewCenter(knob, toPoint);  	
	}  
    
    private float knobDegree() {
    	
    	// Reads the angle of the knob's current centre and folds it once into 0 to 360; for
    	// example, -30 becomes 330.
    	float deg = DAMath.degreeAngleFromTwoPoints(dialCenter, DAMath.getViewCenter(knob));    	
    	if ( deg < 0   ) deg += 360;
    	if ( deg > 360 ) deg  -= 360;   	
    	return deg;	    	
    }
    
    private void changeValue() {
    	if (onDialEventListener != null) {
    		onDialEventListener.onValueChanged(value);
    	}
    }
    
    private void centerTouched() {   	
    	if (onDialEventListener != null) {
    		onDialEventListener.onDialSelected(value);
    	}
    }
    
    @Override
    protected void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    	if (mp != null) {
    		mp.release();
    		mp = null;
    	}
    }
    
    private void playClick() {
    	if (mp != null) {
    		mp.start();
    	}
    }
    
    private void checkValue(float degree) {    	
    	
    	// Example: moves of 20 and then 20 degrees bring the count to 40, above 33, so it resets
    	// to 0 and value goes up by one; the 7 degrees past the threshold are dropped.
    	degreeCount += degree;
    	
    	// A step fires the listener with the new value and plays the click; at minValue without
    	// loop nothing changes, but the count is still reset.
    	if (degreeCount < -CLICK_DEGREE) {
    	 	
    		degreeCount = 0;
    		
    		if (value != minValue) {
    			value--;
    			changeValue();
    			playClick();
    		} else if (loop) {
    			value = maxValue;
    			changeValue();
    			playClick();
    		}
    	}
    	
    	// At maxValue with loop set, this step wraps value to minValue, e.g. 99 to 0 with the
    	// defaults.
    	if (degreeCount > CLICK_DEGREE) {
    	    	 	
    		degreeCount = 0;
    		
    		if (value != maxValue) {
    			value++;
    			changeValue();
    			playClick();
    		} else if (loop) {
    			value = minValue;
    			changeValue();
    			playClick();
    		}		
    	}
    }  
    
    /**
     * Display density, used to turn the default ring width from density-independent units into
     * pixels.
     */
    final float scale = getContext().getResources().getDisplayMetrics().density;
    
	@Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {                	
		
		int w = right - left;
        int h = bottom - top;

        // The left padding is subtracted on both sides. Example: a 400 x 300 layout with padding
        // 10 gives diameter 280, radius 140, offsets (60, 10) and dialCenter (200, 150).
        int padding = getPaddingLeft();
        
        if (w > h) {
        	diameter = h - (padding * 2);
        	isLandscape = true;
        } else {
        	diameter = w - (padding * 2);
        	isLandscape = false;
        }
        
        radius = diameter / 2;
        
        int xOffSet = (w /2) - (int) radius;
        int yOffSet = (h /2) - (int) radius;
        
        dialCenter = new Point((int) radius + xOffSet, (int) radius + yOffSet); 
        
        // Children are placed only when the layout changed, so the knob keeps its dragged position
        // through layout passes that change nothing.
        if (changed) {
 
        	int knob_dimension = dial_width - (stroke_width - 2);
        	
            bg.layout(xOffSet, yOffSet, (int)diameter + xOffSet, (int)diameter + yOffSet);
            
            // The knob starts at the right-hand end of the ring, vertically centred, at 3 o'clock.
            int xPos = (int) diameter - dial_width + 2;
            int yPos = (int) (diameter / 2) - (knob_dimension) / 2;           
            knob.layout(xPos + xOffSet, yPos + yOffSet, xPos + xOffSet + knob_dimension - 4, yPos + yOffSet + knob_dimension - 2);
        	
        }    	
    }

    /**
     * Stores the bound only; the current value is not adjusted.
     */
    public void setMaxValue(int val) {
    	maxValue = val;
    }
    
    public int getValue() {
    	return value;
    }
    
    /**
     * Stores the value as given, with no range check and no listener call.
     */
    public void setValue(int val) {
    	value = val;
    }
    
    public void setOnDialEventListener(OnDialEventListener listener) {
    	onDialEventListener = listener;
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Sizes come from the background drawable. When both specs are AT_MOST, its intrinsic size
		// is scaled by the smaller available-to-intrinsic ratio to keep its aspect; padding is
		// then added, and resolveSize fits the result to the specs.
		measureChildren(widthMeasureSpec, heightMeasureSpec);

		int layoutWidth;
		int layoutHeight;

		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST
			&& MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {

			float widthRate = (float) MeasureSpec.getSize(widthMeasureSpec)/ (float) getBackground().getIntrinsicWidth();
			float heightRate = (float) MeasureSpec.getSize(heightMeasureSpec) / (float) getBackground().getIntrinsicHeight();
			float rate = Math.min(widthRate, heightRate);

			layoutWidth = (int) (getBackground().getIntrinsicWidth() * rate);
			layoutHeight = (int) (getBackground().getIntrinsicHeight() * rate);

		} else {

			// A background with no intrinsic size, such as the transparent colour, counts as 0.
			layoutWidth = getBackground().getMinimumWidth();
			layoutHeight = getBackground().getMinimumHeight();

		}

		layoutWidth += getPaddingLeft() + getPaddingRight();
		layoutHeight += getPaddingTop() + getPaddingBottom();

		setMeasuredDimension(
				resolveSize(layoutWidth, widthMeasureSpec),
				resolveSize(layoutHeight, heightMeasureSpec)
		);

	}
}
