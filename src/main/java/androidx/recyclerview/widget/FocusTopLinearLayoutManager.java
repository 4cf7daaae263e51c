/*
 * Reports the child holding the leading adapter item as focused whenever that item is attached,
 * and otherwise returns the normally focused child. Reverse layout decides which edge child and
 * which adapter position are checked.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.cloudmusic.INoProguard;

public class FocusTopLinearLayoutManager extends LinearLayoutManager implements INoProguard {

    @Nullable
    @Override
    public View getFocusedChild() {
        // In normal order the leading child is child 0, so it must hold adapter position 0.
        if (!getReverseLayout()) {
            View view = getChildAt(0);
            if (view != null && mRecyclerView.getChildViewHolder(view).getAdapterPosition() == 0) {
                return view;
            }
        } else {
            View view = getChildAt(getChildCount() - 1);
            if (view != null) {
                RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                // With 20 items, only a last child at position 19 matches.
                if (adapter != null && (mRecyclerView.getChildViewHolder(view).getAdapterPosition() == adapter.getItemCount() - 1)) {
                    return view;
                }
            }
        }
        // Falls back when the edge child is absent or holds another item.
        return super.getFocusedChild();
    }

    public FocusTopLinearLayoutManager(Context context) {
        super(context);
    }

    public FocusTopLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FocusTopLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
