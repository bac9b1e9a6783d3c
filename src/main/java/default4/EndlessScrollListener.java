/*
 * A scroll listener that calls onLoadMore when a downward scroll brings the last visible position
 * within two of the item count. It then stays quiet until setLoaded clears the flag.
 */
package default4;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore once when a scroll down nears the end of the list, and again only after
 * setLoaded.
 */
public class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 2;

    private final GridLayoutManager layoutManager;
    private LoadMoreListener loadMoreListener;
    private boolean loading;

    public EndlessScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoaded() {
        loading = false;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Scrolling up or by zero never triggers a load.
        if (dy <= 0 || loading)
            return;
        // Example with 10 items: the load fires once position 8 is the last one visible, because 8
        // + 2 >= 10.
        if (layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= layoutManager.getItemCount()) {
            // The flag is set before the callback, so scroll events during the load do not request
            // again. setLoadMoreListener must have been called first.
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }
}
