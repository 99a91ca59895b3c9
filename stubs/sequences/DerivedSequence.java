/*
 * Stand-in for Kotlin's lazy sequence stages; hands on to kotlin-stdlib. Mode 2 keeps the elements
 * for which the function gives true (filter), mode 0 replaces each element by the function's
 * result (map), and mode 1 keeps the first element for each key that the function gives, in order
 * (distinctBy).
 */
package sequences;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public class DerivedSequence implements Sequence<Object> {
    private final Sequence<Object> stage;

    @SuppressWarnings("unchecked")
    public DerivedSequence(Sequence<?> source, Function1<?, ?> function, int mode) {
        Sequence<Object> input = (Sequence<Object>) source;
        Function1<Object, Object> fn = (Function1<Object, Object>) function;
        if (mode == 2) {
            stage = SequencesKt.filter(input, element -> (Boolean) fn.invoke(element));
        } else if (mode == 0) {
            stage = SequencesKt.map(input, fn);
        } else {
            stage = SequencesKt.distinctBy(input, fn);
        }
    }

    @Override
    public Iterator<Object> iterator() {
        return stage.iterator();
    }
}
