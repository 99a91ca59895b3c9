/*
 * setFullscreen's window-insets branches, with the legacy branch's meaning: true lays the content
 * out behind the system bars, false keeps it inside them.
 */
package windowinsets;

import android.graphics.Insets;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

public final class WindowInsetsHelper {
    private WindowInsetsHelper() {
    }

    /** API 35 draws edge to edge whatever the window asks, so keeping the content inside the bars pads it by them. */
    public static void setFullscreenApi35(Window window, boolean fullscreen) {
        View content = window.findViewById(android.R.id.content);
        if (!fullscreen) {
            content.setOnApplyWindowInsetsListener((view, insets) -> {
                Insets bars = insets.getInsets(WindowInsets.Type.systemBars());
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                return insets;
            });
        } else {
            content.setOnApplyWindowInsetsListener(null);
            content.setPadding(0, 0, 0, 0);
        }
        content.requestApplyInsets();
    }

    public static void setFullscreenApi30(Window window, boolean fullscreen) {
        window.setDecorFitsSystemWindows(!fullscreen);
    }
}
