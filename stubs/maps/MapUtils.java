/* Stand-in for Kotlin's mapOf and linkedMapOf over tuples.Pair; hands on to kotlin-stdlib. */
package maps;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;
import tuples.Pair;

public final class MapUtils {
    private MapUtils() {
    }

    @SafeVarargs
    public static <K, V> Map<K, V> mapOf(Pair<K, V>... pairs) {
        return MapsKt.mapOf(toKotlin(pairs));
    }

    @SafeVarargs
    public static <K, V> LinkedHashMap<K, V> linkedMapOf(Pair<K, V>... pairs) {
        return MapsKt.linkedMapOf(toKotlin(pairs));
    }

    @SuppressWarnings("unchecked")
    private static <K, V> kotlin.Pair<K, V>[] toKotlin(Pair<K, V>[] pairs) {
        kotlin.Pair<K, V>[] result = new kotlin.Pair[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            result[i] = new kotlin.Pair<>(pairs[i].first, pairs[i].second);
        }
        return result;
    }
}
