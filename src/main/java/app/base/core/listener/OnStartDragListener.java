package app.base.core.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Asked to start dragging a row, when its drag handle is touched.
 */
public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
