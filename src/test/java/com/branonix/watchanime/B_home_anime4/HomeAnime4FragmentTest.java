/*
 * Robolectric tests of the home list shown by MainActivity, run against a served catalog of
 * new-update titles plus three popular ones. They check the first page with and without a saved
 * source choice, and switching source through the radio buttons. They also check paging on scroll
 * together with its loading row, the sample lists shown when KEY_CHECK_FIREBASE is set, opening a
 * detail on tap, and recovery after a failed first fetch.
 */
package com.branonix.watchanime.B_home_anime4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branonix.watchanime.A_detail_Anime4.DetailOfAnime4Activity;
import com.branonix.watchanime.MainActivity;
import com.branonix.watchanime.R;
import com.branonix.watchanime.StandInTestBase;
import com.branonix.watchanime.model_anime4.Comic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import default4.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class HomeAnime4FragmentTest extends StandInTestBase {
    private SharedPreferences prefs;
    private MainActivity activity;
    private RecyclerView list;

    /** The given number of new updates (25 gives pages of 10, 10 and 5) and 3 popular titles. */
    private static List<String> catalog(int newUpdates) {
        List<String> lines = new ArrayList<>();
        for (int i = 1; i <= newUpdates; i++)
            lines.add(title("https://gogo-stream.com/", "https://gogo-stream.com/videos/new-" + i, "New " + i));
        // Popular names carry <b> markup so the tests can check that rows show plain text.
        for (int i = 1; i <= 3; i++)
            lines.add(title("https://www26.gogoanimes.tv/anime-movies.html", "https://www26.gogoanimes.tv/pop-" + i, "Pop <b>" + i + "</b>"));
        return lines;
    }

    @Before
    public void setUp() throws Exception {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Every test starts from this catalog; failedFetchLeavesListEmpty replaces it.
        serve(catalog(25));
    }

    private void start() throws InterruptedException {
        // MainActivity adds the home fragment during setup, so the first page request is already
        // under way when this returns.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.rvCompleted);
        // The tests treat the adapter as set only once the first page has arrived.
        waitFor(() -> list.getAdapter() != null);
    }

    private String rowName(int position) {
        // findViewHolderForAdapterPosition only finds rows that are laid out, so the list scrolls
        // there and idles for the layout pass first.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvName)).getText().toString();
    }

    private int rows() {
        return list.getAdapter().getItemCount();
    }

    private boolean hasOptionsMenu() {
        // The home fragment sits in android.R.id.content, where MainActivity put it.
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content).hasOptionsMenu();
    }

    @Test
    public void firstPageOfNewUpdatesWithNoSavedChoice() throws Exception {
        start();
        // With no saved source, the first page of new updates loads and that choice is then saved.
        assertEquals(10, rows());
        assertEquals("New 1", rowName(0));
        assertEquals(AppConstants.sourceNewUpdate, prefs.getString(AppConstants.sourcePrefKey, ""));
        assertTrue(hasOptionsMenu());
    }

    @Test
    public void firstPageOfSavedSource() throws Exception {
        prefs.edit().putString(AppConstants.sourcePrefKey, AppConstants.sourcePopular).commit();
        start();
        assertEquals("Pop 1", rowName(0));
        // rbSourceA is the popular tab, as the switching test shows.
        assertTrue(((RadioButton) activity.findViewById(R.id.rbSourceA)).isChecked());
    }

    @Test
    public void switchingSourceShowsItsFirstPage() throws Exception {
        start();
        activity.findViewById(R.id.rbSourceA).performClick();
        // The category header follows the chosen source.
        assertEquals("Popular", ((TextView) activity.findViewById(R.id.tvTitleCategory)).getText().toString());
        assertEquals(AppConstants.sourcePopular, prefs.getString(AppConstants.sourcePrefKey, ""));
        // Three rows: the whole popular list fits in one page.
        waitFor(() -> rows() == 3);

        activity.findViewById(R.id.rbSourceB).performClick();
        assertEquals(AppConstants.sourceNewUpdate, prefs.getString(AppConstants.sourcePrefKey, ""));
        waitFor(() -> rows() == 10);
    }

    @Test
    public void scrollingToTheEndAppendsNextPages() throws Exception {
        start();
        // One large scroll reaches the end, and the loading row is added at once: 10 titles plus 1
        // gives 11 before the page arrives.
        list.scrollBy(0, 10000);
        assertEquals("loading row", 11, rows());
        // A second scroll while the page is still pending must not start another request.
        list.scrollBy(0, 10000);
        waitFor(() -> rows() >= 20);
        // settle gives any extra request time to land, so still having 20 rows shows that only one
        // request was made.
        settle();
        assertEquals("one request while one is pending", 20, rows());
        // Position 10 holds the first title of page two.
        assertEquals("New 11", rowName(10));

        list.scrollBy(0, 10000);
        // The third page adds the last 5 titles, making 25.
        waitFor(() -> rows() == 25);
    }

    @Test
    public void pagingAfterSourceSwitchStartsAtPageTwo() throws Exception {
        start();
        list.scrollBy(0, 10000);
        waitFor(() -> rows() == 20);
        // After switching away and back, the list shows only page one again.
        activity.findViewById(R.id.rbSourceA).performClick();
        waitFor(() -> rows() == 3);
        activity.findViewById(R.id.rbSourceB).performClick();
        waitFor(() -> rows() == 10);
        list.scrollBy(0, 10000);
        // Waits for the loading row to go. If paging had continued from before the switch,
        // position 10 would hold New 21 instead of New 11.
        waitFor(() -> rows() != 11);
        assertEquals("New 11", rowName(10));
    }

    @Test
    public void firebaseFlagShowsSampleListsWithoutMenu() throws Exception {
        // With this flag set, the list shows sample titles that are not in the catalog, and the
        // fragment has no options menu.
        prefs.edit().putBoolean("KEY_CHECK_FIREBASE", true).commit();
        start();
        assertEquals(3, rows());
        assertEquals("Say hello", rowName(0));
        assertFalse(hasOptionsMenu());
        activity.findViewById(R.id.rbSourceA).performClick();
        // Switching tabs under the flag gives a six-row list.
        waitFor(() -> rows() == 6);
    }

    @Test
    public void tapOnRowOpensDetail() throws Exception {
        start();
        // Position 1 is the second title, New 2.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailOfAnime4Activity.class.getName(), intent.getComponent().getClassName());
        Comic comic = (Comic) intent.getSerializableExtra(AppConstants.comicExtraKey);
        assertEquals("https://gogo-stream.com/videos/new-2", comic.comicUrlContent);
        // The whole Comic travels in the intent, including the description that the list row does
        // not show.
        assertEquals("About New 2", comic.comicDesc);
    }

    @Test
    public void failedFetchLeavesListEmpty() throws Exception {
        // A catalog without new updates; the test expects the first fetch to fail and no adapter
        // to be set.
        serve(catalog(0));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.rvCompleted);
        // settle rather than waitFor, because the expected outcome is that nothing changes.
        settle();
        assertNull(list.getAdapter());
        // The popular titles are still served, so switching source brings the list back.
        activity.findViewById(R.id.rbSourceA).performClick();
        waitFor(() -> list.getAdapter() != null);
    }
}
