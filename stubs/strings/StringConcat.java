/* Stand-in for Kotlin's string-template concatenation of a text and an int. */
package strings;

public final class StringConcat {
    private StringConcat() {
    }

    public static String concat(String prefix, int value) {
        return prefix + value;
    }
}
