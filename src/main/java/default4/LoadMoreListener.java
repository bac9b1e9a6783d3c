/*
 * Callback that the endless scroll listener runs when the list nears its end.
 */
package default4;

public interface LoadMoreListener {
    void onLoadMore();
}
