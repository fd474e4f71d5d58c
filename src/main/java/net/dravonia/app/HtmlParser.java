/*
 * Classifies a fetched HTML page by case-insensitive substring searches. checkHtmlFileContent runs
 * its checks in a fixed order: meta refresh, frameset, applet, script file, then login form. It
 * returns the first result constant that matches, or 0, and leaves what it found in its own public
 * fields and in the shared MBUpdParam. isIMasterSaiaHybrid reads the applet and isJavascript
 * values left by the last such call. isValidDevice compares the server name held in MBUpdParam
 * with AppInfo.HTTP_SERVER_ALLOWED.
 */
package net.dravonia.app;

import android.util.Log;

import java.util.Vector;

public class HtmlParser {
    public static final int RES_IMASTER = 1;
    public static final int RES_WEBVISU_V2 = 2;
    public static final int RES_WEBVISU_V3 = 3;
    public static final int RES_META_REDIRECT = 9;
    public static final int RES_HTTP_AUTH = 10;
    public static final int RES_VPI_LOGIN = 11;
    public static final int RES_SBC_LOGIN = 12;
    public static final int RES_FRAMESET = 20;

    /**
     * Shared with the caller: checkHtmlFileContent writes location, isWebVisu and auth here, and
     * isValidDevice reads and may overwrite sHttpServer.
     */
    public MBUpdParam mMBP;
    public int found = 0;
    public String htmlTitle;
    public String applet;
    public boolean isJavascript;
    /**
     * The frameset fields are not cleared at the start of checkHtmlFileContent, so they keep
     * values from an earlier page until a frameset tag with cols or rows sets them again.
     */
    public int framesetNrRows;
    public int framesetNrCols;
    public Vector<String> vFramesetUrls = null;

    public HtmlParser(MBUpdParam mMBP) {
        this.mMBP = mMBP;
    }

    /**
     * True only when the last parsed applet name starts with imastersaia and that page was also
     * found to use JavaScript.
     */
    public boolean isIMasterSaiaHybrid() {
        if (applet!=null && applet.startsWith("imastersaia")) {
            return isJavascript;
        }
        return false;
    }

    /**
     * Tag searches run on a lowercase copy so case is ignored. URLs are cut from the original
     * content at the same indices, which keeps their case, but the title and applet name come from
     * the lowercase copy.
     */
    public int checkHtmlFileContent(String content) {
        final String content_lc = content.toLowerCase();
        htmlTitle = null;
        applet = null;
        isJavascript = false;
        mMBP.isWebVisu = 0;
        found = 0;

        // If file contains "<html>" cut off everything from "</html>" on
        String btmp = null;
        // Text from </html> on is dropped so that markup after the document end cannot match.
        // Without an <html> or doctype tag, the whole text is searched.
        int posBegin = content_lc.indexOf("<html>");
        if (posBegin==-1) posBegin = content_lc.indexOf("<!doctype html>");
        if (posBegin!=-1) {
            posBegin += 6;
            final int posEndHtml = content_lc.indexOf("</html>", posBegin);
            if (posEndHtml>0) {
                btmp = content_lc.substring(0, posEndHtml);
            } else {
                btmp = content_lc;
            }
        } else {
            btmp = content_lc;
        }

        // Check for "Meta-Refresh" URL, e.g.:
        // <meta http-equiv="refresh" content="0;url=start.html" />
        int p = btmp.indexOf("<meta http-equiv=\"refresh\"");
        // Only a refresh with delay 0 is accepted, and content, url= and the closing quote must
        // all lie before the tag's closing '>'. For content="0;url=start.html", location becomes
        // start.html. Returning here leaves htmlTitle null.
        if (p>=0) {
            p+=26;
            int pendTg = btmp.indexOf('>', p);
            if (pendTg>0) {
                int p2 = btmp.indexOf("content=\"0", p);
                if (p2>0 && p2<pendTg) {
                    p2 += 10;
                    int p3 = btmp.indexOf("url=", p2);
                    if (p3>0 && p3<pendTg) {
                        p3+=4;
                        int plastc = btmp.indexOf('\"', p3);
                        if (plastc>0 && plastc<pendTg) {
                            mMBP.location = content.substring(p3, plastc);
                            found = RES_META_REDIRECT;
                            return found;
                        }
                    }
                }
            }
        }

        // Adding 7 skips the <title> tag itself; without a closing </title> the title stays null.
        int posTitle = btmp.indexOf("<title>");
        if (posTitle!=-1) {
            posTitle+=7;
            int posEndTitle = btmp.indexOf("</title>", posTitle);
            if (posEndTitle>0) {
                htmlTitle = btmp.substring(posTitle, posEndTitle);
            }
        }

        // Any occurrence of text/javascript marks the page as scripted; otherwise only the first
        // <script tag is examined.
        if (btmp.contains("text/javascript")) {
            isJavascript = true;
        } else {
            posTitle = btmp.indexOf("<script ");
            if (posTitle != -1) {
                posTitle += 8;
                int posEndScript = btmp.indexOf("</script>", posTitle);
                int posEndScript2 = btmp.indexOf("/>", posTitle);
                // The tag text ends at whichever comes first, /> or </script>. For <script
                // src="app.js"></script> it is src="app.js">, so the .js test succeeds.
                if (posEndScript2 != -1 && posEndScript != -1 && posEndScript2 < posEndScript) {
                    posEndScript = posEndScript2;
                }
                if (posEndScript > 0) {
                    String s = btmp.substring(posTitle, posEndScript);
                    if (s.contains(".js")) {
                        isJavascript = true;
                    }
                }
            }
        }

        // <frameset rows="100%,4,*" cols="75,*" border="0">
        // <frame src="/html/index-t.html">
        // <frame src="/html/index-fs.html">
        // <frame src="/html/index-ms.html">
        // Get all frame-tags within this frameset... (sometimes only <noscript> or <body> tags)
        p = btmp.indexOf("<frameset ");
        // For <frameset rows="100%,4,*" cols="75,*">, the column count is 2 and the row count 3:
        // one more than the commas in each attribute.
        if (p>=0) {
            p+=10;
            int pendFrmS = btmp.indexOf('>', p);
            if (pendFrmS > 0) {
                String sFrameset = content.substring(p, pendFrmS);
                String sFramesetLc = btmp.substring(p, pendFrmS);
                p = pendFrmS;
                String sCols = null;
                String sRows = null;
                int p3;
                p3 = sFramesetLc.indexOf("cols=\"");
                if (p3>=0) {
                    p3+=6;
                    int pendCols = sFrameset.indexOf('\"', p3);
                    if (pendCols>0) {
                        sCols = sFrameset.substring(p3, pendCols);
                        Log.d("FRAMESET", "cols: "+sCols);
                        framesetNrCols = countOccurrences(sCols, ',') + 1;
                    }
                }
                p3 = sFramesetLc.indexOf("rows=\"");
                if (p3>=0) {
                    p3+=6;
                    int pendRows = sFrameset.indexOf('\"', p3);
                    if (pendRows>0) {
                        sRows = sFrameset.substring(p3, pendRows);
                        Log.d("FRAMESET", "rows: "+sRows);
                        framesetNrRows = countOccurrences(sRows, ',') + 1;
                    }
                }
            }
            // URLs are collected only in the exact form <frame src="...">, scanning from the end
            // of the frameset tag. The loop ends when no further tag or closing quote is found,
            // because p then becomes -1.
            if (framesetNrRows>0 || framesetNrCols>0) {
                vFramesetUrls = new Vector<>();
                while (p > 0) {
                    p = btmp.indexOf("<frame src=\"", p + 1);
                    if (p > 0) {
                        p += 12;
                        int p3 = btmp.indexOf('\"', p);
                        if (p3 > 0) {
                            String sUrl = content.substring(p, p3);
                            vFramesetUrls.add(sUrl);
                        }
                        p = p3;
                    }
                }
                // With no frame URLs, the page falls through to the applet checks.
                if (vFramesetUrls.size()>0) {
                    found = RES_FRAMESET;
                    return found;
                }
            }
        }

        // Search Applet declaration
        p = btmp.indexOf("<applet ");
        // The code= attribute must lie inside the <applet tag. The name is cut at its first dot,
        // so code="imaster-lite-1-4-6.class" gives imaster-lite-1-4-6.
        if (p>0) {
            int p2 = p + 8;
            int p3 = btmp.indexOf('>', p2);
            if (p3>0) {
                p2 = btmp.indexOf("code=", p2);
                if (p2>0 && p2<p3) {
                    p2 += 5;
                    if (btmp.charAt(p2)=='\"') {
                        // Quote char: code="imaster-lite-1-4-6.class"
                        p2++;
                        int p4 = btmp.indexOf("\"", p2);
                        if (p4!=-1) {
                            // Remove "*.class *.jar,..."
                            applet = btmp.substring(p2, p4);
                            p4 = applet.indexOf(".");
                            if (p4!=-1) applet = applet.substring(0, p4);
                        }
                    } else {
                        // No quote char: code=imaster-lite-1-4-6.class
                        int p4 = btmp.indexOf(".", p2);
                        if (p4!=-1) applet = btmp.substring(p2, p4);
                    }
                    Log.v("HTML", "Applet: "+applet);
                    // p2 points at the applet name, past any opening quote.
                    if (btmp.startsWith("imaster", p2)) {
                        found = RES_IMASTER;  // iMaster applet
                    } else if (btmp.startsWith("webvisu", p2)) {
                        found = RES_WEBVISU_V2;  // Older SAIA WebVisu-v2
                    }
                    // isWebVisu is written even when neither prefix matched; it then holds 0 and
                    // the later checks still run.
                    mMBP.isWebVisu = found;
                    if (mMBP.isWebVisu!=0) return found;
                }
            }
        }
        // Search "WebVisu.js"
        if (btmp.indexOf("src=\"webvisu.js\"")>0) {
            // Only an exact src="webvisu.js" attribute, found after the first character of the
            // page, selects this result.
            found = RES_WEBVISU_V3;  // Newer SAIA WebVisu-v3 (Javascript)
            mMBP.isWebVisu = found;
            return found;
        }

        // Check for LogIn-Form
        p = btmp.indexOf("<form ");
        // Only the first <form tag is inspected. A login.cgi action sets auth and the result
        // without returning early, as no check follows.
        if (p>0) {
            int p2 = btmp.indexOf(">", p);
            if (p2>0) {
                String sLink = btmp.substring(p, p2);
                if (sLink.indexOf("login.cgi")>0) {
                    mMBP.auth = "login.cgi";
                    found = RES_SBC_LOGIN;
                }
            }
        }

        // A plain page that has only a title still returns 0.
        return found;
    }

    /**
     * Counts exact matches of one character, for example 2 commas in "100%,4,*".
     */
    private static int countOccurrences(String s, char t) {
        int result = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == t) result++;
        }
        return result;
    }

    /**
     * Non-login checks pass whenever a restriction is set. Login checks also need a known server
     * name that starts with the allowed value.
     */
    public boolean isValidDevice(boolean bLogin) {
        if (AppInfo.HTTP_SERVER_ALLOWED != null) {  // Do we have a serverId for restriction?
            if (!bLogin) return true;
            // A server name with the prefix tested below is rewritten to the allowed value, so it
            // passes the prefix test, and callers then see the rewritten name in mMBP.
            if (mMBP != null && mMBP.sHttpServer!=null) {
                if (mMBP.sHttpServer.startsWith("VPI-Portal")) {
                    // VPI-Portal servers are treated as allowed servers
                    mMBP.sHttpServer = AppInfo.HTTP_SERVER_ALLOWED;
                }
                if (mMBP.sHttpServer.startsWith(AppInfo.HTTP_SERVER_ALLOWED)) return true;
                return false;
            }
            return false;
        }
        return true;
    }
}
