package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Replacement for uCrop's crop screen (com.yalantis.ucrop), written from the app's caller. It decodes
 * the source, cuts the largest centred part of the aspect ratio, scales it down within the maximum
 * size, writes it as JPEG to the destination and returns RESULT_OK with the output, or
 * UCrop.RESULT_ERROR with the error.
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri source = in.getParcelableExtra(UCrop.EXTRA_INPUT_URI), output = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap bitmap;
            try (InputStream stream = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(stream);
            }
            if (bitmap == null) {
                throw new IOException("cannot decode " + source);
            }
            int w = bitmap.getWidth(), h = bitmap.getHeight(), cw = w, ch = h;
            float ax = in.getFloatExtra(UCrop.EXTRA_ASPECT_X, 0), ay = in.getFloatExtra(UCrop.EXTRA_ASPECT_Y, 0);
            if (ax > 0 && ay > 0) {
                if (w * ay > h * ax) {
                    cw = Math.max(1, Math.round(h * ax / ay));
                } else {
                    ch = Math.max(1, Math.round(w * ay / ax));
                }
            }
            int mx = in.getIntExtra(UCrop.EXTRA_MAX_X, 0), my = in.getIntExtra(UCrop.EXTRA_MAX_Y, 0);
            float scale = mx > 0 && my > 0 ? Math.min(1f, Math.min((float) mx / cw, (float) my / ch)) : 1f;
            Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cw * scale)), Math.max(1, Math.round(ch * scale)), true);
            try (OutputStream stream = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath())
                    : getContentResolver().openOutputStream(output)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            }
            // Only the output URI comes back, whereas uCrop also returns the crop's aspect ratio,
            // size and offsets.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
