/*
 * Builds MaterialDialog builders with the app's colors and width, and list dialogs whose items
 * come from resources or arrays. buildListDialog turns items into ListItem rows in a
 * LookSimpleListAdapter. It then takes a themed builder from createDefault and sets only the title
 * through applyContent. Finally it either shows the dialog or just builds it. Title and text
 * arguments are typed Object so callers may pass text or a string resource id.
 */
package com.netease.lookabroad.appcommon.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.util.DialogUtils;
import com.netease.cloudmusic.adapter.NeteaseMusicListAdapter;
import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.utils.ScreenUtils;
import com.netease.lookabroad.appcommon.R;

public class DialogHelper
{
    /**
     * Each value may be a CharSequence or a non-zero Integer resource id; null, zero or any other
     * type leaves that part unchanged. Only the title also skips empty text, so an empty content
     * or button string is still applied. Returns the given builder, or null when none is given.
     */
    private static MaterialDialog.Builder applyContent(Object title, Object content, Object positiveText, Object negativeText, Object neutralText, MaterialDialog.Builder builder) {
        if (builder == null) {
            return null;
        }
        if (title != null) {
            if (title instanceof CharSequence && !TextUtils.isEmpty((CharSequence) title)) {
                builder.title((CharSequence) title);
            }
            if (title instanceof Integer && (Integer)title != 0) {
                builder.title((Integer)title);
            }
        }
        if (content != null) {
            if (content instanceof CharSequence) {
                builder.content((CharSequence) content);
            }
            if (content instanceof Integer && (Integer)content != 0) {
                builder.content((Integer)content);
            }
        }
        if (positiveText != null) {
            if (positiveText instanceof CharSequence) {
                builder.positiveText((CharSequence) positiveText);
            }
            if (positiveText instanceof Integer && (Integer)positiveText != 0) {
                builder.positiveText((Integer)positiveText);
            }
        }
        if (negativeText != null) {
            if (negativeText instanceof CharSequence) {
                builder.negativeText((CharSequence) negativeText);
            }
            if (negativeText instanceof Integer && (Integer)negativeText != 0) {
                builder.negativeText((Integer)negativeText);
            }
        }
        if (neutralText != null) {
            if (neutralText instanceof CharSequence) {
                builder.neutralText((CharSequence) neutralText);
            }
            if (neutralText instanceof Integer && (Integer)neutralText != 0) {
                builder.neutralText((Integer)neutralText);
            }
        }
        return builder;

    }

    public static MaterialDialog.Builder createDefault(Context context) {
        return createThemed(context, true);
    }

    /**
     * Widget and all three button colors come from the theme's colorPrimary, while title, content
     * and divider use app color resources. The boolean goes straight to cancelable.
     */
    public static MaterialDialog.Builder createThemed(Context context, boolean shouldListenScreenConfigurationChange) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        int primaryColor = DialogUtils.resolveColor(context, android.R.attr.colorPrimary);
        builder.widgetColor(primaryColor);
        builder.titleColor(context.getResources().getColor(R.color.BrandColor));
        builder.contentColor(context.getResources().getColor(R.color.Gray35));
        builder.dividerColor(context.getResources().getColor(R.color.White_8));
        builder.positiveColor(primaryColor);
        builder.negativeColor(primaryColor);
        builder.neutralColor(primaryColor);
        builder.cancelable(shouldListenScreenConfigurationChange);
        // The width fraction is 0.5 when isContextLandscapeOrDefault is true and 0.77 otherwise.
        builder.widthFraction(ScreenUtils.isContextLandscapeOrDefault(context) ? 0.5f : 0.77f);
        return builder;
    }

    public static MaterialDialog showList(Context context, Object title, @NonNull Object items, Object icons, int itemLayoutId, MaterialDialog.ListCallback callback) {
        // Shows at once, with no tags and with canceledOnTouchOutside set to true.
        return buildListDialog(context, title, items, null, icons, itemLayoutId, true, callback, true);
    }

    /**
     * items may be an array resource id, a CharSequence[], a String[], or an int[] or Integer[] of
     * string ids; any other type yields an empty list rather than an error. Icons and tags are
     * used only when their length equals the item count, so three items with two icons get no
     * icons.
     */
    public static MaterialDialog buildListDialog(Context context, Object title, @NonNull Object items, CharSequence[] tags, Object icons, int itemLayoutId, boolean withDivider, MaterialDialog.ListCallback callback, boolean showImmediately) {
        CharSequence[] itemsToShow = null;
        if (items instanceof Integer) {
            itemsToShow = context.getResources().getTextArray((Integer)items);
        } else if (items instanceof CharSequence[]) {
            itemsToShow = (CharSequence[]) items;
        } else if (items instanceof String[]) {
            itemsToShow = new CharSequence[((String[]) items).length];
            for (int i = 0; i < ((String[]) items).length; i++) {
                itemsToShow[i] = ((String[]) items)[i];
            }
        } else if (items instanceof int[]) {
            itemsToShow = new CharSequence[((int[]) items).length];
            for (int i = 0; i < ((int[]) items).length; i++) {
                // Ids in int[] and Integer[] resolve through the application context, while an
                // array resource id uses the given context.
                itemsToShow[i] = AppContext.getContext().getString(((int[]) items)[i]);
            }
        } else if (items instanceof Integer[]) {
            itemsToShow = new CharSequence[((Integer[]) items).length];
            for (int i = 0; i < ((Integer[]) items).length; i++) {
                itemsToShow[i] = AppContext.getContext().getString(((Integer[]) items)[i]);
            }
        }
        NeteaseMusicListAdapter<ListItem> listAdapter = new LookSimpleListAdapter(context, itemLayoutId);
        if (itemsToShow != null) {
            for (int i = 0; i < itemsToShow.length; i++) {
                ListItem.Builder builder = new ListItem.Builder(context);
                builder.setTitle(itemsToShow[i]);
                // A Drawable[] is checked before an int[]; int[] ids are loaded per item by
                // ListItem.Builder.setIconRes.
                if (icons != null && icons instanceof Drawable[] && ((Drawable[]) icons).length == itemsToShow.length) {
                    builder.setIcon(((Drawable[]) icons)[i]);
                } else if (icons != null && icons instanceof int[] && ((int[]) icons).length == itemsToShow.length) {
                    builder.setIconRes(((int[]) icons)[i]);
                }
                if (tags != null && tags.length == itemsToShow.length) {
                    // The tag becomes the row's value, readable later through ListItem.getValue.
                    builder.setValue(tags[i]);
                }
                listAdapter.addItem(builder.build());
            }
        }
        // Content and button arguments are null, so only the title is applied.
        MaterialDialog.Builder materialDialogBuilder = applyContent(title, null, null, null, null, createDefault(context));
        materialDialogBuilder.adapter(listAdapter, callback);
        // withDivider decides whether a touch outside the dialog cancels it.
        materialDialogBuilder.canceledOnTouchOutside(withDivider);
        if (showImmediately) {
            // show() builds and displays the dialog; the build() path below only creates it for
            // the caller to show.
            return materialDialogBuilder.show();
        }

        return materialDialogBuilder.build();
    }
}
