package com.branonix.watchanime.model_anime4;

import java.io.Serializable;

/**
 * One title of a home list; it travels to the detail screen in the intent.
 */
public class Comic implements Serializable {
    public String comicName;
    public String comicUrlContent;
    public String comicDesc;
    public String comicUrlThumbnail;
    public String comicDescTimeUpdate;
}
