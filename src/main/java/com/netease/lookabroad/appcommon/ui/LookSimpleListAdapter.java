/*
 * List adapter for a MaterialDialog that shows ListItem rows, each with an optional icon, a title,
 * an optional value line and a check mark on selected rows. The constructor records one selected
 * position. getView reuses the row view's tag as its holder or inflates a new row, and the
 * holder's bind fills each part from the item. Selection is kept as a list of positions, compared
 * with each row's position while binding.
 */
package com.netease.lookabroad.appcommon.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDAdapter;
import com.netease.cloudmusic.adapter.NeteaseMusicListAdapter;
import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.cloudmusic.utils.StateDrawableUtils;
import com.netease.cloudmusic.utils.StringUtils2;
import com.netease.lookabroad.appcommon.AppCommonResources;
import com.netease.lookabroad.appcommon.AppResourceLayouts;
import com.netease.lookabroad.appcommon.ViewIds2;

import java.util.ArrayList;

public class LookSimpleListAdapter extends NeteaseMusicListAdapter<ListItem> implements MDAdapter {

    /**
     * Looks up the row's views once when it is created, then applies an item to them on each bind.
     */
    private class ItemViewHolder extends BaseViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView subtitleView;
        private ToggleButton checkBox;

        public ItemViewHolder(View v) {
            super(v);
            iconView = (ImageView) v.findViewById(ViewIds2.itemIcon);
            titleView = (TextView) v.findViewById(ViewIds2.itemTitle);
            subtitleView = (TextView) v.findViewById(ViewIds2.itemValue);
            checkBox = (ToggleButton) v.findViewById(ViewIds2.itemCheck);
            // The check box gets a checkable state drawable and starts unchecked, so a new row
            // shows no check until bind decides.
            checkBox.setBackgroundDrawable(StateDrawableUtils.createCheckableDrawable(context, -1, AppCommonResources.checkBackground));
            checkBox.setChecked(false);
        }

        @Override
        public void bind(ListItem item, int position) {
            titleView.setEnabled(item.isEnabled());
            titleView.setText(item.getTitle());
            // A non-blank label hides the icon even when the item has one; otherwise the icon
            // shows only if the item provides one.
            if (StringUtils2.isNotBlank(item.getLabel())) {
                iconView.setVisibility(View.GONE);
            } else if (item.getIcon() != null) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(item.getIcon());
            } else {
                iconView.setVisibility(View.GONE);
            }

            // When no position was ever selected the list stays null, and the check box keeps the
            // unchecked state set in the holder's constructor.
            if (selectedPositions != null) {
                if (selectedPositions.contains(position)) {
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setChecked(true);
                } else {
                    checkBox.setVisibility(View.GONE);
                    checkBox.setChecked(false);
                }
            }

            // The value line shows only when the value is non-null and not blank as text, so a
            // value made of spaces hides it.
            if (item.getValue() != null && StringUtils2.isNotBlank(item.getValue().toString())) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(item.getValue());
            } else {
                subtitleView.setVisibility(View.GONE);
            }
        }
    }

    private abstract class BaseViewHolder {
        protected View itemView;

        public BaseViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public abstract void bind(ListItem item, int position);
    }

    /**
     * Created on the first valid selection, and null means nothing has been selected.
     */
    private ArrayList<Integer> selectedPositions;

    private void addSelected(Integer pos) {
        // -1 means no selection, so passing -1 to the constructor shows no checks. A position
        // already in the list is not added again.
        if (pos != -1) {
            if (selectedPositions == null) {
                selectedPositions = new ArrayList<>();
                selectedPositions.add(pos);
            } else if (!selectedPositions.contains(pos)) {
                selectedPositions.add(pos);
            }
        }
    }

    private MaterialDialog dialog;

    @Override
    public void setDialog(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    public LookSimpleListAdapter(Context context, int selected) {
        super(context);
        addSelected(selected);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ListItem item = getItem(position);
        BaseViewHolder viewHolder;
        // A recycled view without a tag is inflated afresh, because the holder is only found
        // through the tag.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(context).inflate(AppResourceLayouts.simpleListItem, viewGroup, false);
            viewHolder = new ItemViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (BaseViewHolder) view.getTag();
        }

        viewHolder.bind(item, position);
        ClickTracker.onGetView(position, view, viewGroup);
        return view;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the positions themselves, so an id follows a row's place rather than its
        // data.
        return position;
    }
}
