/*
 * Passes WebView page-load events on to one PageLoadListener. Page start and page finish go
 * through unchanged. A load error reaches the listener only when it concerns the main frame.
 */
package com.allanor.smarsac;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AppWebViewClient extends WebViewClient {

    public interface PageLoadListener {
        void onPageLoadingStarted();

        void onPageLoadingFinished();

        void onMainFrameLoadError();
    }

    /**
     * Given at construction and called with no null check by every override, so it must not be
     * null.
     */
    private final PageLoadListener pageLoadListener;

    public AppWebViewClient(PageLoadListener pageLoadListener) {
        this.pageLoadListener = pageLoadListener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Runs on each new page load, including reloads and history navigation that WebView
        // reports through onPageStarted.
        pageLoadListener.onPageLoadingStarted();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        pageLoadListener.onPageLoadingFinished();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // An error of a sub-resource (an image, a script) leaves the page as it is.
        if (request.isForMainFrame()) {
            pageLoadListener.onMainFrameLoadError();
        }
    }
}
