package com.lenovo.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.jingqiriji.R;
import com.lenovo.feedback.feedback.WebTipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebTipTest {

    @Test
    public void helpPageLoadsAndLoadErrorOffersRetry() {
        WebTipActivity page = Robolectric.buildActivity(WebTipActivity.class).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webView);
        View loading = page.findViewById(R.id.loadingView);
        ShadowWebView shadowWeb = shadowOf(web);
        String url = shadowWeb.getLastLoadedUrl();
        assertEquals("http://feedback.example/feedbackWeb/help", url);
        assertEquals(View.VISIBLE, loading.getVisibility());

        shadowWeb.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, loading.getVisibility());
        shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "http://feedback.example/feedbackWeb/faq");
        shadowWeb.getWebViewClient().onReceivedError(web, -2, "host lookup", "http://feedback.example/feedbackWeb/faq");
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(retry.isShowing());

        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, shadowWeb.getLastLoadedUrl());
        assertEquals(View.VISIBLE, loading.getVisibility());
    }
}
