/* Appends for CameraUtils, source first; hands on to kotlin-stdlib. */
package app.camerax.util;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

public final class CollectionAppends {
    private CollectionAppends() {
    }

    public static <T> boolean appendAll(Iterable<? extends T> elements, Collection<? super T> destination) {
        return CollectionsKt.addAll(destination, elements);
    }
}
