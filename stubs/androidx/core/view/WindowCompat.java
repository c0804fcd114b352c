// Stand-in for AndroidX's androidx.core.view.WindowCompat, which no registry here serves: only the
// member this app calls, handed on to the framework's Window.
package androidx.core.view;

import android.view.Window;

public final class WindowCompat {
    private WindowCompat() {}

    public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows) {
        window.setDecorFitsSystemWindows(decorFitsSystemWindows);
    }
}
