/*
 * Hosts HomeFragment as the whole screen, adding it to the window's root content view on a fresh
 * start only.
 */
package com.miritro.livesportmatches;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.miritro.livesportmatches.ui.home.HomeFragment;

/**
 * The start: shows HomeFragment.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            // android.R.id.content is the activity's own root view, so no layout file is set and
            // the fragment fills the window.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new HomeFragment())
                    .commit();
        }
    }
}
