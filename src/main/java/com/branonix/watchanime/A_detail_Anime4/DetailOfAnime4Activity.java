/*
 * Shows the detail screen for one comic handed over in the launching intent. initData reads the
 * Comic extra, increments a persisted read counter and registers a receiver that shows a snackbar
 * when one chapter or all chapters finish downloading. When the presenter calls
 * onComicDetailLoaded, the activity merges in the intent's name, description and fallback
 * thumbnail, sets the follow button from the stored bookmarks and shows the source A fragment.
 * Bookmarks are a single JSON map stored under "COMIC_MARK" and keyed by content URL. Every gap-th
 * read loads a Facebook interstitial, which falls back to a Unity placement on error.
 */
package com.branonix.watchanime.A_detail_Anime4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.LinkedHashTreeMap;
import com.google.gson.reflect.TypeToken;
import com.branonix.watchanime.R;
import com.branonix.watchanime.common_anime4.threadpool_anime4.ThreadPoolMangaReceiver;
import com.branonix.watchanime.model_anime4.Comic;
import com.branonix.watchanime.model_anime4.ComicNomalDetail;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import default4.SourceBFragment;
import default4.ComicDetailView;
import default4.BookmarkEntry;
import default4.BaseActivity;
import default4.ComicDetailPresenter;
import default4.ComicDetailPresenterImpl;
import default4.AppHelper;
import default4.AppConstants;
import default4.SourceAFragment;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.lang.reflect.Type;

public class DetailOfAnime4Activity extends BaseActivity implements View.OnClickListener, ComicDetailView, IUnityAdsListener {


    ImageView btnBack;
    TextView btnBookmark;
    TextView tvTitle;

    /**
     * Copied from the intent's Comic in initData; onComicDetailLoaded writes the name and
     * description over the loaded detail, and the thumbnail only when the loaded one is empty.
     */
    private String comicName, comicDesc, comicUrlThumbnail, comicUrlContent;
    private Comic comic;
    ThreadPoolMangaReceiver chapterReceiver;
    /**
     * Null until onComicDetailLoaded runs; a fragment created by the source selector before then
     * receives null.
     */
    public ComicNomalDetail comicDetail;

    private InterstitialAd interstitialAd;

    ComicDetailPresenter presenter;
    /**
     * Count of detail screens opened, persisted as a string under "KEY_READ_COMIC" and compared
     * against the ad gap in initView.
     */
    int readCount;
    SegmentedGroup sourceGroup;
    /**
     * Set to this in initView; the download receiver reads its string resources through it.
     */
    Activity activity;
    /**
     * interstitial ad
     */


    private void loadInterstitialAd() {
        // The ad loads asynchronously; on success it is shown one second later, and on a load
        // error the Unity placement is tried instead, which shows only if it is ready.
        interstitialAd = new InterstitialAd(this, AppConstants.fbInterstitialId);
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                showUnityInterstitial();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.show();
                    }
                }, 1000);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
                .withAdListener(listener)
                .build());
    }

    private void registerUnityListener() {
        // Paired with removeListener in onDestroy; onResume also calls setListener on each resume.
        UnityAds.addListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_manga_activity;
    }

    @Override
    public void initData() {
        super.initData();
        //get data from Comic mode
        comic = (Comic) getIntent().getExtras().getSerializable(AppConstants.comicExtraKey);
        comicUrlContent = comic.comicUrlContent;
        comicName = comic.comicName;
        comicDesc = comic.comicDesc;
        comicUrlThumbnail = comic.comicUrlThumbnail;

        presenter = new ComicDetailPresenterImpl(this, this);

        //check read book > ads
        readCount = Integer.parseInt(AppHelper.getInstance().getPrefString(this, "KEY_READ_COMIC", "0"));
        readCount++;
        AppHelper.getInstance().putPrefString(this, "KEY_READ_COMIC", readCount + "");
        registerUnityListener();
        // Only broadcasts with exactly this action reach the receiver below.
        IntentFilter intentFilter = new IntentFilter(
                "sendBroadcastComplete");
        chapterReceiver = new ThreadPoolMangaReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                // A true "isTotal" shows an indefinite snackbar with an OK action that dismisses
                // it; otherwise a long snackbar appends "ChapName" to the finish text, and an
                // absent flag counts as false.
                if (bundle.getBoolean("isTotal")) {
                    final Snackbar finishSnackbar = Snackbar.make(btnBack, activity.getResources().getString(R.string.finish_all_chapter), Snackbar.LENGTH_INDEFINITE);
                    finishSnackbar.setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishSnackbar.dismiss();
                        }
                    });
                    // Recolors the Material snackbar's own text view so both messages appear
                    // green.
                    TextView tvSnack = finishSnackbar.getView().findViewById(R.id.snackbar_text);
                    tvSnack.setTextColor(Color.GREEN);
                    finishSnackbar.show();
                } else {
                    final Snackbar snackbar = Snackbar.make(btnBack, activity.getResources().getString(R.string.download_finish_chapter) + bundle.getString("ChapName"), Snackbar.LENGTH_LONG);
                    TextView tvSnack = snackbar.getView().findViewById(R.id.snackbar_text);
                    tvSnack.setTextColor(Color.GREEN);
                    snackbar.show();
                }
            }
        };

        // registering our receiver
        this.registerReceiver(chapterReceiver, intentFilter);

    }

    @Override
    public void setupViews() {
        btnBack.setOnClickListener(this);
        btnBookmark.setOnClickListener(this);
        // The title is set only for a non-empty name, and Html.fromHtml renders any markup or
        // entities in it.
        if (comicName != null) {
            if (comicName.length() > 0) {
                tvTitle.setText(Html.fromHtml(comicName));
            }
        }
        final RadioButton rbSourceA = sourceGroup.findViewById(R.id.rbSourceA);
        final RadioButton rbSourceB = sourceGroup.findViewById(R.id.rbSourceB);
        // Starts with B dimmed and normal weight, so A looks selected, matching the source A
        // fragment that onComicDetailLoaded shows.
        rbSourceB.setTextColor(getResources().getColor(R.color.colorGrayOpacity60));
        rbSourceB.setTypeface(null, Typeface.NORMAL);
        // Each check turns the chosen button white and bold, dims the other, and replaces
        // frameLayout with a new fragment that holds the current comicDetail.
        sourceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rbSourceA:
                        rbSourceA.setTextColor(getResources().getColor(android.R.color.white));
                        rbSourceB.setTextColor(getResources().getColor(R.color.colorGrayOpacity60));
                        rbSourceA.setTypeface(null, Typeface.BOLD);
                        rbSourceB.setTypeface(null, Typeface.NORMAL);

                        SourceAFragment sourceAFragment = new SourceAFragment();
                        sourceAFragment.comicDetail = comicDetail;
                        AppHelper.getInstance().replaceFragment(getSupportFragmentManager(), sourceAFragment, R.id.frameLayout);

                        break;
                    case R.id.rbSourceB:
                        rbSourceB.setTextColor(getResources().getColor(android.R.color.white));
                        rbSourceA.setTextColor(getResources().getColor(R.color.colorGrayOpacity60));
                        rbSourceB.setTypeface(null, Typeface.BOLD);
                        rbSourceA.setTypeface(null, Typeface.NORMAL);

                        SourceBFragment sourceBFragment = new SourceBFragment();
                        sourceBFragment.comicDetail = comicDetail;
                        AppHelper.getInstance().replaceFragment(getSupportFragmentManager(), sourceBFragment, R.id.frameLayout);
                        break;
                }
            }
        });

    }

    public void showUnityInterstitial() {
        // If the placement is not ready, nothing is shown and no retry is scheduled.
        if (UnityAds.isReady(getString(R.string.unity_inter))) {
            UnityAds.show(this, getString(R.string.unity_inter));
        }
    }

    @Override
    public void initView(View view) {
        btnBack = view.findViewById(R.id.btnBack);
        btnBookmark = view.findViewById(R.id.btnBookMark);
        tvTitle = view.findViewById(R.id.tvTitleComic);
        //load ads
        int gap = Integer.parseInt(AppHelper.getInstance().getPrefString(this, "KEY_LIMIT_DISPLAY_ADS_DETAIL_SCREEN", "5"));
        if (readCount > 5 && readCount % gap == 0) {
            loadInterstitialAd();
        }

        sourceGroup = view.findViewById(R.id.rgQuickMenu);
        activity = this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnBookMark:
                // Nothing to bookmark until the detail has loaded.
                if (comicDetail == null)
                    break;
                // The button text is the only toggle state: the follow text adds a bookmark and
                // switches to unfollow styling, and any other text removes the bookmark, so
                // onComicDetailLoaded must set the text first.
                if(btnBookmark.getText().toString().equals(getResources().getString(R.string.follow))){
                    btnBookmark.setBackgroundResource(R.drawable.bg_button_white);
                    btnBookmark.setText(getResources().getString(R.string.unfollow));
                    setBookmark(true);
                    Toast.makeText(this, getResources().getString(R.string.followed), Toast.LENGTH_SHORT).show();
                }
                else {
                    btnBookmark.setBackgroundResource(R.drawable.bg_button_accent);
                    btnBookmark.setText(getResources().getString(R.string.follow));
                    setBookmark(false);
                    Toast.makeText(this, getResources().getString(R.string.unfollow), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The interstitial exists only when initView decided to load one.
        if (interstitialAd != null)
            interstitialAd.destroy();

        super.onDestroy();
        // Undoes the registerReceiver call made in initData.
        this.unregisterReceiver(this.chapterReceiver);
        // Matches the addListener call in registerUnityListener.
        UnityAds.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UnityAds.setListener(this);
    }

    @Override
    public void onComicDetailLoaded(ComicNomalDetail comicDetail) {
        // The presenter's name and description are replaced by the intent's values, so a later
        // emptiness check tests the intent name.
        this.comicDetail = comicDetail;
        comicDetail.comicName = comicName;
        comicDetail.comicDescription = comicDesc;
        // fall back to the thumbnail passed in the intent
        if (comicDetail.comicUrlThumbnail == null || comicDetail.comicUrlThumbnail.length() == 0) {
            comicDetail.comicUrlThumbnail = comicUrlThumbnail;
        }
        // An empty name shows an error dialog, shows no fragment and leaves the bookmark button at
        // its layout default.
        if (comicDetail.comicName != null && comicDetail.comicName.length() != 0) {
            if (isComicBookmarked()) {
                btnBookmark.setBackgroundResource(R.drawable.bg_button_white);
                btnBookmark.setText(getResources().getString(R.string.unfollow));
            }
            else {
                btnBookmark.setBackgroundResource(R.drawable.bg_button_accent);
                btnBookmark.setText(getResources().getString(R.string.follow));
            }
            // Source A is shown first, in line with the radio styling set in setupViews.
            SourceAFragment sourceAFragment  = new SourceAFragment();
            sourceAFragment.comicDetail  = comicDetail;
            AppHelper.getInstance().replaceFragment(getSupportFragmentManager(),sourceAFragment,R.id.frameLayout);

        } else {
            AppHelper.getInstance().showMessageDialog(this, getResources().getString(R.string.error), "This comic error");

        }
    }

    @Override
    public void onUnityAdsReady(String placementId) {

    }

    @Override
    public void onUnityAdsStart(String placementId) {

    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {

    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {

    }

    @Override
    public void reloadComic() {
        super.reloadComic();
        // Requests the detail again by the intent's content URL; the result comes back through
        // onComicDetailLoaded.
        presenter.loadComicDetail(comicUrlContent);
    }
    /**
     * Reads, changes and rewrites the whole stored map; Gson returns null for the empty default
     * string, so a fresh map is used, and putting an existing URL replaces its entry.
     */
    public void setBookmark(boolean isBookmark) {
        String jsonSaved = AppHelper.getInstance().getStoredString("COMIC_MARK", "");
        Log.e("SAVE_CONTINUE_COMIC_B", jsonSaved);

        Type type = new TypeToken<LinkedHashTreeMap<String, BookmarkEntry>>() {
        }.getType();
        LinkedHashTreeMap<String, BookmarkEntry> retrievedHashMap = new Gson().fromJson(jsonSaved, type);
        if (retrievedHashMap == null) {
            retrievedHashMap = new LinkedHashTreeMap<>();
        }

        BookmarkEntry bookmarkEntry = new BookmarkEntry();
        // Name and title are both derived from the same converted comic name.
        bookmarkEntry.comicName = AppHelper.getInstance().convertComicName(comicDetail.comicName);
        bookmarkEntry.comicTitle = AppHelper.getInstance().convertComicName(comicDetail.comicName);
        bookmarkEntry.comicUrl = comicDetail.comicUrlContent;
        bookmarkEntry.thumbnailUrl = comicDetail.comicUrlThumbnail;
        if (isBookmark)
            retrievedHashMap.put(comicDetail.comicUrlContent, bookmarkEntry);
        else
            retrievedHashMap.remove(comicDetail.comicUrlContent);

        // With HTML escaping disabled, characters such as & and < are written into the JSON as
        // they are instead of as unicode escapes.
        String json = new GsonBuilder().disableHtmlEscaping()
                .create().toJson(retrievedHashMap, type);
        Log.e("SAVE_CONTINUE_COMIC_A", json);
        AppHelper.getInstance().putStoredString("COMIC_MARK", json);
    }

    /**
     * Parses the same stored map and counts the comic as bookmarked when an entry exists under its
     * detail content URL.
     */
    public boolean isComicBookmarked() {
        String jsonSaved = AppHelper.getInstance().getStoredString("COMIC_MARK", "");
        Log.e("SAVE_CONTINUE_COMIC_B", jsonSaved);

        Type type = new TypeToken<LinkedHashTreeMap<String, BookmarkEntry>>() {
        }.getType();
        LinkedHashTreeMap<String, BookmarkEntry> retrievedHashMap = new Gson().fromJson(jsonSaved, type);
        if (retrievedHashMap == null) {
            retrievedHashMap = new LinkedHashTreeMap<>();
        }
        return retrievedHashMap.get(comicDetail.comicUrlContent) != null;

    }
}
