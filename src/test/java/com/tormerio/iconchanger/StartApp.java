/*
 * Launches MainActivity under Robolectric and prints its title, the number of listed launcher
 * apps, and each row's label. It asserts nothing; only the printed output shows the result.
 */
package com.tormerio.iconchanger;

import android.widget.ListView;
import android.widget.TextView;

import com.tormerio.iconchanger.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app's launcher screen under Robolectric, its host, and prints what it lists:
 * mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView appList = activity.appList;
        System.out.println(activity.getTitle() + ": " + appList.getCount() + " launcher app(s)");
        for (int i = 0; i < appList.getCount(); i++) {
            // getView with a null convertView builds a fresh row for each position, so every label
            // is read from a newly bound view.
            TextView name = appList.getAdapter().getView(i, null, appList)
                    .findViewById(R.id.appName);
            System.out.println("  " + name.getText());
        }
    }
}
