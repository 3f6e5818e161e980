/*
 * Displays the finished icon decoded from the "imagePath" extra, and the shortcut label from
 * "iconName". Without extras, both views keep their layout defaults; a missing file leaves the
 * image empty because decodeFile returns null.
 */
package com.tormerio.iconchanger.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import c.b.k.h;

import com.tormerio.iconchanger.R;

/**
 * Shows the saved icon (extra imagePath) and the shortcut's label (extra iconName).
 */
public class ResultActivity extends h {
    public ImageView resultIcon;
    public TextView resultName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_activity);
        resultIcon = this.findViewById(R.id.resultIcon);
        resultName = this.findViewById(R.id.resultName);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            resultIcon.setImageBitmap(BitmapFactory.decodeFile(extras.getString("imagePath")));
            resultName.setText(extras.getString("iconName"));
        }
    }
}
