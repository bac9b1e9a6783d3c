/*
 * Callbacks from the home presenter to the home screen. The shown presenter calls showComics and
 * onComicsError, on the main thread.
 */
package default4;

import com.branonix.watchanime.model_anime4.Comic;

import java.util.List;

public interface HomeView {
    void showComics(List<Comic> comics);

    void onComicsLoading(List<Comic> comics);

    void onComicsError(List<Comic> comics);

    void onComicsUpdated(List<Comic> comics);

    void onComicsRefreshed(List<Comic> comics);
}
