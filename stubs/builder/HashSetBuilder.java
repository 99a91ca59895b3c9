/*
 * Stand-in for Kotlin's set builder: elements go into its backing store until build() makes it
 * read-only; length counts the elements held.
 */
package builder;

import java.util.LinkedHashSet;

public class HashSetBuilder {
    public static final HashSetBuilder EMPTY = new HashSetBuilder();

    static {
        EMPTY.backing.build();
    }

    public final Backing backing = new Backing();

    public boolean add(Object element) {
        return backing.add(element);
    }

    public static final class Backing {
        private final LinkedHashSet<Object> elements = new LinkedHashSet<>();
        private boolean built;

        public int getLength() {
            return elements.size();
        }

        public void build() {
            built = true;
        }

        boolean add(Object element) {
            if (built) {
                throw new UnsupportedOperationException("The set is built");
            }
            return elements.add(element);
        }
    }
}
