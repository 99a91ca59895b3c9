/* Stand-in for the futures library's tag class, with its message helper. */
package common;

public final class ListenableFutureTag {
    private ListenableFutureTag() {
    }

    public static String concat(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
