/*
 * A template activity: a subclass supplies a layout and view hooks, and onCreate calls them in a
 * fixed order after the content view is set. Data read in initData is therefore ready for initView
 * and setupViews, and reloadComic runs last, once all views exist.
 */
package default4;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Inflates getLayoutId, then runs initData, initView, setupViews and reloadComic in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void setupViews();

    public void initData() {
    }

    public void reloadComic() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(view);
        initData();
        initView(view);
        setupViews();
        reloadComic();
    }
}
