package app.databinding;

import android.view.View;

import androidx.databinding.o_2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Holds only the bottom navigation view and binds no variables.
 */
public abstract class MainNavBinding extends o_2 {
    public final BottomNavigationView navigationView;

    public MainNavBinding(Object obj, View view, BottomNavigationView bottomNavigationView) {
        super(0, view, obj);
        this.navigationView = bottomNavigationView;
    }
}
