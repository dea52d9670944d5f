/*
 * Launches MainActivity under Robolectric with native graphics and polls the main looper until the
 * list has rows or an alert dialog appears. Afterwards it prints the dialog text, the tab titles
 * and each visible row, then renders the window into a PNG. The recursive texts helper flattens
 * every TextView under a view into " | "-separated text for these printouts.
 */
package com.miritro.livesportmatches;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a user does, against the API server at the api.url setting (by default the
 * one in stubs/), prints what it shows and saves a picture of the window to target/screen.png.
 * Not part of the test run: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        // Waits at most 15 seconds; the loop ends early once the list has a child row or the
        // latest dialog is an AlertDialog, as happens when the server cannot be reached.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end && list.getChildCount() == 0
                && !(ShadowDialog.getLatestDialog() instanceof AlertDialog)) {
            // idleFor advances the paused looper's clock and runs due tasks, while the real sleep
            // gives the network threads time to deliver answers that are then posted to the
            // looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Time for the team images to arrive.
        for (int i = 0; i < 50; i++) {
            // 50 rounds of 20 ms give about one second of looper time and one second of wall time,
            // whether or not the list filled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }

        if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {
            System.out.println("Dialog:" + texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        }
        TabLayout tabs = activity.findViewById(R.id.tabItem);
        StringBuilder titles = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(" [").append(tabs.getTabAt(i).getText()).append(']');
        }
        System.out.println(titles);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The ListView holds only on-screen rows, so the adapter position is the first visible
            // position plus i; with position 3 shown first, child 0 prints as Row 3.
            System.out.println("Row " + (list.getFirstVisiblePosition() + i) + ":" + texts(list.getChildAt(i)));
        }

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and the NATIVE graphics mode set on the
        // class lets draw render real pixels into it.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, so target/ must already exist, as it does
        // under Maven; PNG is lossless and ignores the quality of 100.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    /**
     * Depth-first walk: a TextView gives " | " plus its text, or "" when that text is empty, and a
     * ViewGroup joins its children's results in child order. Any other view gives "". For example,
     * a row with the texts A, empty and B gives " | A | B".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() == 0 ? "" : " | " + text;
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
