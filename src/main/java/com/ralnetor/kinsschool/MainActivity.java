/*
 * Picks the offers screen for whoever is signed in and shows it as the activity's whole content. A
 * stored "tid" key selects the teacher fragment; otherwise the student one is shown, even with
 * nobody signed in. The intent's "unread" extra goes to the fragment as an argument, and a missing
 * extra gives false.
 */
package com.ralnetor.kinsschool;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ralnetor.kinsschool.fragments.SpecialOfferFragment;
import com.ralnetor.kinsschool.fragments.SpecialOfferTeacherFragment;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return; // the fragment manager restores the screen
        }
        // Only whether "tid" exists matters, not its value. A stored student "id" does not change
        // the choice, so with both keys set, as in the activity test, the teacher screen wins.
        Fragment fragment = getSharedPreferences("prefMaxconnectapp", MODE_PRIVATE).contains("tid")
                ? new SpecialOfferTeacherFragment() : new SpecialOfferFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("unread", getIntent().getBooleanExtra("unread", false));
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
}
