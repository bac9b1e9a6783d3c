/*
 * Loads one list page on a new thread for each call. Jsoup fetches the URL, and every li directly
 * under ul.items becomes a Comic holding its link, thumbnail, name HTML, release text and
 * description. The list reaches the view on the main looper: through showComics on success, or
 * through onComicsError when the fetch throws an IOException.
 */
package default4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.branonix.watchanime.model_anime4.Comic;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches and parses a list page off the main thread; the result reaches the view on the main
 * thread, through showComics, or onComicsError when the fetch fails.
 */
public class HomePresenterImpl implements HomePresenter {
    private final HomeView homeView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HomePresenterImpl(Context context, HomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void loadComics(final String url, String flag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Created before the fetch. The only IOException comes from get, before any item
                // is parsed, so onComicsError always receives an empty list.
                final List<Comic> comics = new ArrayList<>();
                try {
                    // A page with no matching items gives showComics an empty list, not an error.
                    for (Element item : Jsoup.connect(url).get().select("ul.items > li")) {
                        Comic comic = new Comic();
                        comic.comicUrlContent = item.select("a").attr("href");
                        comic.comicUrlThumbnail = item.select("img").attr("src");
                        // html keeps markup such as <b>; the adapter converts it to plain text
                        // when binding.
                        comic.comicName = item.select("p.name").html();
                        comic.comicDescTimeUpdate = item.select("p.released").text();
                        comic.comicDesc = item.select("p.desc").text();
                        comics.add(comic);
                    }
                } catch (IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            homeView.onComicsError(comics);
                        }
                    });
                    // Without this return, showComics would also be posted after an error.
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        homeView.showComics(comics);
                    }
                });
            }
        }).start();
    }
}
