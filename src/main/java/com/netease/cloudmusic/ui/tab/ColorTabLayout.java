/*
 * Tabs live in tabs, each Tab wrapping a FrameLayout holder that addTab adds as a weighted child,
 * and the current one is held in selected. newTab builds a holder whose click goes through
 * selectTab, and addTab selects the first tab it adds. selectTab is where selection changes: it
 * marks the holders, moves the attached ViewPager and calls the listeners. The pager's page
 * listener calls back into selectTab, and the equality checks on both sides stop the loop. onDraw
 * paints the indicator under the selected holder.
 */
package com.netease.cloudmusic.ui.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs of equal width kept in step with a ViewPager: selecting a tab turns the pager,
 * turning the pager selects the tab. Each tab shows its custom view (or the page title) and is
 * marked selected, so state-list drawables in it follow the selection.
 */
public class ColorTabLayout extends LinearLayout {

    /**
     * Called from selectTab: onTabUnselected for the old tab before onTabSelected for the new one,
     * and onTabReselected alone when the current tab is picked again.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * Told after the OnTabSelectedListener ones when the tab that is already selected is picked
     * again.
     */
    public interface OnTabReselectedListener {
        void onTabReselected(Tab tab);
    }

    /** A tap on a tab, told before the tab is selected (also when it already is). */
    public interface OnTabClickListener {
        void onTabClick(Tab tab);
    }

    /**
     * Handle to one tab: position is its index in tabs, given by addTab, and holder is the view
     * that takes clicks and the selected state.
     */
    public final class Tab {
        private final FrameLayout holder;
        private View customView;
        private CharSequence text;
        int position;

        Tab(FrameLayout holder) {
            this.holder = holder;
        }

        public int getPosition() {
            return position;
        }

        @Nullable
        public View getCustomView() {
            return customView;
        }

        /**
         * Replaces whatever the holder shows, and a null view falls back to a TextView built from
         * the stored text. The selected flag is copied at once, so a view swapped in while the tab
         * is selected still looks selected.
         */
        public Tab setCustomView(@Nullable View view) {
            holder.removeAllViews();
            customView = view;
            if (view != null) {
                holder.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                view.setSelected(selected == this);
            } else {
                setText(text);
            }
            holder.setSelected(selected == this);
            return this;
        }

        @Nullable
        public CharSequence getText() {
            return text;
        }

        /**
         * Rebuilds the title TextView only while no custom view is set. With a custom view the
         * text is just stored for a later setCustomView(null). Colours and size are read from
         * tabTextColors and tabTextSize as they are now, which is why their setters call this
         * again for every tab.
         */
        public Tab setText(@Nullable CharSequence text) {
            this.text = text;
            if (customView == null) {
                holder.removeAllViews();
                TextView textView = new TextView(getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setText(text);
                if (tabTextColors != null) {
                    textView.setTextColor(tabTextColors);
                }
                // A size of 0 or less keeps the TextView's default size.
                if (tabTextSize > 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                }
                holder.addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                textView.setSelected(selected == this);
            }
            return this;
        }

        public boolean isSelected() {
            return selected == this;
        }

        public void select() {
            selectTab(this);
        }
    }

    /**
     * Index in this list equals each Tab's position and its holder's index among the child views,
     * since addTab appends to both.
     */
    private final List<Tab> tabs = new ArrayList<>();
    /**
     * Called in reverse order of adding, so a listener can remove itself during a callback without
     * making the loop skip one.
     */
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private OnTabReselectedListener reselectedListener;
    private OnTabClickListener clickListener;
    /**
     * Null when no tab is selected, such as before the first addTab or after removeAllTabs.
     */
    private Tab selected;
    private ViewPager viewPager;
    private int indicatorVerticalOffset;
    private ColorStateList tabTextColors;
    private int tabTextSize;
    /**
     * Indicator thickness, in pixels like the other indicator sizes.
     */
    private int indicatorHeight = 4;
    /** Width of the indicator, centred under the selected tab; 0 spans the whole tab. */
    private int indicatorLength;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorTabLayout(Context context) {
        this(context, null);
    }

    public ColorTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // ViewGroups skip onDraw by default, and without this the indicator would never be
        // painted.
        setWillNotDraw(false);
        // With a transparent paint no indicator is drawn until setSelectedIndicatorColor is called
        // (see the check in onDraw).
        indicatorPaint.setColor(Color.TRANSPARENT);
    }

    public Tab newTab() {
        FrameLayout holder = new FrameLayout(getContext());
        final Tab tab = new Tab(holder);
        // The click listener hears the tap first, then selectTab runs, which only fires reselect
        // callbacks if the tab is already selected.
        holder.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onTabClick(tab);
            }
            selectTab(tab);
        });
        return tab;
    }

    public void addTab(Tab tab) {
        // Position is the count before adding: the first tab is 0, the third is 2. Tabs are never
        // inserted or removed one at a time, so positions stay equal to list indices.
        tab.position = tabs.size();
        tabs.add(tab);
        // Width 0 with weight 1 gives each holder an equal share: 4 tabs in 1000 px are 250 px
        // each.
        addView(tab.holder, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        // The first tab added becomes selected, which fires onTabSelected and moves an attached
        // pager to page 0.
        if (selected == null) {
            selectTab(tab);
        }
    }

    /**
     * Fires no unselect callbacks. Because selected is cleared, the next addTab selects its tab
     * again.
     */
    public void removeAllTabs() {
        removeAllViews();
        tabs.clear();
        selected = null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    @Nullable
    public Tab getTabAt(int index) {
        // An index out of range gives null instead of throwing, which the pager listener relies on
        // when there are more pages than tabs.
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getSelectedTabPosition() {
        return selected == null ? -1 : selected.position;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // A listener added twice is kept once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.remove(listener);
    }

    public void setOnTabClickListener(@Nullable OnTabClickListener listener) {
        clickListener = listener;
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        reselectedListener = listener;
    }

    public void setIndicatorVerticalOffset(int offset) {
        indicatorVerticalOffset = offset;
        invalidate();
    }

    public void setSelectedIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setSelectedTabIndicatorColor(int color) {
        setSelectedIndicatorColor(color);
    }

    public void setSelectedTabIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    public void setSelectedTabIndicatorLength(int length) {
        indicatorLength = length;
        invalidate();
    }

    /** Text colours of the tab titles (a selected state list colours the selected tab). */
    public void setTabTextColors(ColorStateList colors) {
        tabTextColors = colors;
        for (Tab t : tabs) {
            t.setText(t.text);
        }
    }

    /** Text size of the tab titles, in pixels. */
    public void setTabTextSize(int px) {
        tabTextSize = px;
        for (Tab t : tabs) {
            t.setText(t.text);
        }
    }

    /**
     * Tabs here always share the width equally (fixed mode, 1, filling gravity, 0): the only
     * mode and gravity the callers set.
     */
    public void setTabMode(int mode) {
    }

    public void setTabGravity(int gravity) {
    }

    /**
     * Clicks, Tab.select, addTab and both pager listeners all change the selection through this
     * method.
     */
    void selectTab(Tab tab) {
        Tab previous = selected;
        // Picking the current tab only sends reselect callbacks; the pager and the views are left
        // alone.
        if (previous == tab) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onTabReselected(tab);
            }
            if (reselectedListener != null) {
                reselectedListener.onTabReselected(tab);
            }
            return;
        }
        selected = tab;
        // setSelected on a holder reaches its child views too, so state lists in a custom view, or
        // the title's colour list, follow it.
        for (Tab t : tabs) {
            t.holder.setSelected(t == tab);
        }
        // The pager is moved before listeners hear of the change. The current item check keeps the
        // pager's own onPageSelected from moving it again.
        if (viewPager != null && tab != null && viewPager.getCurrentItem() != tab.position) {
            viewPager.setCurrentItem(tab.position);
        }
        if (previous != null) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onTabUnselected(previous);
            }
        }
        if (tab != null) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onTabSelected(tab);
            }
        }
        // Redraws the indicator under the new tab.
        invalidate();
    }

    /** Makes one tab per page of the pager's adapter and keeps the selection and the pager in step. */
    public void setupWithViewPager(@Nullable ViewPager pager) {
        // Stored before tabs are built, so the first addTab already moves this pager; populateFrom
        // then brings back the page it was on.
        viewPager = pager;
        removeAllTabs();
        if (pager == null) {
            return;
        }
        populateFrom(pager, pager.getAdapter());
        // An adapter set after this call fills the tabs then.
        pager.addOnAdapterChangeListener((vp, oldAdapter, newAdapter) -> {
            // Listeners from an earlier setup stay on their pager, and this check keeps them from
            // acting once a different pager, or null, is set up.
            if (viewPager == vp) {
                removeAllTabs();
                populateFrom(vp, newAdapter);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Same guard as for adapter changes.
                if (viewPager != pager) {
                    return;
                }
                Tab tab = getTabAt(position);
                // Skipping the current tab keeps a page turn that the layout itself started from
                // sending a reselect callback.
                if (tab != null && tab != selected) {
                    selectTab(tab);
                }
            }
        });
    }

    private void populateFrom(ViewPager pager, @Nullable PagerAdapter adapter) {
        if (adapter != null) {
            // Read before any tab is added, because adding the first tab selects it and sets the
            // pager to page 0. With the pager on page 2 of 4, tab 0 is selected on the first add,
            // then tab 2 here, which moves the pager back to 2.
            int currentItem = pager.getCurrentItem();
            // A null page title gives a tab with an empty TextView.
            for (int i = 0; i < adapter.getCount(); i++) {
                addTab(newTab().setText(adapter.getPageTitle(i)));
            }
            Tab current = getTabAt(currentItem);
            if (current != null && current != selected) {
                selectTab(current);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No indicator is drawn without a selected tab or while the paint is transparent.
        if (selected != null && indicatorPaint.getColor() != Color.TRANSPARENT) {
            View v = selected.holder;
            // bottom sits indicatorVerticalOffset pixels above the layout's bottom edge, and the
            // bar grows upward from it by indicatorHeight.
            float bottom = getHeight() - indicatorVerticalOffset;
            float left = v.getLeft();
            float right = v.getRight();
            // Centres a shorter bar: a tab from 100 to 300 with length 40 gives left (100 + 300 -
            // 40) / 2 = 180 and right 220. A length of 0, or one at least as wide as the tab,
            // keeps the full tab width.
            if (indicatorLength > 0 && indicatorLength < right - left) {
                left = (left + right - indicatorLength) / 2f;
                right = left + indicatorLength;
            }
            canvas.drawRect(left, bottom - indicatorHeight, right, bottom, indicatorPaint);
        }
    }
}
