/*
 * A rounded, labelled button with a '>' mark near its right edge, drawn onto a host View that
 * positions, slides and hit-tests it. The owner sets the bounds, and they stay fixed; horizontal
 * movement comes only from offset, which draw applies as a canvas translation. A press starts a
 * short fade of the fill and text alpha through an Animator, and its callback, onFinish,
 * invalidates the button's area on the host view. Colours and paints are read once from resources
 * in the constructor and shared with subclasses, which may override setBounds and draw.
 */
package xzy.android.shakelight.ui;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import xzy.android.animation.core.AnimationCallback;
import xzy.android.animation.core.Animator;
import xzy.android.animation.core.FloatValue;
import xzy.android.animation.easing.EasingType;
import xzy.android.animation.easing.QuadEasing;
import xzy.android.shakelight.R;

public class MenuButton implements AnimationCallback {

    /**
     * Horizontal shift in pixels added at draw time; the owner animates it toward 0 to slide the
     * button in.
     */
    protected float offset;
	protected RectF bounds;   // button location and size
	/**
	 * Opacity from 0 to 255 for the fill and label, cast to int for Paint.setAlpha. It starts
	 * fully opaque and is animated by setPressed.
	 */
	protected FloatValue alpha;
	protected String label;
	protected View view;     // view to show this butoon
	protected Paint textPaint;
	protected int blueColor;
	protected int yellowColor;
	protected int greenColor;
	protected boolean enabled = true;
	protected Paint boxPaint;
	protected Paint arrowPaint;
	protected boolean pressed;
	private ButtonType type = null;
	/**
	 * Each button owns one animator and reuses it for every press.
	 */
	private Animator animator = new Animator();
	
	
	public MenuButton(ButtonType type, View view) {
		Resources res = view.getResources();
		
		blueColor = res.getColor(R.color.button_light_blue);
		yellowColor = res.getColor(R.color.button_light_yellow);
		greenColor = res.getColor(R.color.button_light_green);
		
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    textPaint.setTextAlign(Paint.Align.LEFT);
	    textPaint.setTextSize(res.getDimension(R.dimen.paint_text_size));
	    textPaint.setColor(Color.WHITE);
	    
	    boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    boxPaint.setColor(blueColor);
	    boxPaint.setStrokeWidth(res.getDimension(R.dimen.paint_stroke_width));
	    
	    arrowPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
	    arrowPaint.setStyle(Paint.Style.STROKE);
	    arrowPaint.setStrokeWidth(res.getDimension(R.dimen.arrowpaint_stroke_width));
	    arrowPaint.setColor(Color.WHITE);
	    // Centre alignment lets subclasses draw short text centred on a point with this paint.
	    arrowPaint.setTextAlign(Paint.Align.CENTER);
	    arrowPaint.setTextSize(res.getDimension(R.dimen.arrowpaint_text_size));
	    
	    bounds = new RectF();
	    this.type = type;
	    this.view = view;
	    alpha = new FloatValue();
	    alpha.setValue(255f);
	}

	// linear translation every button
	public final void setOffset(float offset) {
		this.offset = offset;		
	}
	
	// setting bounds of button
	public void setBounds(int left, int top, int right, int bottom) {
		bounds.set(left, top, right, bottom);		
	}

	// drawing a button
	public void draw(Canvas canvas) {
	    canvas.save();

	    // linear translate
	    canvas.translate(offset, 0.0f);

        // color selecting
	    if (this.enabled) {
	    	if (pressed) {
	    		boxPaint.setColor(this.yellowColor);
	    		boxPaint.setAlpha((int) alpha.getValue());
	    	}
	    	else {
	    		boxPaint.setColor(this.blueColor);
	    		boxPaint.setAlpha((int) alpha.getValue());
	    	}
	    }
	    else {
	    	boxPaint.setColor(blueColor);
    		boxPaint.setAlpha((int) alpha.getValue());
	    }
	    textPaint.setAlpha((int) alpha.getValue());
	    
	    // draw rectangle
	    boxPaint.setStyle(Paint.Style.FILL);
	    // The fill is drawn first, then the same rounded shape as a white outline on top, both
	    // with 10 px corner radii.
	    canvas.drawRoundRect(bounds, 10, 10, boxPaint);
	    boxPaint.setStyle(Paint.Style.STROKE);
	    boxPaint.setColor(Color.WHITE);
	    canvas.drawRoundRect(bounds, 10, 10, boxPaint);
	    
	    // draw text
	    canvas.drawText(label, bounds.left + (bounds.right - bounds.left) * 0.09f, bounds.centerY() - 0.5f * (textPaint.ascent() + textPaint.descent()), textPaint);
	    
	    // draw shape ">"
	    Path p = new Path();
	    // The tip of the '>' sits at 90% of the width, with arms 3.5% of the width long. For a 600
	    // px button, x is 540 and size is 21, giving the points (519, centre - 21), (540, centre)
	    // and (519, centre + 21).
	    float x  = bounds.left + 0.9f * (bounds.right - bounds.left);
	    float size = 0.035f * (bounds.right - bounds.left);

	    p.moveTo(x - size, bounds.centerY() - size);
	    p.lineTo(x, bounds.centerY());
	    p.lineTo(x - size, bounds.centerY() + size);
	    canvas.drawPath(p, arrowPaint);

	    canvas.restore();
	}

	// setting label of button
	public final void setLabel(String label) {
		this.label = label;
	}	

    // invalidate area referred by bound
    @Override
    public final void onFinish(Animator value) {
         // Redraws only the button's rectangle on the host view when the animator calls back.
         this.view.invalidate((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);    
    }

    // setting button pressed state
	public final void setPressed(boolean pressed) {
		// Acting only on a change stops repeated MOVE events over the same button from restarting
		// the fade.
		if (this.pressed != pressed) {
			this.pressed = pressed;
			
			// A running fade is stopped first, so a new press restarts it from the beginning. A
			// release only stops it and starts nothing new.
			if (animator.isRunning()) {
				animator.cancel();
			}
			
			if (this.pressed) {
				animator.setTarget(this);
				animator.setDuration(300);
				// Fades alpha from 122 to 255 over 300 ms with quadratic ease-in, so a pressed
				// button brightens from about half opacity.
				animator.animate(alpha, 122f, 255f);
				animator.setInterpolator(new QuadEasing(EasingType.IN));
				animator.start();
			}
		}
	}
	
	public final boolean isPressed() {
		return pressed;
	
	}

	// figure out weather the point in the button area
	public final boolean hitTest(float x, float y) {
		// Tests the stored bounds, which do not include offset.
		return bounds.contains(x, y);		
	}

	// obain type of button
	public final ButtonType getType() {
		return type;
	}

}
