/*
 * A template fragment: onCreateView inflates the subclass layout and runs four hooks before
 * returning the view. The saved source is read before the selector is set up, and the first page
 * is requested last, so that request can use the chosen source.
 */
package default4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Inflates getLayoutId, then runs initView, loadSourcePreference, setupSourceSelector and
 * loadFirstPage in that order.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public void loadSourcePreference() {
    }

    public void setupSourceSelector() {
    }

    public void loadFirstPage() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        loadSourcePreference();
        setupSourceSelector();
        loadFirstPage();
        return view;
    }
}
