/*
 * Full-screen dialog that shows one web page in a WebView, with CabbageProgressDialog covering
 * each page load. Callers set the address with loadUrl() and then call show(). The page is fetched
 * only in onStart, and the WebView exists only after onCreate, which Dialog runs on the first show
 * just before onStart. Script in the page can close the dialog by calling onClose on the bridge
 * object registered as "Huchi".
 */
package jedi.cabbagesdk.module.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jedi.cabbagesdk.module.util.CabbageLog;
import jedi.cabbagesdk.module.util.CabbageResFinder;

public class CabbagePrivacyWebDialog extends Dialog {
    private Activity mActivity;
    private WebView webView;
    private String url;
    private CabbageProgressDialog progressDialog;

    public CabbagePrivacyWebDialog(Context context) {
        super(context, CabbageResFinder.getId(context,"style","cbg_ui_dialog"));
        mActivity = (Activity) context;
        // In a newly constructed instance the field is still null, so this check always passes and
        // every web dialog gets its own progress dialog.
        if(progressDialog ==null) {
            progressDialog = new CabbageProgressDialog(mActivity,null);
        }
    }

   /**
    * Page script calls this as Huchi.onClose(). WebView invokes bridge methods on its own
    * background thread, not the UI thread.
    */
   @JavascriptInterface
   public void onClose(){
       dismiss();
       CabbageLog.debug("JavascriptInterface onClose");
   }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CabbageResFinder.getId(mActivity,"layout","cbg_privacy_web_dialog"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        webView = findViewById(CabbageResFinder.getId(mActivity,"id","cbg_dialog_web"));
        // JavaScript must be on for the "Huchi" bridge registered on the next line to be callable.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "Huchi");
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        // No-cache loading, together with clearCache in onStop, makes each show fetch the page
        // again.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportZoom(false);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setDomStorageEnabled(true);

                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                    public void onPageFinished(WebView view, String url) {
                        // The progress dialog is shown at each page start and hidden when that
                        // page finishes.
                        progressDialog.dismiss();
                        super.onPageFinished(view, url);
                    }

                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        progressDialog.show();
                        super.onPageStarted(view, url, favicon);
                    }
        });
    }
    /**
     * Only stores the address; nothing loads until onStart. A URL set while the dialog is already
     * showing takes effect on the next show.
     */
    public void loadUrl(String address){
        CabbageLog.debug("loading-url ="+address);
        this.url = address;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("gq","onStart");
        // webView is null until onCreate has run. On the first show, Dialog calls onCreate before
        // onStart, so the check passes whenever the dialog is displayed.
        if(webView!=null){
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(webView!=null){
            // Passing true also removes disk-cached files, not only the in-memory cache.
            webView.clearCache(true);
        }
    }
}
