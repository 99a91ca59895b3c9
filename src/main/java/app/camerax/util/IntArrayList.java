/* A read-only list of camera mode ints. */
package app.camerax.util;

public final class IntArrayList {
    private final int[] values;

    /**
     * Stores the array itself, not a copy, so later writes to that array change what contains
     * finds.
     */
    public IntArrayList(int[] values) {
        this.values = values;
    }

    /**
     * A linear scan that stops at the first equal item, so an empty array always gives false.
     */
    public boolean contains(int value) {
        for (int item : values) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }
}
