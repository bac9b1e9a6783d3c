/*
 * Contract for starting the load of one title's detail page from its URL.
 */
package default4;

public interface ComicDetailPresenter {
    void loadComicDetail(String url);
}
