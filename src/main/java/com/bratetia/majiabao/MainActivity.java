/*
 * Hosts the home fragment directly in the window's content view, with no layout of its own.
 */
package com.bratetia.majiabao;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bratetia.majiabao.fragment.VestHomeFragment;

/**
 * The launcher: shows the home game.
 */
public class MainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on first creation: after recreation the fragment manager restores
        // it, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new VestHomeFragment()).commit();
        }
    }
}
