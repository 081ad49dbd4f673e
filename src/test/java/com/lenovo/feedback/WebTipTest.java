/*
 * Drives the feedback form's help link in Robolectric: clicking the link at the end of the tip
 * starts the web tip activity, which is then built from that same intent. The test then fires the
 * web view's callbacks by hand through the shadow's chrome and view clients. It checks the loading
 * view, the retry dialog after a load error, and the reload that the retry button posts to the
 * main looper.
 */
package com.lenovo.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jingqiriji.R;
import com.lenovo.feedback.feedback.FeedbackActivity;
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
    public void tipLinkOpensHelpPageAndLoadErrorOffersRetry() throws Exception {
        SingletonReset.clearFeedbackSingletons();
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        LinearLayout tipParent = (LinearLayout) form.findViewById(R.id.ly);
        // The tip is taken to be the layout's last child.
        TextView tip = (TextView) tipParent.getChildAt(tipParent.getChildCount() - 1);
        Spanned text = (Spanned) tip.getText();
        // Only spans touching the final character are fetched, so the link must sit at the end of
        // the text; if there is none, links[0] throws.
        ClickableSpan[] links = text.getSpans(text.length() - 1, text.length(), ClickableSpan.class);
        links[0].onClick(tip);
        Intent open = shadowOf(form).getNextStartedActivity();
        assertEquals(WebTipActivity.class.getName(), open.getComponent().getClassName());

        WebTipActivity page = Robolectric.buildActivity(WebTipActivity.class, open).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webView);
        View loading = page.findViewById(R.id.loadingView);
        ShadowWebView shadowWeb = shadowOf(web);
        String url = shadowWeb.getLastLoadedUrl();
        assertEquals("http://feedback.example/feedbackWeb/help", url);
        assertEquals(View.VISIBLE, loading.getVisibility());

        shadowWeb.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, loading.getVisibility());
        shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "http://feedback.example/feedbackWeb/faq");
        // -2 is WebViewClient.ERROR_HOST_LOOKUP, reported for the page followed just before.
        shadowWeb.getWebViewClient().onReceivedError(web, -2, "host lookup", "http://feedback.example/feedbackWeb/faq");
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(retry.isShowing());

        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The retry's reload is posted, so the looper must run before checking. The expected URL
        // is the help page loaded first, not the page whose load failed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, shadowWeb.getLastLoadedUrl());
        assertEquals(View.VISIBLE, loading.getVisibility());
    }
}
