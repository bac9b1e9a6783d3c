/*
 * Callback through which the detail presenter hands over a parsed title detail on the main thread.
 */
package default4;

import com.branonix.watchanime.model_anime4.ComicNomalDetail;

public interface ComicDetailView {
    void onComicDetailLoaded(ComicNomalDetail comicDetail);
}
