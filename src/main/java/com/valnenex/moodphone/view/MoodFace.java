/*
 * A face built from a background image with three custom-drawn children stacked over it in a
 * FrameLayout: a round outline, two eyes and a mouth of two rectangles, all in white strokes. Each
 * child lays out its shapes on a 180-unit grid scaled by its own width. It works out that geometry
 * on its first draw, when the width is known, and keeps it afterwards. animateFace shows the face
 * and runs the eye and mouth animations; when the eye animation ends, the face hides itself and
 * tells the listener.
 */
package com.valnenex.moodphone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valnenex.moodphone.R;

public class MoodFace extends FrameLayout {

	private ImageView  background;
	private Circle     circle;
	private Eyes	   eyes;
	private Mouth 	   mouth;
	
	private Animation eyes_anim;
	private Animation mouth_anim;
	
	private class Circle extends ImageView {
     
    	private Paint paint;
        private RectF rect;
        private boolean varsSet;
        private float stroke;
        
       	private Circle(Context context) {
    		super(context);
    		setBackgroundColor(Color.TRANSPARENT);		
    		varsSet = false;
    	}
    	
       	private void setVars(){
       		
       		paint = new Paint();
       		
       		varsSet = true;
       		// Example: a width of 360 gives ratio 2, an oval from (6, 6) to (346, 346) and a
       		// stroke of 12. Only the width is read, so the view is treated as square.
       		float ratio = (float) getWidth() / 180;
       		rect = new RectF(3 * ratio, 3 * ratio, 173 * ratio, 173 * ratio);
       		stroke = 6 * ratio;
    	
       	}
       	
    	@Override
    	protected void onDraw(Canvas canvas) {
    		
    		if (!varsSet) setVars();
    		
	        paint.setColor(0xffffffff);	      
	        paint.setStrokeWidth(stroke);
	        paint.setStyle(Paint.Style.STROKE);
	        paint.setAntiAlias(true);
    	
	        canvas.drawOval(rect, paint);
	        
            super.onDraw(canvas);
    	}
    }
	
	private class Eyes extends ImageView {
	    
       	private Paint paint;
    	private float lefteye_offset[];
    	private float righteye_offset[];
    	private RectF rect;
    	private float stroke;
    	private boolean varsSet = false;
	    	
	    private Eyes(Context context) {
	    		super(context);
	    		setBackgroundColor(Color.TRANSPARENT);		


	    		lefteye_offset = new float[2];
	    		righteye_offset = new float[2];


	    	}
    	    	
	    	private void setVars(){
	       		
	       		paint = new Paint();

	       		float ratio = (float) getWidth() / 180;
	       		
	        	// Each eye is a 19-unit circle, later shifted into place by translation rather
	        	// than by its own coordinates.
	        	rect = new RectF(3 * ratio, 3 * ratio, 22 * ratio, 22 * ratio); 
	        	stroke = 6 * ratio;

	        	lefteye_offset[0] = 49 * ratio;
	        	lefteye_offset[1] = 50 * ratio;
	        	
	        	righteye_offset[0] = 61 * ratio;
	        	righteye_offset[1] = 0;
	        
	        	varsSet = true;
	        }
	    	
	       	
	    	@Override
	    	protected void onDraw(Canvas canvas) {

	    		if (!varsSet) setVars();
	    		
		        paint.setColor(0xffffffff);	      
		        paint.setStrokeWidth(stroke);
		        paint.setStyle(Paint.Style.STROKE);
		        paint.setAntiAlias(true);
	    	
		        // The translations add up: the left eye is drawn at (49, 50) units, and the second
		        // translate moves a further 61 units right, putting the right eye at (110, 50).
		        canvas.translate(lefteye_offset[0], lefteye_offset[1]);
		        
		        canvas.drawOval(rect, paint);
		    	
		        canvas.translate(righteye_offset[0], righteye_offset[1]);	    
		        canvas.drawOval(rect, paint);
		    	
	            super.onDraw(canvas);
	    	}
	    }
    
	private class Mouth extends ImageView {
    
       	private Paint paint;
        private RectF rect1, rect2;
        private boolean varsSet;
        private float stroke;
    	private float translate[];
        
    	private Mouth(Context context) {
    		super(context);
    		setBackgroundColor(Color.TRANSPARENT);
    		
    		translate = new float[2];
    		varsSet = false;
    		
    	}	    		

	   	private void setVars(){
	   			
	   		paint = new Paint();
		
	   		varsSet = true;

	   		float ratio = (float) getWidth() / 180;
	   		
	   		// Two nested rectangles share a top and bottom: the outer one spans x 2 to 38 units,
	   		// the inner one 6 to 34, and both are stroked, not filled.
	   		rect1 = new RectF(2 * ratio, 2 * ratio, 38 * ratio, 13 * ratio);
	   		rect2 = new RectF(6 * ratio, 2 * ratio, 34 * ratio, 13 * ratio);
	    	  
	   		// At ratio 1 the outer mouth rectangle lands from (75, 124) to (111, 135).
	   		translate[0] = 73 * ratio;
	   		translate[1] = 122 * ratio;
	    	
	   		stroke = 6 * ratio;
	   		
	   	}
	    	
    	
    	@Override
    	protected void onDraw(Canvas canvas) {
    		
    		if (!varsSet) setVars();

	        paint.setColor(0xffffffff);	  
	        paint.setStrokeWidth(stroke);
	        paint.setStyle(Paint.Style.STROKE);
	        paint.setAntiAlias(true);
    	
            canvas.translate(translate[0], translate[1]);

            canvas.drawRect(rect1, paint);

            canvas.drawRect(rect2, paint);
	        
            super.onDraw(canvas);
    	}
    }
    
    public MoodFace(Context context, AttributeSet attrs) {
        
    	super(context, attrs);

    	background = new ImageView(context);
    	background.setBackgroundColor(Color.TRANSPARENT);
		background.setImageResource(R.drawable.bg_animated_face);
    	
    	// Both animations are loaded once and reused on every animateFace call.
    	eyes_anim = AnimationUtils.loadAnimation(context, R.anim.eyes);
    	mouth_anim = AnimationUtils.loadAnimation(context, R.anim.mouth);

    	addView(background);
    	
    	// Draw circle
    	circle = new Circle(context);
		addView(circle);
    	
    	// Draw eyes
    	eyes = new Eyes(context);
		addView(eyes);
    	
    	// Draw mouth
    	mouth = new Mouth(context);
		addView(mouth);
		
     
    }

    public void unbindDrawables() {
        // Clears the callback of the background image's drawable so it no longer calls back into
        // the image view; the drawable must already be set, as the constructor does.
        background.getDrawable().setCallback(null);
    }
    
    /**
     * Attached only to the eye animation, so the eyes, not the mouth, decide when the face ends.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationEnd(Animation animation) {
			// The whole face is hidden, not just the eyes; animateFace makes it visible again.
			setVisibility(View.GONE);
			if (onMoodFaceListener != null) {
	    		onMoodFaceListener.onMoodFaceAnimationEnd();
	    	}	
		}
	
		@Override
		public void onAnimationStart(Animation animation) {
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
		}		
	};
    
    public void animateFace() {
    	
    	setVisibility(View.VISIBLE);
    	
    	// An Animation holds one listener, so setting it on each call replaces it rather than
    	// adding another.
    	eyes_anim.setAnimationListener(animationListener);
		eyes.startAnimation(eyes_anim);
		mouth.startAnimation(mouth_anim);
    }
    
    public interface OnMoodFaceListener {
    	public void onMoodFaceAnimationEnd();
    }
    
    OnMoodFaceListener onMoodFaceListener = null; 
    
    public void setOnMoodFaceListener(OnMoodFaceListener listener) {
    	onMoodFaceListener = listener;
    }
}
