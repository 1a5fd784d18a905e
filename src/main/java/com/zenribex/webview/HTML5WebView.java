/*
 * Keeps a WebView and a hidden container together in one FrameLayout, and lets a page's fullscreen
 * view take the WebView's place. onShowCustomView hides the WebView and shows the page's view in
 * the container. hideCustomView, called by the chrome client or the host, puts the WebView back
 * and tells the page through the saved callback. The constructor already adds this view to
 * mLayout, so a host adds getLayout() to its screen, not the view itself, since Android refuses a
 * view that already has a parent.
 */
package com.zenribex.webview;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class HTML5WebView extends WebView {

	private FrameLayout mLayout;
	private FrameLayout mCustomViewContainer;
	private View mCustomView;
	private WebChromeClient.CustomViewCallback mCustomViewCallback;

	public HTML5WebView(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient());
		setWebChromeClient(new MyWebChromeClient());
		mLayout = new FrameLayout(context);
		mCustomViewContainer = new FrameLayout(context);
		mCustomViewContainer.setVisibility(View.GONE);
		mLayout.addView(this);
		// Added second, so the container draws over the WebView.
		mLayout.addView(mCustomViewContainer);
	}

	/** Holds this view and, in its place while the page shows one, the fullscreen view. */
	public FrameLayout getLayout() {
		return mLayout;
	}

	public boolean inCustomView() {
		return mCustomView != null;
	}

	public void hideCustomView() {
		if (mCustomView == null)
			return;
		mCustomViewContainer.removeView(mCustomView);
		mCustomViewContainer.setVisibility(View.GONE);
		// Cleared before the callback runs, so inCustomView is already false by then and a nested
		// call stops at the guard.
		mCustomView = null;
		mCustomViewCallback.onCustomViewHidden();
		setVisibility(View.VISIBLE);
	}

	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			setVisibility(View.GONE);
			mCustomViewContainer.addView(view);
			mCustomViewContainer.setVisibility(View.VISIBLE);
			mCustomView = view;
			mCustomViewCallback = callback;
		}

		@Override
		public void onHideCustomView() {
			hideCustomView();
		}
	}
}
