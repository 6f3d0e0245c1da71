/*
 * Shows a GLView full screen over the static AR target list and forwards resume and pause to it,
 * so its work starts and stops with the screen.
 */
package com.mitaro.huibenbox.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mitaro.huibenbox.ar.GLView;
import com.mitaro.huibenbox.util.GetARImageModel;

/**
 * AR扫描: the AR view over the targets that MainActivity fetched through GetARImageModel.
 */
public class ARActivity extends AppCompatActivity {

    private GLView glView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static list is read once here; assigning a new list to that field later does not
        // reach this view.
        glView = new GLView(this, GetARImageModel.arInfoList);
        setContentView(glView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        glView.onResume();
    }

    @Override
    protected void onPause() {
        glView.onPause();
        super.onPause();
    }
}
