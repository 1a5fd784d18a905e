/*
 * Turns a list of YoutubeItem into video_item rows, filling the name text and loading the
 * thumbnail through ImageLoader. Each row is tagged with the item's video value, which ViewPage's
 * click handler reads back to build the embed link. The inflater and fm are static, so they are
 * shared by every instance.
 */
package com.zenribex.ydata;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenribex.winxclub.R;

import java.util.ArrayList;

public class LazyAdapter extends BaseAdapter{

	private Activity activity;
    private ArrayList<YoutubeItem> data;
    /**
     * Static and set again by each constructor, so it holds the inflater of whichever activity
     * built the latest adapter.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    public static FrameLayout fm;
    public static FrameLayout preView;
    
    static boolean check = true;
    
    public LazyAdapter(Activity a, ArrayList<YoutubeItem> listVideo) {
        activity = a;
        data=listVideo;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }
    
    public LazyAdapter(Activity a, ArrayList<YoutubeItem> listVideo, FrameLayout tmp) {
        activity = a;
        data=listVideo;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
        // Stored in a static field, so it is replaced for all instances.
        fm = tmp;
    }
    
    
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position, not the YoutubeItem; callers that need the item read the data list.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // Recycled rows are reused, and text, thumbnail and tag are set again on every call, so
        // nothing stays from an earlier position.
        if(convertView==null)
            vi = inflater.inflate(R.layout.video_item, null);

        TextView text = (TextView)vi.findViewById(R.id.name);
        ImageView image=(ImageView)vi.findViewById(R.id.thumb);
        
        YoutubeItem item = data.get(position);
        text.setText(item.getName());
        imageLoader.DisplayImage(item.getThumb_url(), image);
       
        vi.setTag(item.getVideoURL());
        return vi;
    }
	
}
