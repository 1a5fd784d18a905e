/*
 * Plays videos inside a list screen: a web view player sits in a list header that stays hidden
 * until a row is tapped. Each row carries its video value as a tag, which the click handler
 * appends to the embed prefix and loads. The web view's state goes into the instance bundle and is
 * read back in onCreate, and the activity's lifecycle callbacks stop, pause, resume and destroy
 * it. The back key first leaves the web view's custom view and shows the list again.
 */
package com.zenribex.winxclub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenribex.webview.HTML5WebView;
import com.zenribex.ydata.DataManager;
import com.zenribex.ydata.LazyAdapter;

public class ViewPage extends Activity {
	
	HTML5WebView webView;
	FrameLayout youtubeFrame;
	ListView listVideo;
	LinearLayout frameLayout;
	LayoutInflater inflater;
	FrameLayout frm;
	LazyAdapter adapter;
	RelativeLayout home;
	boolean mBusy;


	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpage);
	
		listVideo = ((ListView) findViewById(R.id.listview));
		webView = new HTML5WebView(this);
		// A non-null bundle holds what onSaveInstanceState wrote, so the earlier page comes back;
		// otherwise a fixed embed page loads.
		if(savedInstanceState != null ){
			webView.restoreState(savedInstanceState);
		}else{
			webView.loadUrl("http://www.youtube.com/embed/vS6mwyHNacA");
		}
				
		
		adapter = new LazyAdapter(ViewPage.this, Main.listItem);
		
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        youtubeFrame = (FrameLayout) findViewById(R.id.youtube);
        home = (RelativeLayout) findViewById(R.id.homepage);
		// Inflated with no parent so it can be handed to addHeaderView, with the web view's layout
		// placed inside its frame.
		frameLayout = (LinearLayout) inflater.inflate(R.layout.frame, null);
		frm = (FrameLayout) frameLayout.findViewById(R.id.frame); 
		frm.addView(webView.getLayout());
		// The player frame and header start hidden; only a row tap or the home view changes their
		// visibility.
		youtubeFrame.setVisibility(View.GONE);
		frm.setVisibility(View.GONE);
		frameLayout.setVisibility(View.GONE);
		// The header is added before setAdapter, since older Android versions reject addHeaderView
		// once an adapter is set.
		listVideo.addHeaderView(frameLayout);
		listVideo.setAdapter(adapter);
		
		webView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides the list while the player is fullscreen. The back key makes it visible again.
				if (webView.inCustomView())
					listVideo.setVisibility(View.GONE);
				
			}
		});
		
		listVideo.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Scrolls to the top so the header with the player is in view.
				listVideo.setSelectionFromTop(0, 0);
						// The tag comes from LazyAdapter.getView, so position, which counts the
						// header, is not needed; a tag "abc" loads EMBED_LINK + "abc".
						String videoURL = (String) v.getTag();
						String embedLink = DataManager.EMBED_LINK + videoURL;

						frm.setVisibility(View.VISIBLE);
						frameLayout.setVisibility(View.VISIBLE);
						webView.loadUrl(embedLink);
			
			}
		});
		
	home.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides the player header again, but the web view keeps the page it last loaded.
				frm.setVisibility(View.GONE);
				frameLayout.setVisibility(View.GONE);
				listVideo.setSelectionFromTop(0, 0);
			}
		});
		
	}
	
	@Override
    public void onDestroy() {
        // The adapter is detached before the web view is destroyed and before super runs.
        listVideo.setAdapter(null);
        webView.destroy();
        super.onDestroy();
    }
	
	
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super so the web view's state is added to the same bundle that onCreate
        // reads.
        webView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
 
    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onRestart, which resumes the web view paused here.
        webView.stopLoading();
        webView.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        webView.onResume();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stays true only when back leaves the custom view, so the key is consumed; in every other
        // case the default handling decides.
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.inCustomView()) {
                webView.hideCustomView();
                listVideo.setVisibility(View.VISIBLE);
            } else {
                ret = super.onKeyDown(keyCode, event);
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
	

}
