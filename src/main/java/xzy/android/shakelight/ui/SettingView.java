/*
 * A full-screen settings menu view. It builds five buttons in ButtonType order: three check
 * buttons for shake, proximity and flip, loaded from ShakeSettings, and two buttons that open the
 * settings activity and the user guide. Each layout pass recomputes the button bounds and starts
 * staggered animators that slide the buttons in from the right; onFinish copies each animated
 * value into its button's offset. A touch marks the button under the finger as pressed and acts on
 * release, and check-button toggles go through PreferenceWriter to the SettingListener and the
 * shared preferences.
 */
package xzy.android.shakelight.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import xzy.android.animation.core.AnimationCallback;
import xzy.android.animation.core.Animator;
import xzy.android.animation.core.FloatValue;
import xzy.android.animation.easing.EasingType;
import xzy.android.animation.easing.QuadEasing;
import xzy.android.shakelight.R;
import xzy.android.shakelight.SettingsActivity;
import xzy.android.shakelight.ShakeSettings;
import xzy.android.shakelight.UserGuide;

public class SettingView extends View implements AnimationCallback {

	private final String tag = "SettingView";

	private float touchX;
	private float touchY;
	private Paint textPaint;
	private String screenOnHint;
	/**
	 * Parallel to buttons: index i drives button i's slide. Both lists exist only between onLayout
	 * and detach.
	 */
	private ArrayList<Animator> animators;
	private ArrayList<FloatValue> valueHolders;
	private Context context;
	private ArrayList<MenuButton> buttons = new ArrayList<MenuButton>();
	private int viewHeight;
	private int viewWidth;
	private ButtonType state;

	// listens the change of setting of itself.
	SettingListener listener;
	
	// persistent user settings and preferences
	private final boolean dirty = false;
	private ShakeSettings settings;
	/**
	 * Package-visible, like listener, so PreferenceWriter can reach it through the view.
	 */
	SharedPreferences preferences;
	/**
	 * Field initialisers run before the constructor body, so this writer already exists when the
	 * three check buttons are given it. One writer serves all three, switching on the type it
	 * receives.
	 */
	private ToggleListener toggleListener = new PreferenceWriter(this);

	public SettingView(Context context) {
		this(context, null);
	}

	public SettingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Every constructor ends here: it creates the buttons and reads the saved settings. Buttons are
	 * added in ButtonType order because layoutButtons and onFinish index the list by ordinal.
	 */
	public SettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;

		CheckButton checkButton;

		checkButton = createCheckButton(ButtonType.SHAKE);
		checkButton.setLabel(this.context.getString(R.string.shake_button));
		checkButton.setListener(toggleListener);
		buttons.add(checkButton);

		checkButton = createCheckButton(ButtonType.PROXIMITY);
		checkButton.setLabel(this.context.getString(R.string.proximity_button));
		checkButton.setListener(toggleListener);
		buttons.add(checkButton);

		checkButton = createCheckButton(ButtonType.FLIP);
		checkButton.setLabel(this.context.getString(R.string.flip_button));
		checkButton.setListener(toggleListener);
		buttons.add(checkButton);

		MenuButton button;
		button = createButton(ButtonType.SETTING);
		button.setLabel(this.context.getString(R.string.setting_button));
		buttons.add(button);

		button = createButton(ButtonType.GUIDE);
		button.setLabel(this.context.getString(R.string.use_guide));
		buttons.add(button);

		screenOnHint = this.context.getString(R.string.way_for_screen_on);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		textPaint.setColor(Color.WHITE);
		
		textPaint
				.setTextSize(this.context.getResources().getDimension(R.dimen.paint_text_size));

		// Preferences are used only for writing; the starting check states come from ShakeSettings
		// below.
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		settings = ShakeSettings.getInstance(context);

		boolean isShakeEnabled = settings.isShakeEnabled();
        boolean isProximityEnabled = settings.isProximityEnabled();
        boolean isFlipEnabled = settings.isFlipEnabled();

		// Load the stored state into each check box. SETTING and GUIDE have no case, so they are
		// skipped here.
		Iterator<MenuButton> iterator = buttons.iterator();
		while (iterator.hasNext()) {
			MenuButton b = iterator.next();

			switch (b.getType()) {
			case SHAKE:
				if (b instanceof CheckButton) {
					((CheckButton) b).setChecked(isShakeEnabled);
					invalidate();
				}
				break;
			case PROXIMITY:
				if (b instanceof CheckButton) {
					((CheckButton) b).setChecked(isProximityEnabled);
					invalidate();
				}
				break;
			case FLIP:
				if (b instanceof CheckButton) {
					((CheckButton) b).setChecked(isFlipEnabled);
					invalidate();
				}
				break;
			}

		}
		
		state = ButtonType.END;
		
	}


	private MenuButton createButton(ButtonType t) {
		return new MenuButton(t, this);
	}

	private CheckButton createCheckButton(ButtonType t) {
		return new CheckButton(t, this);
	}


	@Override
	protected void onDetachedFromWindow() {
		// Animators are cancelled, then dropped with the value holders on detach. onLayout creates
		// them again.
		if (valueHolders != null) {
			valueHolders.clear();
			valueHolders = null;
		}

		if (animators != null) {
			Iterator<Animator> it = animators.iterator();
			while (it.hasNext()) {
				it.next().cancel();
			}
			animators.clear();
			animators = null;
		}

		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.argb(255, 0x08, 0xbe, 0xef));

		// The hint is hidden wherever the language is Chinese ("zh", with or without a country).
		// It is drawn 20 px from the left at 5% of the height.
		if (!Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage())) {
			canvas.drawText(screenOnHint, 20.0f, 0.05f * viewHeight, textPaint);
		}

		Iterator<MenuButton> iterator = buttons.iterator();
		while (iterator.hasNext()) {
			MenuButton b = iterator.next();
			b.draw(canvas);
		}

		super.onDraw(canvas);
	}
 
	// places the buttons off-screen to the right and starts their slide-in animations
	private void layoutButtons() {
		final float gapRatio = 0.05f;
		float gap = gapRatio * viewHeight;
		// END's ordinal equals the number of real button types (5), which matches the five entries
		// added in the constructor.
		int count = ButtonType.END.ordinal();

		for (int i = 0; i < count; i++) {
			MenuButton button = buttons.get(i);
			
			// Each button is 10% of the height tall and spans 10% to 90% of the width. There is a
			// gap of 5% of the height between buttons and twice that above the first. For an 800 x
			// 1000 view the gap is 50: button 0 sits at y 100 to 200, button 1 at 250 to 350 and
			// button 4 at 700 to 800, all at x 80 to 720.
			button.setBounds(
				(int) (0.1f * viewWidth),
				(int) ((i + 2) * gap + 0.1f * viewHeight * i),
				(int) (0.9f * viewWidth),
				(int) ((i + 2) * gap + 0.1f * viewHeight * (i + 1)));
			
			// Every button starts 80% of the width to the right, the same value its animator
			// starts from, so no button flashes at its final position before its animation begins.
			button.setOffset(viewWidth * 0.8f);
		}

		// Needs the animators that onLayout builds just before calling this method.
		Iterator<Animator> it = animators.iterator();
		while (it.hasNext()) {
			Animator a = it.next();
			a.start();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		viewHeight = getHeight();
		viewWidth = getWidth();

		// Each layout pass replaces the previous animators and values with new ones, so the
		// slide-in replays on every layout.
		if (animators != null){
			animators.clear();
		}else {
			animators = new ArrayList<Animator>();
		}
		
		if (valueHolders != null) {
			valueHolders.clear();		
		}else {
			valueHolders = new ArrayList<FloatValue>();
		}
		
		int count = ButtonType.END.ordinal();

		for (int i = 0; i < count; i++) {
			Animator animator = new Animator();
			animator.setTarget(this);
			animator.setDuration(500);
			// Start times are staggered by 60 ms per button (0, 60, 120, 180 and 240 ms), and each
			// slide lasts 500 ms.
			animator.setDelay(i * 60);
			FloatValue f = new FloatValue();
			// Values run from 0.8 times the width down to 0, that is, from the starting offset
			// back to the laid-out position.
			animator.animate(f, 0.8f * getWidth(), 0f);
			animator.setInterpolator(new QuadEasing(EasingType.IN));
			// The index stored as a string is the only link from an animator back to its button
			// and value holder in onFinish.
			animator.setTag(String.valueOf(i));
			animators.add(animator);
			valueHolders.add(f);
		}

		// Must follow the loop, because layoutButtons starts the animators just created.
		layoutButtons();
	}

	private void updatePressedState(float x, float y) {
		Iterator<MenuButton> iterator = buttons.iterator();
		while (iterator.hasNext()) {
			MenuButton b = iterator.next();
			
			// Every button is updated, so sliding off a button unpresses it and sliding onto
			// another presses that one.
			if (b.hitTest(x, y))
				b.setPressed(true);
			else
				b.setPressed(false);			
		}	
	}

	@Override
	// apply all the effect changed by ANIMATOR
	public final synchronized void onFinish(Animator animator) {
		// -1 marks an animator without a string tag; such callbacks change nothing.
		int i = -1;
		if ((animator.getTag() != null)
				&& ((animator.getTag() instanceof String))) {
			i = Integer.parseInt(animator.getTag().toString());		
		}

		if (i != -1) {
			MenuButton b = buttons.get(i);
			FloatValue f = valueHolders.get(i);
			// Copies the animated value into the offset that draw translates by, then redraws the
			// whole view.
			b.setOffset(f.getValue());

			invalidate();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every event keeps MOVE and UP coming to this view. On UP each
		// still-pressed button acts: check buttons toggle (and PreferenceWriter persists them),
		// SETTING and GUIDE start their activities. CANCEL only clears the presses.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.touchX = event.getX();
			this.touchY = event.getY();
			updatePressedState(this.touchX, this.touchY);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			updatePressedState(event.getX(), event.getY());
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			Iterator<MenuButton> iterator = buttons.iterator();
			while (iterator.hasNext()) {
				MenuButton b = iterator.next();

				// The action is checked again for each button because UP and CANCEL share this
				// branch.
				if (b.isPressed() && event.getAction() == MotionEvent.ACTION_UP) {
					switch (b.getType()) {
					case SHAKE:	
						if (b instanceof CheckButton)
							((CheckButton) b).toggle();
						break;
					case PROXIMITY:
						if (b instanceof CheckButton)
							((CheckButton) b).toggle();
						break;
					case FLIP:
						if (b instanceof CheckButton)
							((CheckButton) b).toggle();
						break;
					case SETTING:
						Intent dialogIntent = new Intent(context,
								SettingsActivity.class);
						context.startActivity(dialogIntent);
						break;
					case GUIDE:
						Intent guideIntent = new Intent(context,
								UserGuide.class);
						context.startActivity(guideIntent);
						break;
					}
				}

				// Every button is released here, whether or not it acted.
				b.setPressed(false);						
			} // ! while

			invalidate();
			break;
		}
		return true;
	}
	
	// callback for listener
	public final void setListener(SettingListener listener) {
		this.listener = listener;
	}

}
