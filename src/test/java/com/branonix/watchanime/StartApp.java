/*
 * Hosts the main activity under Robolectric against the catalog file, waits until the completed
 * list has an adapter, then prints the title with the checked quick-menu choice and each shown
 * row's name and info.
 */
package com.branonix.watchanime;

import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

/**
 * The README's start command: Robolectric hosts the app, the sites' stand-in serves
 * stubs/catalog.tsv, and this prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends StandInTestBase {

    @Test
    public void start() throws Exception {
        serve(Paths.get("stubs/catalog.tsv"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvCompleted);
        // Reading rows before an adapter is set would find no children, so nothing would print.
        waitFor(() -> list.getAdapter() != null);
        RadioGroup sources = activity.findViewById(R.id.rgQuickMenu);
        // Needs a checked button; with none checked the id is -1 and no view is found.
        System.out.println(activity.getTitle() + ": " + ((TextView) activity.findViewById(sources.getCheckedRadioButtonId())).getText());
        // Counts only rows laid out on screen, not every catalog title.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println(((TextView) list.getChildAt(i).findViewById(R.id.tvName)).getText() + " | "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.tvInfo)).getText());
        }
    }
}
