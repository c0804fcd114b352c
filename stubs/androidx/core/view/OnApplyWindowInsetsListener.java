// Stand-in for AndroidX's androidx.core.view.OnApplyWindowInsetsListener, which no registry here
// serves.
package androidx.core.view;

import android.view.View;

public interface OnApplyWindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
}
