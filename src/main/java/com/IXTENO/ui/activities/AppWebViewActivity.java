package com.IXTENO.ui.activities;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.IXTENO.ui.BbmWebView;

public class AppWebViewActivity extends BaseActivity
{

    /**
     * Called when the activity is first created.
     * @param savedInstanceState If the activity is being re-initialized after
     *  previously being shut down then this Bundle contains the data it most
     *  recently supplied in onSaveInstanceState(Bundle).  <b>Note: Otherwise it is null.</b>
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, since window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The keyboard starts hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        BbmWebView webView = new BbmWebView(this);
        webView.setSetting(140, true);
        webView.addSupportedScheme("bbm");
        webView.addSupportedScheme("bbmi");
        webView.addSupportedScheme("pin");
        webView.addSupportedScheme("http");
        webView.addSupportedScheme("https");
        setContentView(webView);
        // Loads whatever "url" extra the launching intent carries.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    protected void onResume()
    {
        super.onResume();

    }

    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
