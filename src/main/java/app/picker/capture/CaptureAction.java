/*
 * Launches a camera app to take a photo into the fixed file photo.jpg in the app's external
 * pictures folder, storing the target URI in uri before launching with request code 200.
 */
package app.picker.capture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

public class CaptureAction extends BaseCapture {

    public CaptureAction(Activity activity) {
        super(activity);
    }

    @Override
    public void start() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Nothing happens when no activity handles the capture intent.
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {

            File photoFile = null;
            try {
                photoFile = getFile();
            } catch (IOException ex) {

            }
            // If getFile throws, photoFile stays null and no capture starts.
            if (photoFile != null) {
                Uri photoURI;
                // Above KitKat the file is shared as a FileProvider content URI; older versions
                // pass the plain file URI.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {

                    photoURI = FileProvider.a(activity,
                            "com.example.iconchanger.android.fileprovider").b(photoFile);
                } else {
                    photoURI = Uri.fromFile(photoFile);
                }

                uri = photoURI;

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // request code of the capture result
                activity.startActivityForResult(takePictureIntent, 200);
            }
        }
    }

    private File getFile() throws IOException {
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = new File(storageDir, "photo.jpg");
        return image;
    }
}
