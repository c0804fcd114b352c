/*
 * Starts MainActivity under Robolectric through its launcher intent and checks what the screen
 * shows as network state and page-load events change. Each test sets the fake network through
 * TestNetwork before launch, so the activity's start-up checks see that state. The visibility
 * helpers compare the offline layout, WebView and progress bar against the two expected screens.
 * ShadowWebView counters, such as last loaded URL, reloads and go-backs, show which load action
 * the activity took.
 */
package com.allanor.smarsac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPhoneWindow;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Expected URL of the first load, compared with ShadowWebView's last loaded URL.
     */
    private static final String HOME_URL = "https://portal.example/check";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;

    /** Starts MainActivity as the launcher does, from the packaged manifest's launcher intent. */
    private void launch() {
        // Uses the launcher intent the packaged manifest declares, and the assert below fails the
        // test if it names another activity.
        Intent launchIntent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.allanor.smarsac");
        assertEquals(MainActivity.class.getName(), launchIntent.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible, so the activity is fully
        // shown before any assertion.
        controller = Robolectric.buildActivity(MainActivity.class, launchIntent).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webView);
    }

    private int visibility(int viewId) {
        return activity.findViewById(viewId).getVisibility();
    }

    private void assertOfflineScreen() {
        assertEquals(View.VISIBLE, visibility(R.id.offlineLayout));
        assertEquals(View.GONE, visibility(R.id.webView));
        assertEquals(View.GONE, visibility(R.id.loadingProgressBar));
    }

    private void assertWebContent() {
        assertEquals(View.GONE, visibility(R.id.offlineLayout));
        assertEquals(View.VISIBLE, visibility(R.id.webView));
    }

    /**
     * Any call on the proxy answers forMainFrame.
     */
    private static WebResourceRequest request(boolean forMainFrame) {
        // The client asks the request only whether it is for the main frame.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> forMainFrame);
    }

    @Test
    public void opensPortalWhenOnlineAtLaunch() {
        // 50 000 kbps is far above SLOW_NETWORK_THRESHOLD_KBPS, so the network counts as fast.
        TestNetwork.setInternet(true, 50_000);
        launch();

        assertWebContent();
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getDatabaseEnabled());
        assertTrue(settings.getLoadWithOverviewMode());
        assertTrue(settings.getUseWideViewPort());
        assertEquals(HOME_URL, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void cacheModeFollowsNetworkSpeedAndIsReappliedWhenNetworkComesBack() {
        // 999 kbps, one below the threshold, makes isNetworkSlow true, so the cache is preferred.
        TestNetwork.setInternet(true, NetworkChecker.SLOW_NETWORK_THRESHOLD_KBPS - 1);
        launch();
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, webView.getSettings().getCacheMode());

        // setInternet fires no callback, so the drop and return are what make the activity notice
        // the fast network. onAvailable then sets the cache mode back to LOAD_DEFAULT.
        TestNetwork.setInternet(true, 50_000);
        TestNetwork.disconnect();
        TestNetwork.reconnect();
        assertEquals(WebSettings.LOAD_DEFAULT, webView.getSettings().getCacheMode());
    }

    @Test
    public void retryLoadsOnlyOnceOnline() {
        TestNetwork.setInternet(false, 50_000);
        launch();
        View retryButton = activity.findViewById(R.id.buttonRetry);

        // Offline, Retry keeps the offline screen and loads nothing.
        retryButton.performClick();
        assertOfflineScreen();
        assertNull(shadowOf(webView).getLastLoadedUrl());

        TestNetwork.setInternet(true, 50_000);
        retryButton.performClick();
        assertWebContent();
        assertEquals(HOME_URL, shadowOf(webView).getLastLoadedUrl());

        // With a page loaded already, Retry repeats it.
        retryButton.performClick();
        // One reload, so Retry reloads the loaded page and does not start from the home URL again.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void pageLoadShowsProgressThenThePageOrTheOfflineScreen() {
        TestNetwork.setInternet(true, 50_000);
        launch();
        ShadowWebView shadowWebView = shadowOf(webView);

        // The test calls the clients the activity installed directly, since no real page loads
        // under Robolectric.
        shadowWebView.getWebViewClient().onPageStarted(webView, HOME_URL, null);
        assertEquals(View.VISIBLE, visibility(R.id.loadingProgressBar));
        // Progress 100 hides the bar before onPageFinished arrives.
        shadowWebView.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, visibility(R.id.loadingProgressBar));

        TestNetwork.setInternet(false, 50_000);
        // onPageFinished checks internet again: with none, the offline screen replaces the page
        // even though the load finished.
        shadowWebView.getWebViewClient().onPageFinished(webView, HOME_URL);
        assertOfflineScreen();

        TestNetwork.setInternet(true, 50_000);
        shadowWebView.getWebViewClient().onPageFinished(webView, HOME_URL);
        assertWebContent();
    }

    @Test
    public void onlyMainFrameErrorsWithoutInternetShowTheOfflineScreen() {
        TestNetwork.setInternet(true, 50_000);
        launch();
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // A main-frame error while online keeps the page, so the error alone is not enough.
        client.onReceivedError(webView, request(true), null);
        assertWebContent();

        TestNetwork.setInternet(false, 50_000);
        // A sub-frame error is dropped by AppWebViewClient, even offline.
        client.onReceivedError(webView, request(false), null);
        assertWebContent();

        client.onReceivedError(webView, request(true), null);
        assertOfflineScreen();
    }

    @Test
    public void networkChangesWhileVisibleShowOfflineScreenAndReload() {
        TestNetwork.setInternet(true, 50_000);
        // The network is made fast and then dropped, so the activity starts with no active
        // network.
        TestNetwork.disconnect();
        launch();
        assertOfflineScreen();
        assertNull(shadowOf(webView).getLastLoadedUrl());
        // Exactly one network callback is registered while the activity is visible.
        assertEquals(1, shadowOf(TestNetwork.connectivityManager()).getNetworkCallbacks().size());

        // Back while the offline screen shows, with nothing loaded yet: the portal loads.
        TestNetwork.reconnect();
        assertWebContent();
        assertEquals(HOME_URL, shadowOf(webView).getLastLoadedUrl());

        // Back while a page shows: nothing is reloaded.
        TestNetwork.reconnect();
        // Zero reloads: reconnecting while a page shows leaves it alone.
        assertEquals(0, shadowOf(webView).getReloadInvocations());

        TestNetwork.disconnect();
        assertOfflineScreen();
        TestNetwork.reconnect();
        assertWebContent();
        // After going offline with a page loaded, reconnecting reloads it once.
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // Stopping the activity must unregister its callback, so the list must be empty
        // afterwards.
        controller.pause().stop();
        assertTrue(shadowOf(TestNetwork.connectivityManager()).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void backGoesThroughPageHistoryThenFinishes() {
        TestNetwork.setInternet(true, 50_000);
        launch();

        // With history, Back steps back in the WebView and the activity stays open.
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // With no history, Back falls through to the activity's own Back, which finishes it; the
        // go-back count stays 1.
        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rootIsPaddedBySystemBarsAndCutoutOnceEachPass() {
        TestNetwork.setInternet(true, 50_000);
        launch();
        View root = activity.findViewById(R.id.rootContainer);
        int extraBottom = activity.getResources().getDimensionPixelSize(R.dimen.extra_bottom_safe_padding);
        // System bars give 1, 50, 2, 30 (left, top, right, bottom); the cutout adds 40 on the left
        // only.
        WindowInsets insets = new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.systemBars(), Insets.of(1, 50, 2, 30))
                .setInsets(WindowInsets.Type.displayCutout(), Insets.of(40, 0, 0, 0))
                .build();

        // The decor must not fit system windows, so the root receives the insets itself.
        assertFalse(((ShadowPhoneWindow) Shadow.extract(activity.getWindow())).getDecorFitsSystemWindows());
        // Each side takes the larger inset: left 40 from the cutout over 1, top 50, right 2, and
        // bottom 30 plus extra_bottom_safe_padding. The second pass gives the same numbers, so
        // padding is set and not added on.
        for (int pass = 0; pass < 2; pass++) {
            root.dispatchApplyWindowInsets(insets);
            assertEquals(40, root.getPaddingLeft());
            assertEquals(50, root.getPaddingTop());
            assertEquals(2, root.getPaddingRight());
            assertEquals(30 + extraBottom, root.getPaddingBottom());
        }
    }

    @Test
    public void closingDestroysTheWebView() {
        TestNetwork.setInternet(true, 50_000);
        launch();

        // Destroying the activity must destroy its WebView.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }
}
