/*
 * Shows a list of resolved activities as rows with each one's label and icon, loaded through the
 * PackageManager taken from the context at construction. Rows are inflated from app_item once and
 * then reused through a ViewHolder kept in the view's tag.
 */
package app.picker.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormerio.iconchanger.R;

import java.util.List;

public class AppListAdapter extends BaseAdapter
{
    public PackageManager packageManager = null;
    public List<ResolveInfo> apps = null;
    public Context context;

    public AppListAdapter(Context context, List<ResolveInfo> apps)
    {
        this.context = context;
        this.apps = apps;
        packageManager = context.getPackageManager();
    }

    @Override
    public int getCount()
    {
        return apps.size();
    }

    @Override
    public Object getItem(int position)
    {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are just positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only a new row is inflated and has its child views looked up; a recycled row gets the
        // holder back from its tag.
        if (convertView == null)
        {

            convertView = inflater.inflate(R.layout.app_item,
                    parent, false);

            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.appName);
            holder.image = convertView.findViewById(R.id.appImage);

            convertView.setTag(holder);

        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        ResolveInfo entry = apps.get(position);

        // Label and icon are loaded from the package manager on every bind.
        holder.name.setText(entry.activityInfo.loadLabel(packageManager).toString());
        holder.image.setImageDrawable(entry.activityInfo.loadIcon(packageManager));

        return convertView;
    }

    public class ViewHolder
    {
        public TextView name;
        public ImageView image;
    }
}
