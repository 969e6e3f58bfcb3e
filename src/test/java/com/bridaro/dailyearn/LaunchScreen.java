/*
 * Resolves the app's launch intent through the package manager, then builds and fully sets up that
 * activity under Robolectric. It walks the activity's window view tree to print what a user would
 * see. The show test prints the activity's simple class name as a heading, then hands the decor
 * view to print, which recurses through visible view groups. LoginTest reuses launch to check
 * which screen opens first.
 */
package com.bridaro.dailyearn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Opens the launcher activity that the manifest names and prints what its screen shows.
@RunWith(RobolectricTestRunner.class)
public class LaunchScreen {

    static Activity launch() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start and resume, so the returned screen has
        // its layout inflated.
        return Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    }

    @Test
    public void show() throws Exception {
        Activity activity = launch();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView());
    }

    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        // EditText and Button are both TextView subclasses, so they must be tested before
        // TextView. An edit field prints its hint in square brackets and a button prints its label
        // in parentheses.
        if (view instanceof EditText) {
            System.out.println("[ " + ((EditText) view).getHint() + " ]");
        } else if (view instanceof Button) {
            System.out.println("( " + ((Button) view).getText() + " )");
        } else if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
