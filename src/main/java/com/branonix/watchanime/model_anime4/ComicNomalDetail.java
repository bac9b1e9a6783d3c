package com.branonix.watchanime.model_anime4;

/**
 * A title's detail page, as the detail presenter reads it.
 */
public class ComicNomalDetail {
    public String comicName;
    public String comicDescription;
    public String comicUrlThumbnail;
    public String comicUrlContent;
}
