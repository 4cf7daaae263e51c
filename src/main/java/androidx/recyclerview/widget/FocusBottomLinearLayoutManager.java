/*
 * Reports the child holding the trailing adapter item as focused whenever that item is attached,
 * and otherwise returns the normally focused child. Reverse layout decides which edge child and
 * which adapter position are checked.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.cloudmusic.INoProguard;

public class FocusBottomLinearLayoutManager extends LinearLayoutManager implements INoProguard {

    @Nullable
    @Override
    public View getFocusedChild() {
        // Reverse layout puts adapter position 0 at the trailing end, so child 0 must hold that
        // position.
        if (getReverseLayout()) {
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

    public FocusBottomLinearLayoutManager(Context context) {
        super(context);
    }

    public FocusBottomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FocusBottomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
