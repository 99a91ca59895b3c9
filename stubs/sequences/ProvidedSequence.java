/* Stand-in for Kotlin's sequence over an iterable: a kotlin.sequences.Sequence of the provider's elements. */
package sequences;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public class ProvidedSequence implements Sequence<Object> {
    private final IterableProvider provider;

    public ProvidedSequence(IterableProvider provider) {
        this.provider = provider;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Iterator<Object> iterator() {
        return (Iterator<Object>) provider.iterator();
    }
}
