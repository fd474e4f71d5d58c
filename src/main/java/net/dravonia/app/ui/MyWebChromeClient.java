/*
 * Handles page requests to open new windows and to close them. A dialog request gets a new child
 * WebView placed in an overlay layout that slides up. Any other request reads the focused link's
 * URL and hands it to an OnUrlJumpListener or loads it in the same view. Window-close requests and
 * the console warning for a refused script close both go back in history or finish the activity.
 * isChildOpen reports the overlay state recorded by onCreateWindow, and closeChild slides the
 * overlay down and asks the child page to close.
 */
package net.dravonia.app.ui;

import android.app.Activity;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dravonia.app.R;

public class MyWebChromeClient extends WebChromeClient {
    String TAG="MyWebChromeClient";
    Activity myActivity;
    WebView myWebView;
    WebView childWebView;
    RelativeLayout childBrowserLayout;
    RelativeLayout childLayout;
    /**
     * Set true by a dialog request and false by any other; nothing else changes it, including
     * closeChild.
     */
    public boolean isChildWindowDialog;
    private TextView childTitleText;

    OnUrlJumpListener listener;

    public MyWebChromeClient(Activity act, WebView wv, RelativeLayout dlgLayout,
                             RelativeLayout browserLayout, TextView titleText) {
        super();
        myActivity=act;
        myWebView=wv;
        childLayout=dlgLayout;
        childBrowserLayout=browserLayout;
        childTitleText=titleText;
        isChildWindowDialog=false;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)
    {
        if (isDialog) {
            isChildWindowDialog=true;

            // The previous child is removed and destroyed before a new one is built, so at most
            // one child view sits in the layout.
            childBrowserLayout.removeAllViews();
            if (childWebView != null) childWebView.destroy();
            childLayout.setVisibility(View.VISIBLE);

            //create New Child Window
            childWebView = new WebView(myActivity);

            //set Property of Child Window
            WebSettings settings = childWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            // Lets pages in the child make their own window requests as well.
            settings.setSupportMultipleWindows(true);
            settings.setUseWideViewPort(false);

            // Shows the child page's title in the overlay header once each load finishes.
            childWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.v(TAG, "Title: " + view.getTitle());
                    childTitleText.setText(view.getTitle());
                }
            });

            childWebView.setLayoutParams(
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT));
            childBrowserLayout.addView(childWebView);

            //Expand Child Window
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(childWebView);
            resultMsg.sendToTarget();

            //Animation
            Animation animation = AnimationUtils.loadAnimation(myActivity, R.anim.slide_up);
            childLayout.startAnimation(animation);

            return true;
        } else {
            isChildWindowDialog=false;
            // requestFocusNodeHref fills the message's data with the focused link under the key
            // "url". A null value is only logged, and nothing loads.
            Message requestFocusNodeHrefMsg = view.getHandler().obtainMessage();
            view.requestFocusNodeHref(requestFocusNodeHrefMsg);

            String url = requestFocusNodeHrefMsg.getData().getString("url");

            if (url != null) {
                // A listener, when set, takes over navigation entirely; its boolean return value
                // is ignored.
                if (listener!=null) {
                    listener.onUrlJump(view, url);
                } else {
                    Log.v(TAG, "onCreateWindow(isDialog:" + isDialog + ") loadUrl() " + url);
                    view.loadUrl(url);
                }
            } else {
                Log.e(TAG,"onCreateWindow(isDialog:" + isDialog + ") url is null, resultMsg: " + resultMsg);
            }
            // Defers to the base class, which by default declines to create a window.
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
    }

    @Override
    public void onCloseWindow(WebView window) {
        Log.v(TAG, "> onCloseWindow() ");

        // A close request first steps back in that view's history, and finishes the host activity
        // only when there is nowhere to go back to.
        if (window.canGoBack()) {
            Log.v(TAG, "onCloseWindow() do goBack()");
            window.goBack();
        }
        else {
            Log.v(TAG, "onCloseWindow() want to finish()!");
            myActivity.finish();
        }

        super.onCloseWindow(window);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        // Matches the console warning text that appears when a script's window.close() is refused.
        // It then applies the same go-back-or-finish rule to the main view.
        if (cm.message().startsWith("Scripts may close only the windows")) {
            if (myWebView.canGoBack()) {
                myWebView.goBack();
            } else {
                myActivity.finish();
            }
        }

        return super.onConsoleMessage(cm);
    }

    /**
     * Needs a child built earlier by onCreateWindow.
     */
    public void reloadChild() {
        childWebView.reload();
    }

    public void closeChild() {
        Log.v(TAG,"Closing Child WebView");
        //Close current Child Window
        Animation animation = AnimationUtils.loadAnimation(myActivity, R.anim.slide_down);
        childLayout.startAnimation(animation);
        // At the end of the slide-down, the title is cleared and the overlay hidden. The child
        // WebView stays in place until the next dialog request destroys it.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                childTitleText.setText("");
                childLayout.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) { }
            @Override
            public void onAnimationStart(Animation animation) { }
        });

        if (this.childWebView != null) {
            // Asks the child page itself to run window.close().
            this.childWebView.evaluateJavascript("window.close();", null);
        }
    }

    public boolean isChildOpen() {
        return isChildWindowDialog;
    }

    public void setOnUrlJumpListener(OnUrlJumpListener listener) {
        this.listener = listener;
    }

}
