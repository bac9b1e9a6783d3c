/*
 * Launcher activity that places the home list fragment straight into the window's content area.
 */
package com.branonix.watchanime;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.branonix.watchanime.B_home_anime4.HomeAnime4Fragment;

import default4.AppHelper;

/**
 * Launcher: shows the home list under the action bar.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the earlier fragment itself, so a new
        // one is added only on a fresh start.
        if (savedInstanceState == null) {
            AppHelper.getInstance().replaceFragment(getSupportFragmentManager(), new HomeAnime4Fragment(), android.R.id.content);
        }
    }
}
