// Stand-in for AndroidX's androidx.activity.OnBackPressedCallback, which no registry here serves:
// only the members this app calls.
package androidx.activity;

public abstract class OnBackPressedCallback {

    private final boolean enabled;

    public OnBackPressedCallback(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public abstract void handleOnBackPressed();
}
