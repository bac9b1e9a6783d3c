/*
 * A RecyclerView adapter over a list of Comic that it shares with its caller, since addComics
 * appends to that same list. A loading flag adds one extra row after the last title, drawn as a
 * bare ProgressBar. startLoadMore and finishLoadMore switch that row on and off and notify its
 * insertion or removal. Title rows show the plain-text name and the time text, and a tap starts
 * the detail activity with the Comic as an extra.
 */
package default4;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branonix.watchanime.A_detail_Anime4.DetailOfAnime4Activity;
import com.branonix.watchanime.R;
import com.branonix.watchanime.model_anime4.Comic;

import java.util.List;

/**
 * Home list rows (name and time text), with a loading row at the end while a next page loads.
 * A tap opens the title's detail screen.
 */
public class ComicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_COMIC = 0;
    private static final int TYPE_LOADING = 1;

    /**
     * This is the caller's list, not a copy, so titles added through addComics land in the
     * caller's list too.
     */
    private final List<Comic> comics;
    private final Context context;
    /**
     * When true, one extra row sits at index comics.size().
     */
    private boolean loadingMore;

    public ComicListAdapter(List<Comic> comics, Context context) {
        this.comics = comics;
        this.context = context;
    }

    public void startLoadMore() {
        loadingMore = true;
        // The loading row's index is comics.size(). With 10 titles it is inserted at position 10
        // and the count becomes 11.
        notifyItemInserted(comics.size());
    }

    public void finishLoadMore() {
        loadingMore = false;
        // Call this before addComics, while comics.size() still indexes the loading row; after
        // appending, that index would point at a title.
        notifyItemRemoved(comics.size());
    }

    public void addComics(List<Comic> newComics) {
        // Nothing is notified here, so the caller has to notify the appended range itself.
        comics.addAll(newComics);
    }

    @Override
    public int getItemCount() {
        return comics.size() + (loadingMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the last title is the loading row.
        return position < comics.size() ? TYPE_COMIC : TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The loading row has no layout file; a ProgressBar created in code is the whole row.
        View view = viewType == TYPE_COMIC
                ? LayoutInflater.from(context).inflate(R.layout.comic_item, parent, false)
                : new ProgressBar(context);
        // ViewHolder is abstract, hence the empty anonymous subclass. Binding looks up the views
        // by id each time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loading row has nothing to bind.
        if (getItemViewType(position) == TYPE_LOADING)
            return;
        final Comic comic = comics.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tvName)).setText(AppHelper.getInstance().convertComicName(comic.comicName));
        ((TextView) holder.itemView.findViewById(R.id.tvInfo)).setText(comic.comicDescTimeUpdate);
        // The listener is set again on every bind, so a recycled row always opens the title
        // currently bound to it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailOfAnime4Activity.class);
                // Comic is Serializable, so the whole object travels in the intent under
                // comicExtraKey.
                intent.putExtra(AppConstants.comicExtraKey, comic);
                context.startActivity(intent);
            }
        });
    }
}
