/*
 * A fragment that fills a title-row layout with the detail's plain-text name and description.
 * comicDetail has to be assigned before the view is created; if it is left null, the row stays as
 * inflated.
 */
package default4;

import android.view.View;
import android.widget.TextView;

import com.branonix.watchanime.R;
import com.branonix.watchanime.model_anime4.ComicNomalDetail;

/**
 * Shows the loaded detail of a title: its name and description.
 */
public class SourceAFragment extends BaseFragment {
    public ComicNomalDetail comicDetail;

    @Override
    public int getLayoutId() {
        return R.layout.comic_item;
    }

    @Override
    public void initView(View view) {
        // Without a detail the inflated layout is shown unchanged.
        if (comicDetail == null)
            return;
        ((TextView) view.findViewById(R.id.tvName)).setText(AppHelper.getInstance().convertComicName(comicDetail.comicName));
        ((TextView) view.findViewById(R.id.tvInfo)).setText(comicDetail.comicDescription);
    }
}
