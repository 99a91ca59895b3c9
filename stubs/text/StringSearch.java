/* Stand-in for Kotlin's CharSequence.contains, called on the class; hands on to kotlin-stdlib. */
package text;

import kotlin.text.StringsKt;

public final class StringSearch {
    private StringSearch() {
    }

    public static boolean contains(String text, String part, boolean ignoreCase) {
        return StringsKt.contains(text, part, ignoreCase);
    }
}
