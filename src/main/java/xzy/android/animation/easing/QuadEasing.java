package xzy.android.animation.easing;

/**
 * <pre>
 * Quad
 * 				easeIn		p^2
 * 				easeOut		-p(p-2)
 * 				easeInOut	q=2p, q<1:	0.5*q^2
 * 							q>=1:		-0.5*((q-1)(q-3)-1)
 * </pre>
 * 
 */
public final class QuadEasing implements EasingInterpolator {

	private EasingType type;

	/**
	 * Constructs a <code>QuadEasing</code> instance with a specific
	 * <code>EasingType</code>.
	 * 
	 * @param type
	 *            the easing type
	 */
	public QuadEasing(EasingType type) {
		this.type = type;
	}

	/*
	 * p is a normalized value between 0 and 1
	 */
	@Override
	public final float getInterpolation(float p) {
		// A null type matches no branch and yields 0 for every p.
		float interpolatedValue = 0;
		if (type == EasingType.IN) {
			interpolatedValue = p * p;
		} else if (type == EasingType.OUT) {
			interpolatedValue = -p * (p - 2);
		} else if (type == EasingType.INOUT) {
			// p is doubled in place so each half maps onto 0..1; e.g. p=0.25 gives q=0.5 and
			// result 0.125.
			if ((p *= 2) < 1) {
				interpolatedValue = 0.5f * p * p;
			} else {
				// --p shifts q back into 0..1 before use; e.g. p=0.75 gives q=1.5, then 0.5,
				// result 0.875.
				interpolatedValue = -0.5f * ((--p) * (p - 2) - 1);
			}
		}
		return interpolatedValue;
	}
}
