package com.vr9.cv62.tvl;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;
import app.util.SplashAdHelper;

/**
 * The launch page: a free user sees the splash ad first; then the home screen opens.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        if (AppUtils.isPremiumOrAdFree()) {
            openHome();
        } else {
            SplashAdHelper.loadSplashAd(this, container, false, this::openHome);
        }
    }

    private void openHome() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
