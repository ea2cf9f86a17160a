/*
 * Shows a web page inside a WebView under a back-arrow action bar. The title, the address and the
 * tag of the opening fragment come from the arguments bundle. onViewCreated hands that bundle to
 * init, which stores the three values, configures the WebView and its client, starts the load,
 * then sets the background and action bar. The client keeps every navigation inside the WebView
 * and hides the progress bar when a page finishes. The stored preFragmentTag decides whether links
 * to the exit address are followed.
 */
package com.pelvara.connect.ui.other;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.oobe.DeviceConnectedFragment;
import com.pelvara.connect.utils.Logger;

public class WebPageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Prefix that wraps a PDF address so it renders in an embedded online viewer; init applies it
     * when the address ends with PDF_EXTENSION.
     */
    private static final String PDF_VIEWER_URL = "https://docs.google.com/gview?embedded=true&url=";
    private static final String PDF_EXTENSION = ".pdf";
    /**
     * Address prefix the client refuses to navigate to when the page was opened from
     * DeviceConnectedFragment.
     */
    private static final String PDF_EXIT_URL = "https://docs.google.com/viewerng/viewer?url=";

    /**
     * The empty defaults survive a null bundle or a missing key, so later calls such as
     * pageUrl.endsWith never see null.
     */
    String pageTitle = "";
    String pageUrl = "";
    String preFragmentTag = "";

    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.root_constraintlayout)
    ConstraintLayout constraintLayoutRoot;
    @BindView(R.id.loading_progressbar)
    ProgressBar progressBar;

    public static WebPageFragment getInstance() {
        return new WebPageFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webpage;
    }

    private void init(final Bundle bundle) {
        if (bundle != null) {
            pageTitle = bundle.getString("title", "");
            pageUrl = bundle.getString("webpage_link", "");
            preFragmentTag = bundle.getString("pre_fragment_tag", "");
        }

        Logger.d("preFragmentTag: " + preFragmentTag);

        // set webview

        progressBar.setVisibility(View.VISIBLE);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient()  {

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // The callback can arrive after unbind has cleared the bound field, hence the
                    // null check.
                    if (progressBar != null) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    Logger.e("parse web get exception " + e.toString());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                try {
                    Logger.d("shouldOverrideUrlLoading2: " + request.getUrl());


                    // Returning true below means the WebView never follows a link by itself. The
                    // link is loaded here unless the page came from DeviceConnectedFragment and
                    // the target starts with PDF_EXIT_URL; in that case the tap does nothing.
                    if (TextUtils.isEmpty(preFragmentTag)
                        || !preFragmentTag.equals(DeviceConnectedFragment.class.getSimpleName())
                        || !request.getUrl().toString().startsWith(PDF_EXIT_URL)) {
                        view.loadUrl(request.getUrl().toString());
                    }

                } catch (Exception e) {
                    Logger.e("shouldOverrideUrlLoading exception " + e.toString());
                }

                return true;
            }

            // The same rule applies in the string-based overload, which the platform calls on
            // older API levels instead of the request-based one.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    Logger.d("shouldOverrideUrlLoading1: " + url);

                    if (TextUtils.isEmpty(preFragmentTag)
                            || !preFragmentTag.equals(DeviceConnectedFragment.class.getSimpleName())
                            || !url.startsWith(PDF_EXIT_URL)) {
                        view.loadUrl(url);
                    }
                } catch (Exception e) {
                    Logger.e("shouldOverrideUrlLoading exception " + e.toString());
                }
                return true;
            }

        });

        // Example: "…/guide.pdf" loads as PDF_VIEWER_URL followed by "…/guide.pdf". "…/guide.html"
        // and "…/guide.PDF" load as given, because the check is case-sensitive.
        webView.loadUrl(pageUrl.endsWith(PDF_EXTENSION) ? PDF_VIEWER_URL + pageUrl : pageUrl);


        setupBGColor();
        setupActionBar();
    }

    private void setupBGColor() {
        // During the out-of-box flow the layout keeps its own background; otherwise the background
        // is forced to white.
        if (!getOOBEProcess()) {
            constraintLayoutRoot.setBackgroundColor(getBaseActivity().getResources().getColor(android.R.color.white));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("onResume");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        init(getArguments());
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();

        setActionBarVisible(true);
        setTitle(pageTitle);
        setActionBarLeftIcon(R.drawable.icon_back_02_n);
        setActionBarRightText("");

        setNextControlsVisible(false);

        setBackButtonVisible(true);
        // onClick reacts only to the fab_back id and passes it to the activity's back handling.
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_back:
                if (getBaseActivity() != null) {
                    getBaseActivity().onBackPressed();
                }
                break;
        }
    }
}
