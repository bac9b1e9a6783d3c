package default4;

public class AppConstants {
    public static final String fbInterstitialId = "FB_INTERSTITIAL_PLACEMENT_ID";
    public static final String comicExtraKey = "EXTRA_COMIC";
    public static final String sourcePrefKey = "KEY_SOURCE";
    public static final String sourcePopular = "popular";
    public static final String sourceNewUpdate = "new_update";
    /**
     * The home list's source, read from the preference by the home screen.
     */
    public static String selectedSource = "";
}
