/* Stand-in for Kotlin's Pair as the Java code builds it; MapUtils turns it into kotlin.Pair. */
package tuples;

public class Pair<A, B> {
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
