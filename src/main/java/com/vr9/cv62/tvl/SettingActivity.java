/*
 * Puts SettingFragment straight into the window's content view; no layout file is used.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.beat.SettingFragment;

/**
 * The settings screen: it shows SettingFragment.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new SettingFragment())
                    .commit();
        }
    }
}
