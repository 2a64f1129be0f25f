/*
 * Checks that LikesWebView loads the URL passed as EXTRA_MESSAGE with JavaScript on and shows the
 * profile title. It also checks that its WebViewClient keeps followed links in the same view.
 */
package com.prirozo.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.prirozo.R;
import com.prirozo.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LikesWebViewTest {

    @Test
    public void showsThePageAndKeepsFollowedLinksInside() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LikesWebView.class)
                .putExtra("EXTRA_MESSAGE", "https://profiles.test/u/7");
        LikesWebView activity = Robolectric.buildActivity(LikesWebView.class, intent).setup().get();

        WebView web = activity.findViewById(R.id.like_web_view);
        assertEquals("https://profiles.test/u/7", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertNotNull(TestSupport.findText(activity, activity.getString(R.string.profile)));

        // Returning true means the client handled the link itself; the next assertion shows it did
        // so by loading the new URL in this same WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://profiles.test/u/8"));
        assertEquals("https://profiles.test/u/8", shadowOf(web).getLastLoadedUrl());
    }
}
