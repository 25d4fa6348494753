/*
 * Keeps a duration-weighted running mean of sample values, and accepts no more input once the
 * total duration reaches its capacity.
 */
package modules.audiotuning.model.sampleloader;

class SampleAccumulator {

    private final long capacity;
    private long filled = 0;
    private float average = 0f;

    SampleAccumulator(long capacity) {
        this.capacity = capacity;
    }

    /**
     *
     * @param value значение звуковой сэмпле
     * @param durationUs длительность сэмпле в микросекундах
     */
    void accumulate(float value, long durationUs) {
        if (isFull()) {
            throw new IllegalStateException("Already full");
        }
        final long leftCapacity = capacity - filled;
        // The last sample is clipped to the room left, so filled lands exactly on capacity and
        // isFull's equality test holds. For example, with capacity 10 and filled 6, a value of 1
        // lasting 8 counts for 4, and the new average is old*6/10 + 1*4/10.
        final long actualDuration = Math.min(durationUs, leftCapacity);
        final long newFilled = filled + actualDuration;
        average = average * filled / newFilled + value * actualDuration / newFilled;
        filled = newFilled;
    }

    boolean isFull() {
        return filled == capacity;
    }

    float getAverage() {
        return average;
    }
}
