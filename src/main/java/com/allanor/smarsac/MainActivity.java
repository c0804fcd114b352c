/*
 * Shows one web page in a WebView and swaps it for an offline panel whenever the network checker
 * reports no connection. onCreate wires the views, WebView settings and back handling, then
 * attemptLoad either shows the offline panel or loads the home address. The page client, the
 * progress client and the network listener added in onStart all switch views through
 * showOfflineLayout and showWebContent. Cache mode is chosen again before each load from the
 * checker's availability and slowness readings. The listener lives from onStart to onStop, so
 * automatic reloads on reconnect happen only while the activity is started.
 */
package com.allanor.smarsac;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

public class MainActivity extends AppCompatActivity {

    private static final String HOME_URL = "https://portal.example/check";

    private WebView webView;
    private ProgressBar progressBar;
    private View offlineLayout;
    private Button retryButton;
    private NetworkChecker networkChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_main);

        View rootContainer = findViewById(R.id.rootContainer);
        applySystemInsets(rootContainer);

        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.loadingProgressBar);
        offlineLayout = findViewById(R.id.offlineLayout);
        retryButton = findViewById(R.id.buttonRetry);

        // The checker is created before setupWebView because the page and progress callbacks query
        // it.
        networkChecker = new NetworkChecker(this);

        WebView.setWebContentsDebuggingEnabled(false);

        setupWebView();
        setupBackNavigation();

        // Retry passes true so that a page already loaded is reloaded instead of left as it is.
        retryButton.setOnClickListener(v -> attemptLoad(true));

        // Initial load
        attemptLoad(false);
    }

    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setWebViewClient(new AppWebViewClient(new AppWebViewClient.PageLoadListener() {
            @Override
            public void onPageLoadingStarted() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageLoadingFinished() {
                progressBar.setVisibility(View.GONE);
                // The connection is checked again after each finished page, so a page that
                // finished while offline is replaced by the offline panel.
                if (!networkChecker.isInternetAvailable()) {
                    showOfflineLayout();
                } else {
                    showWebContent();
                }
            }

            @Override
            public void onMainFrameLoadError() {
                // A main-frame error switches views only when the network is down; with a
                // connection, the WebView keeps showing whatever the failed load left.
                if (!networkChecker.isInternetAvailable()) {
                    showOfflineLayout();
                }
            }
        }));

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any value below 100 shows the bar again, so the bar follows later progress
                // updates even after onPageLoadingFinished has hidden it.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setupBackNavigation() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back walks the WebView history first and closes the activity only when there is
                // no earlier page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    private void attemptLoad(boolean forceReload) {
        if (!networkChecker.isInternetAvailable()) {
            showOfflineLayout();
            return;
        }

        applyCacheMode();
        showWebContent();

        // With forceReload false and a page already present, nothing is loaded. For example, the
        // first call from onCreate sees a null URL and loads the home address, and a retry with a
        // URL present reloads it.
        if (forceReload) {
            if (webView.getUrl() == null) {
                webView.loadUrl(HOME_URL);
            } else {
                webView.reload();
            }
        } else if (webView.getUrl() == null) {
            webView.loadUrl(HOME_URL);
        }
    }

    private void applyCacheMode() {
        WebSettings ws = webView.getSettings();
        // Offline or slow networks get LOAD_CACHE_ELSE_NETWORK, which serves cached copies even
        // when they are stale and uses the network only for misses.
        if (networkChecker.isInternetAvailable() && !networkChecker.isNetworkSlow()) {
            ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    private void showOfflineLayout() {
        offlineLayout.setVisibility(View.VISIBLE);
        // The bar is hidden as well so it does not stay visible behind the offline panel.
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    private void showWebContent() {
        offlineLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    private void applySystemInsets(View rootView) {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        // Padding is read once, outside the listener, so repeated insets passes do not pile up.
        // With a top padding of 16 and a status bar of 24, every pass sets 40, never 64.
        final int initialLeft = rootView.getPaddingLeft();
        final int initialTop = rootView.getPaddingTop();
        final int initialRight = rootView.getPaddingRight();
        final int initialBottom = rootView.getPaddingBottom();
        final int extraBottomPadding = getResources().getDimensionPixelSize(R.dimen.extra_bottom_safe_padding);

        ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, windowInsets) -> {
            Insets systemBars = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout()
            );

            view.setPadding(
                    initialLeft + systemBars.left,
                    initialTop + systemBars.top,
                    initialRight + systemBars.right,
                    initialBottom + systemBars.bottom + extraBottomPadding
            );

            // The insets are returned unconsumed, so child views still receive them.
            return windowInsets;
        });

        // This asks for a fresh insets pass so the new listener runs even if insets were
        // dispatched before it was set.
        ViewCompat.requestApplyInsets(rootView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both callbacks post their work through runOnUiThread because they change views.
        networkChecker.registerCallback(new NetworkChecker.NetworkStateListener() {
            @Override
            public void onNetworkAvailable() {
                // hàm này được gọi khi có mạng
                runOnUiThread(() -> {
                    // 1. Apply lại cache mode theo trạng thái mới
                    applyCacheMode();

                    // 2. Chừng nào mạng có lại thì tự động reload
                    if (offlineLayout.getVisibility() == View.VISIBLE) {
                        // This path runs only when the offline panel is showing, so a reconnect
                        // while content is visible does not interrupt the page.
                        showWebContent();
                        if (webView.getUrl() == null) {
                            webView.loadUrl(HOME_URL);
                        } else {
                            webView.reload();
                        }
                    }
                });
            }

            @Override
            public void onNetworkLost() {
                runOnUiThread(() -> showOfflineLayout());
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This removal pairs with the registration in onStart, which adds a new listener each time
        // the activity starts.
        networkChecker.unregisterCallback();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }
}
