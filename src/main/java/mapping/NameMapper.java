/* The name of a software entry, the key by which the list keeps one entry per name. Kind 5 is the only one used. */
package mapping;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class NameMapper implements Function1<Map<String, Object>, Object> {
    public final int kind;

    public NameMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Map<String, Object> entry) {
        return entry.get("name");
    }
}
