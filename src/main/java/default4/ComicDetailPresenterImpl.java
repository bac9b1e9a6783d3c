/*
 * Loads a title's detail page on a new thread for each call. Jsoup fetches the URL, and the name,
 * description and thumbnail are read from the page's info block into a ComicNomalDetail. Both the
 * result and an IOException are posted to the main looper, so the view and the dialog are only
 * touched on the UI thread.
 */
package default4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.branonix.watchanime.R;
import com.branonix.watchanime.model_anime4.ComicNomalDetail;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

import java.io.IOException;

/**
 * Fetches and parses a detail page off the main thread; on the main thread the detail goes to
 * the view, or a failed fetch to an error dialog.
 */
public class ComicDetailPresenterImpl implements ComicDetailPresenter {
    private final Context context;
    private final ComicDetailView detailView;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ComicDetailPresenterImpl(Context context, ComicDetailView detailView) {
        this.context = context;
        this.detailView = detailView;
    }

    @Override
    public void loadComicDetail(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Elements info = Jsoup.connect(url).get().select("div.anime_info_body");
                    final ComicNomalDetail comicDetail = new ComicNomalDetail();
                    // The URL comes from the caller, not from the page.
                    comicDetail.comicUrlContent = url;
                    // html keeps inline tags; convertComicName turns them into plain text when the
                    // name is shown. When no element matches, html, text and attr give empty
                    // strings rather than null.
                    comicDetail.comicName = info.select("h1").html();
                    comicDetail.comicDescription = info.select("p.description").text();
                    comicDetail.comicUrlThumbnail = info.select("img").attr("src");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            detailView.onComicDetailLoaded(comicDetail);
                        }
                    });
                } catch (final IOException e) {
                    // The dialog title comes from R.string.error and the body is the exception's
                    // message.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppHelper.getInstance().showMessageDialog(context, context.getString(R.string.error), e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }
}
