/*
 * Checks how FirmNewActivity shows a web page from the "url" and "title" extras of its intent. The
 * privacy link in the splash dialog builds that intent. The page loads the web root below plus the
 * relative path, with the signed-in token as a query. The web client and FirmNewFragment.toLogin
 * clear the token and start LoginActivity for the login path ending in toLogin.shtml, and not for
 * other paths. The page's WebView also refuses mixed content.
 */
package com.ralberia.mvp.firm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralberia.R;
import com.ralberia.common.api.ApiUrl;
import com.ralberia.data.jpush.JPushSp;
import com.ralberia.data.userData.UserSp;
import com.ralberia.mvp.login.LoginActivity;
import com.ralberia.mvp.splash.SplashActivity;
import com.ralberia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class FirmNewFragmentTest extends AppTest {

    /**
     * Root that relative paths from the intent are joined to; the first test expects exactly root
     * + path + "?token=" + token.
     */
    private static final String FIRM_WEB_ROOT = "https://supplier.example:8081/supplier-app/";

    /**
     * Builds and resumes the activity with the extras under the same keys that the login and
     * settings screens put in the intents they start.
     */
    private FirmNewActivity open(String url, String title) {
        Intent intent = new Intent().putExtra("url", url).putExtra("title", title);
        return Robolectric.buildActivity(FirmNewActivity.class, intent).setup().get();
    }

    @Test
    public void thePrivacyLinkOpensTheProtocolPageWithTheToken() {
        String token = signIn("zhangsan");
        Robolectric.buildActivity(SplashActivity.class).setup();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.web_text_tv);
        ClickableSpan link = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0];
        // Tapping twice must start the page only once: the second nextStarted below finds no
        // further intent.
        link.onClick(text);
        link.onClick(text);
        Intent intent = nextStarted();
        assertNull(nextStarted());

        FirmNewActivity page = Robolectric.buildActivity(FirmNewActivity.class, intent).setup().get();
        // The title from the intent must appear as text on the page.
        assertTrue(viewWithText(page, "隐私政策") != null);
        WebView web = page.findViewById(R.id.firm_webview);
        assertEquals(FIRM_WEB_ROOT + ApiUrl.USER_PROTOCAL + "?token=" + token, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theRedirectToTheLoginPageLogsOut() {
        signIn("zhangsan");
        // The redirect URL below is built on the server root, so the base URL is pointed there
        // too.
        ApiUrl.BASE_URL = server.root();
        WebView web = open(ApiUrl.SUPPLIER_DETAIL, "厂商资料").findViewById(R.id.firm_webview);
        // Returning true means the client took over this load instead of the WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.root() + "login/toLogin.shtml"));
        assertEquals("", UserSp.getToken());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The push tag is reset asynchronously, so the test waits for it instead of asserting at
        // once.
        await(() -> "**".equals(JPushSp.getJushTag()));
    }

    @Test
    public void onlyTheLoginPageLogsOutFromTheWebPage() {
        String token = signIn("zhangsan");
        ApiUrl.BASE_URL = server.root();
        FirmNewActivity page = open(ApiUrl.SUPPLIER_DETAIL, "厂商资料");
        WebView web = page.findViewById(R.id.firm_webview);
        // The same path ending in .json is left to the WebView and logs nothing out.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.root() + "login/toLogin.json"));
        FirmNewFragment fragment = (FirmNewFragment) page.getSupportFragmentManager().getFragments().get(0);
        // A path other than the login page keeps the token and starts no screen.
        fragment.toLogin("user/toUserProtocolNX.json");
        assertEquals(token, UserSp.getToken());
        assertNull(nextStarted());

        fragment.toLogin("login/toLogin.shtml");
        assertEquals("", UserSp.getToken());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theTokenPageLoadsNoInsecureContent() {
        signIn("zhangsan");
        WebView web = open(ApiUrl.SUPPLIER_DETAIL, "厂商资料").findViewById(R.id.firm_webview);
        // A page whose URL carries the token may not load plain http content inside it.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }
}
