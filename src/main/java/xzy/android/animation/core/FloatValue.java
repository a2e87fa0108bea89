package xzy.android.animation.core;

/**
 * Mutable float holder; value stays 0 until setValue is called.
 */
public final class FloatValue {

	private float value;

	/**
	 * Returns the value.
	 * 
	 * @return the value
	 */
	public final float getValue() {
		return this.value;
	}

	/**
	 * Sets the value.
	 * 
	 * @param value
	 *            the value to set
	 */
	public final void setValue(float value) {
		this.value = value;
	}

}
