package default4;

public interface HomePresenter {
    /**
     * @param flag "1" for a first page, "0" for a next page
     */
    void loadComics(String url, String flag);
}
