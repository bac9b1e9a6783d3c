/*
 * Robolectric tests of the detail screen. Each test opens the screen with a Comic in the intent
 * and waits for the detail page to load on the presenter's thread, from a one-title catalog served
 * by serve. The tests check the title shown and the default source fragment, and the error dialogs
 * for an empty name and for a failed fetch. They also check following and unfollowing saved under
 * COMIC_MARK, switching between source tabs, the back button, and the snackbars raised by download
 * broadcasts together with removal of the receiver on destroy. Finally they check when the open
 * counter leads to an interstitial ad being requested.
 */
package com.branonix.watchanime.A_detail_Anime4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.branonix.watchanime.R;
import com.branonix.watchanime.StandInTestBase;
import com.branonix.watchanime.model_anime4.Comic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import default4.AppConstants;
import default4.SourceAFragment;
import default4.SourceBFragment;

@RunWith(RobolectricTestRunner.class)
public class DetailOfAnime4ActivityTest extends StandInTestBase {
    /**
     * The detail address of the only title served in setUp; any other address is absent from the
     * catalog.
     */
    private static final String URL = "https://gogo-stream.com/videos/devidol-episode-1";

    private SharedPreferences prefs;
    private ActivityController<DetailOfAnime4Activity> controller;
    private DetailOfAnime4Activity activity;

    @Before
    public void setUp() throws Exception {
        // These are the same default preferences that AppHelper reads, so the tests can seed and
        // inspect saved values directly.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // One catalog line: the new-update list page, this detail URL, the name Devidol, and the
        // fixed thumbnail, time and "About Devidol" description built by title.
        serve(Collections.singletonList(title("https://gogo-stream.com/", URL, "Devidol")));
    }

    private void open(String name, String url) {
        Comic comic = new Comic();
        comic.comicName = name;
        comic.comicUrlContent = url;
        // openShowsTitleAndDetail expects this text in tvInfo, not the catalog's "About Devidol".
        comic.comicDesc = "Idols on stage";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailOfAnime4Activity.class)
                .putExtra(AppConstants.comicExtraKey, comic);
        // setup takes the activity through create, start, resume and visible, so its onCreate
        // hooks have run before open returns.
        controller = Robolectric.buildActivity(DetailOfAnime4Activity.class, intent).setup();
        activity = controller.get();
    }

    private void openLoaded() throws InterruptedException {
        // The name carries inline HTML so the tests can check that it is shown as plain text.
        open("Devidol <i>Ep 1</i>", URL);
        // waitFor keeps running the main looper until the activity has filled comicDetail from the
        // posted result.
        waitFor(() -> activity.comicDetail != null);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Object shownFragment() {
        // Fragment transactions run on the main looper, so it is idled first; otherwise
        // findFragmentById could still see the old state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    @Test
    public void openShowsTitleAndDetail() throws Exception {
        openLoaded();
        // "Devidol <i>Ep 1</i>" must appear as plain text, both in the header and in the fragment
        // row.
        assertEquals("Devidol Ep 1", text(R.id.tvTitleComic));
        assertEquals("Follow", text(R.id.btnBookMark));
        // Source A is the fragment shown by default.
        assertSame(SourceAFragment.class, shownFragment().getClass());
        assertEquals("Devidol Ep 1", text(R.id.tvName));
        assertEquals("Idols on stage", text(R.id.tvInfo));
    }

    @Test
    public void emptyNameShowsErrorDialog() throws Exception {
        // The URL is served, yet an empty name produces a dialog and no source fragment is added.
        open("", URL);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("This comic error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shownFragment());
    }

    @Test
    public void failedLoadShowsErrorDialog() throws Exception {
        // This URL is not in the catalog, so the fetch fails.
        open("Missing", "https://gogo-stream.com/videos/missing");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // No detail arrived, so a tap on follow must change neither the button text nor the saved
        // map.
        assertNull(activity.comicDetail);
        activity.findViewById(R.id.btnBookMark).performClick();
        assertEquals("Follow", text(R.id.btnBookMark));
        assertEquals("", prefs.getString("COMIC_MARK", ""));
    }

    @Test
    public void followAndUnfollowAreSaved() throws Exception {
        openLoaded();
        activity.findViewById(R.id.btnBookMark).performClick();
        assertEquals("Unfollow", text(R.id.btnBookMark));
        assertEquals("Followed", ShadowToast.getTextOfLatestToast());
        // The saved value is JSON that holds the plain-text name as comicTitle.
        assertTrue(prefs.getString("COMIC_MARK", "").contains("\"comicTitle\":\"Devidol Ep 1\""));

        // A new activity for the same title reads the saved map and starts in the followed state.
        openLoaded();
        assertEquals("Unfollow", text(R.id.btnBookMark));
        activity.findViewById(R.id.btnBookMark).performClick();
        assertEquals("Follow", text(R.id.btnBookMark));
        assertEquals("Unfollow", ShadowToast.getTextOfLatestToast());
        // Unfollowing removes the entry, so the URL no longer appears anywhere in the saved map.
        assertFalse(prefs.getString("COMIC_MARK", "").contains(URL));
    }

    @Test
    public void sourceTabsSwapFragments() throws Exception {
        openLoaded();
        // Tab B swaps in SourceBFragment, which still shows the loaded detail.
        activity.findViewById(R.id.rbSourceB).performClick();
        assertSame(SourceBFragment.class, shownFragment().getClass());
        assertEquals("Devidol Ep 1", text(R.id.tvName));
        activity.findViewById(R.id.rbSourceA).performClick();
        assertSame(SourceAFragment.class, shownFragment().getClass());
    }

    @Test
    public void backClosesScreen() throws Exception {
        openLoaded();
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadBroadcastsShowSnackbars() throws Exception {
        openLoaded();
        // With isTotal true the snackbar reports that every chapter is done, in green text.
        activity.sendBroadcast(new Intent("sendBroadcastComplete").putExtra("isTotal", true));
        shadowOf(Looper.getMainLooper()).idle();
        TextView snack = activity.findViewById(R.id.snackbar_text);
        assertEquals("All chapters downloaded", snack.getText().toString());
        assertEquals(Color.GREEN, snack.getCurrentTextColor());
        // Pressing the action dismisses the snackbar; waitFor lets the hide animation run until
        // the view is gone.
        activity.findViewById(R.id.snackbar_action).performClick();
        waitFor(() -> activity.findViewById(R.id.snackbar_text) == null);

        // With isTotal false the text names the chapter given in ChapName instead.
        activity.sendBroadcast(new Intent("sendBroadcastComplete").putExtra("isTotal", false).putExtra("ChapName", "Ep 2"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Downloaded: Ep 2", text(R.id.snackbar_text));

        controller.destroy();
        // After destroy, no receiver for the download action may remain registered.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("sendBroadcastComplete")).isEmpty());
    }

    @Test
    public void interstitialIsAskedForOnPacedOpens() throws Exception {
        // Reflection reads the private ad field, which is non-null only when the screen has asked
        // for an ad.
        java.lang.reflect.Field ad = DetailOfAnime4Activity.class.getDeclaredField("interstitialAd");
        ad.setAccessible(true);
        // Seeds the open counter; each open raises it by one, so 4 becomes 5.
        prefs.edit().putString("KEY_READ_COMIC", "4").commit();
        open("Devidol", URL);
        assertEquals("5", prefs.getString("KEY_READ_COMIC", ""));
        assertNull("not past the 5th open", ad.get(activity));

        // 9 becomes 10, and at the 10th open an ad is expected.
        prefs.edit().putString("KEY_READ_COMIC", "9").commit();
        open("Devidol", URL);
        assertNotNull("10th open", ad.get(activity));

        // With the limit preference at 3, the counter goes from 11 to 12 and an ad is expected;
        // the message calls this every 3rd open.
        prefs.edit().putString("KEY_READ_COMIC", "11").putString("KEY_LIMIT_DISPLAY_ADS_DETAIL_SCREEN", "3").commit();
        open("Devidol", URL);
        assertNotNull("12th open, every 3rd", ad.get(activity));
        controller.destroy();
    }
}
