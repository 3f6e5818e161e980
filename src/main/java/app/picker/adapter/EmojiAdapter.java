/*
 * Grid adapter over the files in the emoji assets folder, turned into asset URIs once in the
 * constructor in the order AssetManager.list returns them. Each row reuses a ViewHolder and has
 * its URI loaded into the image view by the image library with the request option built from
 * y(14).
 */
package app.picker.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tormerio.iconchanger.R;

import d.b.a.m.w.c.y;
import d.b.a.q.e;

import java.io.IOException;

public class EmojiAdapter extends BaseAdapter {

    public Uri[] uris;
    public Activity activity;

    public EmojiAdapter(Activity context) {
        activity = context;

        AssetManager assetManager = context.getAssets();
        try {
            String[] files = assetManager.list("emoji");

            uris = new Uri[files.length];
            for (int i = 0, filesLength = files.length; i < filesLength; i++) {
                String file = files[i];
                uris[i] = Uri.parse("file:///android_asset/emoji/" + file);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return uris.length;
    }

    @Override
    public Object getItem(int position) {
        // Items are the asset URIs, so callers get a Uri back.
        return uris[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated from emoji_item and its image view cached in the tag; recycled
        // rows skip the lookup.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.emoji_item,
                    parent, false);

            holder = new ViewHolder();
            holder.image = convertView
                    .findViewById(R.id.grid_item1);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Load the emoji asset into the item's image view with the image library
        d.b.a.b_2.c(activity)
                .c(activity)
                .m(uris[position])
                .a(e.p(new y(14)))
                .s(holder.image);

        return convertView;
    }

    public class ViewHolder {
        public ImageView image;
    }
}
