/*
 * A screen that shows one web page under a TitleBar and has no presenter; what it shows comes from
 * the intent that started it, read once when its data is set up.
 */
package com.oblavo.charging.mvp.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.jess.arms.mvp.IPresenter;
import com.oblavo.charging.R;
import com.oblavo.charging.mvp.base.VBBaseActivity;
import com.oblavo.charging.mvp.ui.view.TitleBar;

/**
 * Shows a page: the title comes from the extra "title" and the address from the extra "url".
 */
public class WebActivity extends VBBaseActivity {

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_web;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        TitleBar titleBar = findViewById(R.id.titleBar);
        // A missing title extra gives null, which setTitle shows as an empty title.
        titleBar.setTitle(getIntent().getStringExtra("title"));
        titleBar.setBackAble(this);
        WebView webView = findViewById(R.id.webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected IPresenter initPresenter() {
        return null;
    }
}
