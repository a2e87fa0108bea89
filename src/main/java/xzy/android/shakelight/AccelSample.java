package xzy.android.shakelight;

/**
 * One reading in a ShakeDetector window. value is mutable and may hold the Integer.MAX_VALUE marker.
 */
final class AccelSample {
	
	final ShakeDetector owner;
	public float value;
	
	public AccelSample(ShakeDetector owner, float value)
    {
        this.owner=owner;
        this.value = value;
    }
}
