/*
 * Wraps another list adapter and, while hasMore is set, adds one extra row after the wrapped rows
 * that shows an inflated loading layout. The first time that row is drawn, getView builds and
 * caches the loading view. If autoLoad is on, it then asks the fragment or the context for more
 * rows, depending on screenType. setHasMore is the switch: turning it off drops the extra row and
 * notifies the list, so the count, item, view type and enabled state all follow hasMore.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ListAdapter;

import com.company.galvanex.R;
import com.company.galvanex.ui.base.BaseFragment;

import com.commonsware.cwac.adapter.AdapterWrapper;
import app.galvanex.callbacks.ActionListener;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Adapter that appends an "endless loading" row and asks the screen to load more rows when it is shown.
 */
abstract public class EndlessLoadingAdapter extends AdapterWrapper {

    public Context context;
    public View loadingView = null;
    /**
     * Starts true, so a constructor call with false counts as a change and notifies once, while
     * true causes no notification.
     */
    public AtomicBoolean hasMore =
            new AtomicBoolean(true);
    /**
     * -1 means no custom layout, and createPendingView then falls back to the default loading
     * layout.
     */
    public int pendingLayoutRes = -1;
    public RotateAnimation spinner = null;
    public boolean autoLoad = true;
    public String screenType;
    public BaseFragment fragment;

    public EndlessLoadingAdapter(Context context, ListAdapter wrapped,
                                 int pendingLayoutRes, boolean hasMore, String screenType,
                                 Object container, HashMap<String, String> params, BaseFragment fragment) {
        super(wrapped);

        this.context = context;
        this.pendingLayoutRes = pendingLayoutRes;
        setHasMore(hasMore);
        this.screenType = screenType;
        this.fragment = fragment;

        // Turns a full circle around the view's own centre each second, restarting forever.
        spinner = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        spinner.setDuration(1000);
        spinner.setRepeatMode(Animation.RESTART);
        spinner.setRepeatCount(Animation.INFINITE);
    }

    public View createPendingView(ViewGroup parent) {
        if (context == null) {
            throw new RuntimeException("You must either override getPendingView() or "
                    + "supply a pending View resource via the constructor");
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so layout params that would come from a parent are not applied.
        View pendingView = inflater.inflate(pendingLayoutRes == -1 ? R.layout.endless_loading
                : pendingLayoutRes, null);

        pendingView.findViewById(R.id.throbber).setVisibility(View.VISIBLE);

        return pendingView;
    }

    public void setHasMore(boolean value) {
        // getAndSet returns the previous value, so the list is notified only on a real change and
        // not on repeated calls with the same value.
        boolean oldValue = hasMore.getAndSet(value);

        if (value != oldValue) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (hasMore.get()) {
            // Example: with 20 wrapped rows and hasMore true this reports 21. Position 20 is the
            // loading row, for which getItem returns null and isEnabled returns false.
            return super.getCount() + 1; // one more for "loading"
        }
        return super.getCount();
    }

    @Override
    public Object getItem(int position) {
        if (position >= super.getCount()) {
            return null; // placeholder for loading... row
        }
        return super.getItem(position);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getWrappedAdapter().getCount()) {
            // The loading row sits at the index equal to the wrapped count, and
            // IGNORE_ITEM_VIEW_TYPE keeps the list from recycling it as an ordinary row.
            return (IGNORE_ITEM_VIEW_TYPE);
        }
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == super.getCount() && hasMore.get()) {
            // The load request fires only while loadingView is null, so redrawing the cached row
            // does not ask again.
            if (loadingView == null) {
                loadingView = createPendingView(parent);

                if (autoLoad && hasMore.get()) {
                    // For these screen types the fragment, and for the types below the context,
                    // must implement ActionListener or the cast throws; any other screenType shows
                    // the row without asking for more.
                    if ("forum".equals(screenType) || "lists".equals(screenType)) {
                        ((ActionListener) fragment).onLoadMore();
                    } else if ("teams".equals(screenType) || "search".equals(screenType)
                            || "following".equals(screenType)) {
                        ((ActionListener) context).onLoadMore();
                    }
                }
            }

            return (loadingView);
        }

        return (super.getView(position, convertView, parent));
    }

    @Override
    public int getViewTypeCount() {
        // Adds one type for the loading row on top of the wrapped adapter's types.
        return (super.getViewTypeCount() + 1);
    }

    @Override
    public boolean isEnabled(int position) {
        if (position >= super.getCount()) {
            return (false);
        }
        return (super.isEnabled(position));
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False because the trailing loading row is always disabled.
        return (false);
    }
}
