/*
 * Checks string rules that need no screen: UrlUtil's scheme fixing, prefix tests, query and anchor
 * stripping, percent decoding and digit parsing; Target's credential removal, host, scheme and
 * password rules; and cookies stored by HttpReq and by Target, read back together.
 */
package net.dravonia.app.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URL;

import net.dravonia.app.HttpReq;
import net.dravonia.app.Target;
import net.dravonia.app.util.UrlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** UrlUtil's URL rules and Target's static URL, cookie and password rules. */
@RunWith(RobolectricTestRunner.class)
public class UrlRulesTest {

    @Test
    public void urlUtilRules() {
        assertEquals("http://192.168.1.2:8080/x", UrlUtil.fixUrl(" 192.168.1.2:8080/x "));
        // "localhost" matches the scheme pattern but is excluded by name.
        assertEquals("http://localhost:80", UrlUtil.fixUrl("localhost:80"));
        assertEquals("http://plc.local", UrlUtil.fixUrl("plc.local"));
        assertEquals("rtsp://h/v", UrlUtil.fixUrl("rtsp://h/v"));
        // "mailto" counts as a scheme without any "//", so the URL stays as it is.
        assertEquals("mailto:a@b", UrlUtil.fixUrl("mailto:a@b"));
        assertTrue(UrlUtil.isHttpUrl("HTTP://h") && UrlUtil.isHttpsUrl("https://h") && UrlUtil.isDataUrl("data:,x"));
        assertTrue(UrlUtil.isFileUrl("file:///a") && UrlUtil.isContentUrl("content://p/a") && UrlUtil.isVncUrl("vnc://h"));
        assertFalse(UrlUtil.isHttpUrl("https://h") || UrlUtil.isVncUrl(null));
        // The query is cut first, then the anchor, so both parts go.
        assertEquals("http://h/a.pdf", UrlUtil.stripAnchor(UrlUtil.stripQuery("http://h/a.pdf?x=1#top")));
        // stripQuery cuts only at "?", so an anchor with no query survives.
        assertEquals("http://h/a#b", UrlUtil.stripQuery("http://h/a#b"));
        // "%2B" gives "+" and "%20" a space, while a literal "+" stays a "+".
        assertEquals("a+b c", UrlUtil.decodePercentOnly("a%2Bb%20c", "US-ASCII"));
        assertEquals("x+y", UrlUtil.decodePercentOnly("x+y", "US-ASCII"));
        assertEquals(500, UrlUtil.atoi("500&x=1"));
        // atoi stops at the first non-digit, so a leading letter gives 0.
        assertEquals(0, UrlUtil.atoi("x500"));
        assertEquals("r.csv", UrlUtil.guessFileName("http://h/get?id=1", "attachment; filename=\"r.csv\"", "text/csv"));
        assertEquals("d.pdf", UrlUtil.guessFileName("http://h/d.pdf", null, "application/pdf"));
    }

    @Test
    public void targetUrlRules() {
        // User info with two colons is removed whole, while the "@" in the path stays.
        assertEquals("http://h:8080/a@b", Target.removeCredentialsFromUrl("http://u:p:q@h:8080/a@b"));
        assertEquals("http://h/", Target.removeCredentialsFromUrl("http://h/"));
        // The host name comes without credentials or port.
        assertEquals("h", Target.getHostname("https://u:p@h:443/x"));
        assertTrue(Target.isSupportedScheme("http") && Target.isSupportedScheme("HTTPS")
                && Target.isSupportedScheme("vnc") && Target.isSupportedScheme("rtsp"));
        assertFalse(Target.isSupportedScheme("ftp") || Target.isSupportedScheme(""));
        // No password is stored for this host, so the result is null.
        assertNull(Target.getSbcPassword(RuntimeEnvironment.getApplication(), "http://h/"));
    }

    @Test
    public void cookiesRoundTripThroughTheSharedStore() throws Exception {
        // setCookie returns only name=value, dropping the Path attribute.
        assertEquals("a=1", HttpReq.setCookie("a=1; Path=/", new URL("http://127.0.0.1:1/x")));
        Target.setCookie("b=2", "http://127.0.0.1:1/");
        // The cookie set by HttpReq on /x and the one set by Target on / both come back for /y on
        // the same host and port.
        String c = Target.getCookie(new URL("http://127.0.0.1:1/y"));
        assertTrue(c.contains("a=1") && c.contains("b=2"));
    }
}
