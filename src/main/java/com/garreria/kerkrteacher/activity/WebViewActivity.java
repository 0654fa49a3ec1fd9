/*
 * Shows a web page in a WebView with JavaScript and zoom turned off, laid out in a single column
 * at a default font size of 18. The URL and a typeCode arrive as extras from createIntent.
 * typeCode only chooses the text of the back label.
 */
package com.garreria.kerkrteacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.base.BaseActivity;

public class WebViewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        setTitle(R.string.ProtocolActivity);
    }

    @Override
    public void initData() {
        String url;
        int typeCode;
        WebView webView = (WebView) findViewById(R.id.blog_detail_webview);
        WebSettings detailWebSettings = webView.getSettings();
        //关闭js
        detailWebSettings.setJavaScriptEnabled(false);
        // 不支持缩放
        detailWebSettings.setSupportZoom(false);
        // 隐藏缩放控件
        detailWebSettings.setBuiltInZoomControls(false);
        detailWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置默认字体大小
        detailWebSettings.setDefaultFontSize(18);
        url = getIntent().getStringExtra("wv_url");
        webView.loadUrl(url);
        // A missing extra gives -1, which falls to the default case and gets the same label as 0.
        typeCode = getIntent().getIntExtra("typeCode", -1);
        switch (typeCode) {
            case 0:
                setBackTextResId(R.string.createAccount);
                break;

            case 1:
                setBackTextResId(R.string.back);
                break;

            default:
                setBackTextResId(R.string.createAccount);
                break;
        }


    }

    @Override
    public void initListeners() {

    }

    /**
     * Fills the extras wv_url and typeCode that initData reads back.
     */
    public static Intent createIntent(Context context, int typeCode, String webUrl) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("typeCode", typeCode);
        intent.putExtra("wv_url", webUrl);
        return intent;
    }
}
