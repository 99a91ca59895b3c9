/* Hash capacities for CameraUtils. */
package app.camerax.util;

public final class MapSizing {
    private MapSizing() {
    }

    /** A capacity that holds expectedSize entries under the default 0.75 load factor without a rehash. */
    public static int capacityFor(int expectedSize) {
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < (1 << 30)) {
            return (int) (expectedSize / 0.75f + 1.0f);
        }
        return Integer.MAX_VALUE;
    }
}
