/* Stand-in for the work library's content-URI trigger: equal by value, so sets hold it. */
package work;

import android.net.Uri;

import java.util.Objects;

public final class ContentUriItem {
    public final boolean forDescendants;
    public final Uri uri;

    public ContentUriItem(boolean forDescendants, Uri uri) {
        this.forDescendants = forDescendants;
        this.uri = uri;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ContentUriItem && ((ContentUriItem) other).forDescendants == forDescendants
                && ((ContentUriItem) other).uri.equals(uri);
    }

    @Override
    public int hashCode() {
        return Objects.hash(forDescendants, uri);
    }
}
