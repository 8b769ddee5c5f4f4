package app.galvanex.callbacks;

import android.widget.AbsListView;

/**
 * SCROLL LISTENER FOR APP
 *
 */

public abstract class ScrollListenerBase implements AbsListView.OnScrollListener {

}
