/*
 * A menu button that also shows an on/off state: an outlined box about two thirds of the way
 * across, a green tick over it when checked, and an on or off word from string resources near the
 * right edge. It reuses MenuButton's paints, colours, offset and alpha. The tick path is rebuilt
 * whenever the bounds change, so draw only has to stroke it. Only toggle reports a change to the
 * listener; setChecked sets the state silently, which lets SettingView load stored values without
 * writing them back.
 */
package xzy.android.shakelight.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import xzy.android.shakelight.R;

public final class CheckButton extends MenuButton {
	private Path tickPath;
	private ToggleListener listener;
	private boolean checked;

	public CheckButton(ButtonType type, View view) {
		super(type, view);
		this.tickPath = new Path();
	}

	// consider the practical design drawing on bound rather than paint
	@Override
	public final void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		
		if (this.tickPath != null){
			this.tickPath.reset();
		}else{
			this.tickPath = new Path();
		}
		
		// The tick is built from fractions of the button width, so it scales with the layout. For
		// a button that starts at left 0 and is 500 wide, it goes from x 315 (5 px above centre)
		// down to x 340 (25 px below) and up to x 375 (25 px above).
		this.tickPath.moveTo(bounds.left + 0.63f * (bounds.right - bounds.left),
				bounds.centerY() - 0.01f * (bounds.right - bounds.left));

		this.tickPath.lineTo(bounds.left + 0.68f * (bounds.right - bounds.left),
				bounds.centerY() + 0.05f * (bounds.right - bounds.left));

		this.tickPath.lineTo(bounds.left + 0.75f * (bounds.right - bounds.left),
				bounds.centerY() - 0.05f * (bounds.right - bounds.left));
	}

	@Override
	public final void draw(Canvas canvas) {
        canvas.save();

        // All drawing is shifted by the slide-in offset, so bounds stay fixed while the button
        // moves across.
        canvas.translate(offset, 0); // linear translate

        if (enabled) {
        	if (pressed) {
        		boxPaint.setColor(yellowColor);
        		boxPaint.setAlpha((int) alpha.getValue());
        	} else {
        		boxPaint.setColor(blueColor);
        		boxPaint.setAlpha((int) alpha.getValue());
        	}
        } else
        	boxPaint.setColor(blueColor);
        
        textPaint.setAlpha((int) alpha.getValue());
        
        boxPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(bounds, 10.0f, 10.0f, boxPaint);

        // draw rectangle
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(bounds, 10.0f, 10.0f, boxPaint);
        
        // draw label
        canvas.drawText(label, bounds.left + 0.09f * (bounds.right - bounds.left),
                bounds.centerY() - 0.5f * (textPaint.ascent() + textPaint.descent()), textPaint);

        arrowPaint.setStrokeWidth(view.getResources().getDimension(R.dimen.arrowpaint_stroke_width));
        arrowPaint.setColor(Color.WHITE);
        
        // check rectangle
        float startX = bounds.left + 0.65f * (bounds.right - bounds.left);
	    float startY = bounds.centerY() - 0.04f * (bounds.right - bounds.left);
	    float endX = bounds.left + 0.73f * (bounds.right - bounds.left);
	    float endY = bounds.centerY() + 0.04f * (bounds.right - bounds.left);
	    // The box spans 65% to 73% of the width and 4% of the width above and below the centre
	    // line; for a 500 px button that is x 325 to 365, 20 px each side of centre. arrowPaint is
	    // in STROKE style here (set in the constructor and restored in each branch below), so only
	    // the outline is drawn.
	    canvas.drawRect(startX, startY, endX, endY, arrowPaint);
 
	    if (checked) {
	    	  arrowPaint.setStyle(Paint.Style.FILL);
	    	  // The word is centred at 85% of the width because arrowPaint aligns text to the
	    	  // centre. The baseline is moved down by half of ascent plus descent (ascent is
	    	  // negative), which centres the glyphs vertically.
	    	  canvas.drawText(view.getContext().getString(R.string.check_button_on),
	    			  bounds.left + 0.85f * (bounds.right - bounds.left),
	                  bounds.centerY() - 0.5f * (arrowPaint.ascent() + arrowPaint.descent()), arrowPaint);
	    	  
		      // The style goes back to STROKE before the tick, so the path is drawn as a line and
		      // not a filled shape.
		      arrowPaint.setStyle(Paint.Style.STROKE);
		      arrowPaint.setColor(this.greenColor);	
		      arrowPaint.setStrokeWidth(view.getResources().getDimension(R.dimen.arrowpaint_stroke_width_2)); // thicker
		      canvas.drawPath(tickPath, arrowPaint);
	    	  
		      // The tick ends at 75% of the width, past the box's right side at 73%, so that side
		      // is redrawn in white at the normal width over the tick.
		      arrowPaint.setStrokeWidth(view.getResources().getDimension(R.dimen.arrowpaint_stroke_width)); // thick
		      arrowPaint.setColor(Color.WHITE);
		      canvas.drawLine(endX, startY, endX, endY, arrowPaint);  // vertical
	    }
	    else{
	      arrowPaint.setStyle(Paint.Style.FILL);	    
	      canvas.drawText(this.view.getContext().getString(R.string.check_button_off),
	    		  bounds.left + 0.85f * (bounds.right - bounds.left), 
	              bounds.centerY() - 0.5f * (arrowPaint.ascent() + arrowPaint.descent()), arrowPaint);

	      // Restoring STROKE keeps the box outlined on the next draw.
	      arrowPaint.setStyle(Paint.Style.STROKE);
	    }
	    
	    canvas.restore();
	}

	// reset listener
	public final void setListener(ToggleListener listener) {
		this.listener = listener;
	}

	public final void setChecked(boolean enable) {
		checked = enable;
	}
	
	/**
	 * Flips the state and reports the new value with this button's type. SettingView calls it when
	 * a press on SHAKE, PROXIMITY or FLIP is released.
	 */
	public final void toggle() {
		checked = !checked;
		if (listener != null){
			listener.onToggled(getType(), checked);
		}
	}
	

}
