/* Stand-in for Kotlin's Iterable.asSequence source: kind 1 supplies the given iterable's elements. */
package sequences;

import java.util.Iterator;

public class IterableProvider {
    public final int kind;
    public final Iterable<?> source;

    public IterableProvider(int kind, Iterable<?> source) {
        this.kind = kind;
        this.source = source;
    }

    public Iterator<?> iterator() {
        return source.iterator();
    }
}
