/*
 * Keeps a sliding window of the five most recent acceleration readings and derives two gesture
 * measures from it. addSample drops the oldest reading when the window is full. sumAbsoluteChange
 * adds up the jumps between neighbouring readings, and isFlipGesture compares the oldest and
 * newest readings for a swing past ±4 with a change of sign. The queue is the only state, and
 * clearSamples empties it.
 */
package xzy.android.shakelight;

import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;

public final class ShakeDetector {
	
	/**
	 * Capacity 5 fixes the window size, and iteration runs from oldest to newest.
	 */
	private ArrayBlockingQueue<AccelSample> samples = new ArrayBlockingQueue<AccelSample>(5);

    public ShakeDetector()
    {
        samples.clear();
    }

    public final void clearSamples()
    {
        samples.clear();
    }

    public final boolean addSample(float value)
    {
        boolean added = true;
        AccelSample newSample = new AccelSample(this, value);
        // A full queue rejects the offer, so the oldest reading at the head is removed and the
        // offer is tried again.
        if(!samples.offer(newSample))
        {
            samples.poll();
            added = samples.offer(newSample);
        }
        return added;
    }

    // Integer.MAX_VALUE marks a sample that holds no value yet
    public final float sumAbsoluteChange()
    {
        float sum = 0.0F;
        AccelSample curVal = new AccelSample(this, Integer.MAX_VALUE);
        // temp starts with the marker, so the first reading adds nothing. Readings 1, 3, 2 give
        // |3-1| + |2-3| = 3. temp is a separate object, so copying values into it never changes
        // the stored samples.
        AccelSample temp = new AccelSample(this, Integer.MAX_VALUE);
        for(Iterator<AccelSample> iterator = samples.iterator(); iterator.hasNext();)
        {
            curVal = iterator.next();
            if(temp.value != Integer.MAX_VALUE)
                sum += Math.abs(curVal.value - temp.value);
            temp.value = curVal.value;
        }

        return sum;
    }

    /**
     * A flip means the oldest sample is above 4 and the newest below -4, or the reverse. It needs
     * at least two samples.
     */
    public final boolean isFlipGesture()
    {
        boolean shake = false;
        AccelSample first = new AccelSample(this, Integer.MAX_VALUE);
        AccelSample last = new AccelSample(this, Integer.MAX_VALUE);
        Iterator<AccelSample> iterator = samples.iterator();
        if(iterator.hasNext())
        {
            first = iterator.next();
            while(iterator.hasNext())
                last = iterator.next();
        }

        // Oldest 5.2 and newest -4.5 give true. An oldest reading of 3.0 never gives a flip,
        // whatever the newest reading is.
        if(first.value != Integer.MAX_VALUE && last.value != Integer.MAX_VALUE)
            if(first.value > 4F)
            {
                if(last.value < -4F)
                    shake = true;
            } else
            if(first.value < -4F && last.value > 4F)
                shake = true;
        return shake;
    }
}
