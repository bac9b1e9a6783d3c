/*
 * Lists comics on a home screen in a one-column grid and toggles between a popular source and a
 * new-update source, with the choice kept in AppConstants.selectedSource and a preference. The
 * presenter is asked for page 1 on first load or on a source switch, and EndlessScrollListener
 * requests later pages by appending "?page=N" to the source URL. Results return through
 * showComics, which appends to the adapter for the same source past page 1 and otherwise builds a
 * new adapter. When the KEY_CHECK_FIREBASE preference is true, the options menu and paging are off
 * and incoming lists are replaced with fixed sample entries.
 */
package com.branonix.watchanime.B_home_anime4;

import android.graphics.Typeface;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branonix.watchanime.R;
import com.branonix.watchanime.model_anime4.Comic;

import default4.ComicListAdapter;
import default4.HomePresenter;
import default4.HomePresenterImpl;
import default4.LoadMoreListener;
import default4.EndlessScrollListener;
import default4.HomeView;
import default4.BaseFragment;
import default4.AppHelper;
import default4.AppConstants;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.List;

public class HomeAnime4Fragment extends BaseFragment implements HomeView {

    @Override
    public int getLayoutId() {
        return R.layout.home_fragment;
    }

    ComicListAdapter adapter;


    RecyclerView recyclerView;
    HomePresenter presenter;

    TextView tvTitle;
    SegmentedGroup sourceGroup;


    private EndlessScrollListener scrollListener;

    RecyclerView.LayoutManager layoutManager;

    @Override
    public void onComicsLoading(List<Comic> comics) {

    }

    @Override
    public void onComicsError(List<Comic> comics) {

    }

    /**
     * Clears the caller's list in place and refills it with six fixed entries that all share one
     * content URL, so callers holding the list see the change.
     */
    public static void fillPopularSampleList(List<Comic> comics) {
        comics.clear();
        Comic comic0 = new Comic();
        comic0.comicName = "Call me by my name";
        comic0.comicUrlContent = "https://gogo-stream.com/videos/devidol-episode-1";
        comic0.comicDescTimeUpdate = "1 hours";
        comics.add(comic0);

        Comic comic1 = new Comic();
        comic1.comicName = "Send me your photo";
        comic1.comicUrlContent = "https://gogo-stream.com/videos/devidol-episode-1";
        comic1.comicDescTimeUpdate = "1,5 hours";
        comics.add(comic1);

        Comic comic2 = new Comic();
        comic2.comicName = "Hey friend";
        comic2.comicUrlContent = "https://gogo-stream.com/videos/devidol-episode-1";
        comic2.comicDescTimeUpdate = "1,7 hours";
        comics.add(comic2);

        Comic comic3 = new Comic();
        comic3.comicName = "Do you like me ?";
        comic3.comicUrlContent = "https://gogo-stream.com/videos/devidol-episode-1";
        comic3.comicDescTimeUpdate = "2 hours";
        comics.add(comic3);

        Comic comic4 = new Comic();
        comic4.comicName = "My honey";
        comic4.comicUrlContent = "https://gogo-stream.com/videos/devidol-episode-1";
        comic4.comicDescTimeUpdate = "2,1 hours";
        comics.add(comic4);

        Comic comic5 = new Comic();
        comic5.comicName = "Duck and Cat";
        comic5.comicUrlContent = "https://gogo-stream.com/videos/devidol-episode-1";
        comic5.comicDescTimeUpdate = "2,4 hours";
        comics.add(comic5);
    }

    /**
     * Same in-place replacement as the popular list, with three entries.
     */
    public static void fillNewUpdateSampleList(List<Comic> comics) {
        comics.clear();
        Comic comic0 = new Comic();
        comic0.comicName = "Say hello";
        comic0.comicUrlContent = "https://gogo-stream.com/videos/devidol-episode-1";
        comic0.comicDescTimeUpdate = "2 hours";
        comics.add(comic0);

        Comic comic1 = new Comic();
        comic1.comicName = "By myseft";
        comic1.comicUrlContent = "https://gogo-stream.com/videos/devidol-episode-1";
        comic1.comicDescTimeUpdate = "5 hours";
        comics.add(comic1);

        Comic comic2 = new Comic();
        comic2.comicName = "My baby";
        comic2.comicUrlContent = "https://gogo-stream.com/videos/devidol-episode-1";
        comic2.comicDescTimeUpdate = "7 hours";
        comics.add(comic2);

    }



    private String popularUrl = "https://www26.gogoanimes.tv/anime-movies.html";
    private String newUpdateUrl = "https://gogo-stream.com/";
    /**
     * page holds the last page requested for the current source and is reset to 1 on a source
     * switch.
     */
    private int page = 1;
    /**
     * Records which source the adapter's data came from; the empty start makes the first
     * showComics build an adapter.
     */
    private String currentSource = "";

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public void onComicsUpdated(List<Comic> comics) {
    }

    @Override
    public void onComicsRefreshed(List<Comic> comics) {

    }

    @Override
    public void initView(View v) {
        // Read once here; the scroll listener captures this value, so later preference changes do
        // not affect paging for this view.
        boolean checkFirebase = AppHelper.getInstance().getPrefBoolean(getActivity(), "KEY_CHECK_FIREBASE", false);
        if(!checkFirebase)
            setHasOptionsMenu(true);
        tvTitle = v.findViewById(R.id.tvTitleCategory);
        sourceGroup = v.findViewById(R.id.rgQuickMenu);
        presenter = new HomePresenterImpl(getContext(), this);
        layoutManager = new GridLayoutManager(getActivity(), 1);

        recyclerView = v.findViewById(R.id.rvCompleted);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);

        // The cast holds because layoutManager was just created as a GridLayoutManager.
        scrollListener = new EndlessScrollListener((GridLayoutManager) layoutManager);
        scrollListener.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pages stop at 1000: at page 999 the next request is page 1000, after which no
                // load starts, and startLoadMore needs an adapter from an earlier showComics.
                if(page <1000) {
                    if(!checkFirebase) {
                        adapter.startLoadMore();
                        page += 1;
                        if (AppConstants.selectedSource.equals(AppConstants.sourcePopular))
                            presenter.loadComics(popularUrl + "?page=" + page, "0");
                        else
                            presenter.loadComics(newUpdateUrl + "?page=" + page, "0");
                    }
                }
            }
        });
        recyclerView.addOnScrollListener(scrollListener);

    }

    @Override
    public void loadSourcePreference() {
        super.loadSourcePreference();
        // An empty preference defaults to the new-update source and is saved, so selectedSource is
        // never left empty after this runs.
        AppConstants.selectedSource = AppHelper.getInstance().getPrefString(getActivity(), AppConstants.sourcePrefKey, "");
        if (AppConstants.selectedSource.length() == 0) {
            AppHelper.getInstance().putPrefString(getActivity(), AppConstants.sourcePrefKey, AppConstants.sourceNewUpdate);
            AppConstants.selectedSource = AppConstants.sourceNewUpdate;
        }
    }

    @Override
    public void setupSourceSelector() {
        final RadioButton rbSourceA = sourceGroup.findViewById(R.id.rbSourceA);
        final RadioButton rbSourceB = sourceGroup.findViewById(R.id.rbSourceB);

        // The check is set before the listener is attached, so restoring the saved choice does not
        // trigger a load; otherwise the layout's default check is kept.
        if (AppConstants.selectedSource.equals(AppConstants.sourcePopular)) {
            rbSourceA.setChecked(true);
        }
        sourceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each source pages from its own first page.
                page = 1;
                // Each branch restyles the buttons, saves the choice in the static field and the
                // preference, and requests that source's first page.
                switch (checkedId) {
                    case R.id.rbSourceA:
                        tvTitle.setText(getResources().getString(R.string.title_popular));
                        rbSourceA.setTextColor(getContext().getResources().getColor(android.R.color.white));
                        rbSourceB.setTextColor(getContext().getResources().getColor(R.color.colorGrayOpacity60));
                        rbSourceA.setTypeface(null, Typeface.BOLD);
                        rbSourceB.setTypeface(null, Typeface.NORMAL);

                        AppConstants.selectedSource = AppConstants.sourcePopular;
                        AppHelper.getInstance().putPrefString(getActivity(), AppConstants.sourcePrefKey, AppConstants.sourcePopular);
                        presenter.loadComics(popularUrl,"1");
                        break;
                    case R.id.rbSourceB:
                        tvTitle.setText(getResources().getString(R.string.title_new_update));
                        rbSourceB.setTextColor(getContext().getResources().getColor(android.R.color.white));
                        rbSourceA.setTextColor(getContext().getResources().getColor(R.color.colorGrayOpacity60));
                        rbSourceB.setTypeface(null, Typeface.BOLD);
                        rbSourceA.setTypeface(null, Typeface.NORMAL);

                        AppConstants.selectedSource = AppConstants.sourceNewUpdate;
                        AppHelper.getInstance().putPrefString(getActivity(), AppConstants.sourcePrefKey, AppConstants.sourceNewUpdate);
                        presenter.loadComics(newUpdateUrl,"1");
                        break;
                }
            }
        });

    }

    @Override
    public void showComics(List<Comic> comics) {

        // In sample mode the presenter's results are replaced in place with the fixed list for the
        // selected source.
        boolean checkFirebase = AppHelper.getInstance().getPrefBoolean(getActivity(), "KEY_CHECK_FIREBASE", false);
        if(checkFirebase) {
            if (AppConstants.selectedSource.equals(AppConstants.sourcePopular)) {
                fillPopularSampleList(comics);
            } else {
                fillNewUpdateSampleList(comics);
            }
        }

        // Append path: for example, after a switch page is 1 and a new adapter is built, and when
        // scrolling then requests page 2 on the same source the results are added and setLoaded
        // lets the next load trigger.
        if(currentSource.equals(AppConstants.selectedSource) && page >1){
            adapter.finishLoadMore();
            adapter.addComics(comics);
            adapter.notifyDataSetChanged();
            scrollListener.setLoaded();
        } else {
            // A new source or first page replaces the adapter and records the source its data came
            // from.
            currentSource = AppConstants.selectedSource;
            adapter = new ComicListAdapter(comics, getActivity());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);
        }


    }

    @Override
    public void loadFirstPage() {
        super.loadFirstPage();
        // Relies on selectedSource being set, as loadSourcePreference does, and picks the
        // first-page URL from it.
        if (AppConstants.selectedSource.equals(AppConstants.sourcePopular)) {
            presenter.loadComics(popularUrl,"1");
        } else {
            presenter.loadComics(newUpdateUrl,"1");
        }
    }
}
