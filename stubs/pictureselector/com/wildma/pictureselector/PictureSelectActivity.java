// Stand-in for the PictureSelector library (com.wildma.pictureselector), which no registry serves:
// asks the system for an image, crops it if asked, saves it as a JPEG in the cache dir and returns
// its path.
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PictureSelectActivity extends Activity {
    private static final int REQUEST_GET_CONTENT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Only the gallery is offered here, where the library first lets the user choose
            // between the camera and the album.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, REQUEST_GET_CONTENT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    path = save(getIntent().getBooleanExtra(PictureSelector.EXTRA_CROP, false) ? crop(bitmap) : bitmap);
                }
            } catch (IOException e) {
                path = null;
            }
        }
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(PictureSelector.PICTURE_PATH, path));
        }
        finish();
    }

    /** 居中裁出 aspectX:aspectY 的最大区域, 缩放为 width x height */
    private Bitmap crop(Bitmap source) {
        // The crop is taken from the centre with no screen for the user, unlike the library, which
        // lets the user frame the crop.
        Intent intent = getIntent();
        int aspectX = intent.getIntExtra(PictureSelector.EXTRA_ASPECT_X, 1);
        int aspectY = intent.getIntExtra(PictureSelector.EXTRA_ASPECT_Y, 1);
        int width = source.getWidth();
        int height = source.getHeight();
        if ((long) width * aspectY > (long) height * aspectX) {
            width = height * aspectX / aspectY;
        } else {
            height = width * aspectY / aspectX;
        }
        Bitmap cropped = Bitmap.createBitmap(source,
                (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        return Bitmap.createScaledBitmap(cropped,
                intent.getIntExtra(PictureSelector.EXTRA_WIDTH, width),
                intent.getIntExtra(PictureSelector.EXTRA_HEIGHT, height), true);
    }

    private String save(Bitmap bitmap) throws IOException {
        File file = new File(getCacheDir(), "picture_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }
}
