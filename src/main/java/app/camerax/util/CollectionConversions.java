/* Collection conversions for CameraUtils, called on the class; hands on to kotlin-stdlib. */
package app.camerax.util;

import java.util.Collection;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class CollectionConversions {
    private CollectionConversions() {
    }

    public static int[] toIntArray(Collection<Integer> values) {
        return CollectionsKt.toIntArray(values);
    }

    /** A copy of the set, in its iteration order. */
    public static <T> Set<T> toSet(Set<T> set) {
        return CollectionsKt.toSet(set);
    }
}
