/*
 * Handles taps on the emoji grid. The tapped position is used as an index into the files listed
 * under the "emoji" asset folder, that file is decoded and loaded into the activity's icon view
 * with options built from y(14), and the emoji dialog is closed.
 */
package app.listeners;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

import com.tormerio.iconchanger.activity.ModifyIcon;

import d.b.a.m.w.c.y;

import java.io.IOException;
import java.io.InputStream;

public class EmojiItemClickListener implements AdapterView.OnItemClickListener{
    public final ModifyIcon activity;
    public EmojiItemClickListener(ModifyIcon modifyIcon){ activity=modifyIcon; }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        d.b.a.b_2.e(activity).l(bitmapFromAsset(activity,position)).a(d.b.a.q.e.p(new y(14))).s(activity.iconView);
        activity.emojiDialog.dismiss();
    }

    /**
     * Returns null if listing or opening the asset fails. An index past the end of the listing
     * throws ArrayIndexOutOfBoundsException, which is not caught here.
     */
    private Bitmap bitmapFromAsset(Context context, int index) {
        AssetManager mngr = context.getAssets();
        Bitmap bitmap;
        // The list call sits inside the try, so its IOException is caught too; try-with-resources
        // closes the stream on both paths.
        try (InputStream inputStream = mngr.open("emoji/"+mngr.list("emoji")[index])) {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }
}
