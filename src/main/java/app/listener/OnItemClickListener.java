package app.listener;

import android.view.View;

/**
 * Reports a click in an adapter row: the row's position and the view that was clicked.
 */
public interface OnItemClickListener {
    void onItemClick(int position, View v);
}
