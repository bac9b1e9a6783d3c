package default4;

/**
 * One followed title in the JSON map under "COMIC_MARK".
 */
public class BookmarkEntry {
    public String comicName;
    public String comicTitle;
    public String comicUrl;
    public String thumbnailUrl;
}
