// Stand-in for material-dialogs' MaterialDialog (see DialogBase): a dialog with a title, a text,
// an optional custom view or list, and up to three buttons, built by MaterialDialog.Builder.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Builds its whole layout in code, unlike the library, which inflates themed layout resources: a
 * white vertical LinearLayout holds the optional title, content, custom view or ListView, then a
 * right-aligned row of plain TextView buttons. The Builder only records settings, and the
 * constructor reads them once, so Builder changes made after build() do not reach a dialog already
 * built.
 */
public class MaterialDialog extends DialogBase {

    public abstract static class ButtonCallback {
        public void onAny(MaterialDialog dialog) {
        }

        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }

        public void onNeutral(MaterialDialog dialog) {
        }
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    private final Builder builder;
    private final LinearLayout root;
    private final TextView positiveButton;
    private final TextView negativeButton;
    private final TextView neutralButton;

    MaterialDialog(Builder builder) {
        super(builder.context, builder.themeResId);
        this.builder = builder;
        Context context = builder.context;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad / 2);
        root.setBackgroundColor(0xFFFFFFFF);
        if (builder.title != null) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setTextSize(18);
            title.setTextColor(builder.titleColor);
            root.addView(title);
        }
        if (builder.content != null) {
            TextView content = new TextView(context);
            content.setText(builder.content);
            content.setTextColor(builder.contentColor);
            content.setPadding(0, pad / 2, 0, pad / 2);
            root.addView(content);
        }
        if (builder.customView != null) {
            if (builder.customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) builder.customView.getParent()).removeView(builder.customView);
            }
            root.addView(builder.customView);
        }
        if (builder.adapter != null) {
            ListView list = new ListView(context);
            if (builder.adapter instanceof com.afollestad.materialdialogs.internal.MDAdapter) {
                ((com.afollestad.materialdialogs.internal.MDAdapter) builder.adapter).setDialog(this);
            }
            list.setAdapter(builder.adapter);
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (builder.listCallback != null) {
                    Object item = builder.adapter.getItem(position);
                    builder.listCallback.onSelection(this, view, position, item == null ? null : item.toString());
                }
            });
            root.addView(list);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        neutralButton = button(context, builder.neutralText, builder.neutralColor, buttons, v -> {
            if (builder.callback != null) {
                builder.callback.onNeutral(this);
                builder.callback.onAny(this);
            }
            if (builder.autoDismiss) dismiss();
        });
        negativeButton = button(context, builder.negativeText, builder.negativeColor, buttons, v -> {
            if (builder.callback != null) {
                builder.callback.onNegative(this);
                builder.callback.onAny(this);
            }
            if (builder.autoDismiss) dismiss();
        });
        positiveButton = button(context, builder.positiveText, builder.positiveColor, buttons, v -> {
            if (builder.callback != null) {
                builder.callback.onPositive(this);
                builder.callback.onAny(this);
            }
            if (builder.autoDismiss) dismiss();
        });
        root.addView(buttons);
        setContentView(root);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        if (builder.cancelListener != null) {
            setOnCancelListener(builder.cancelListener);
        }
        if (builder.dismissListener != null) {
            setOnDismissListener(builder.dismissListener);
        }
    }

    @Override
    public void show() {
        super.show();
        if (builder.widthFraction > 0 && getWindow() != null) {
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * builder.widthFraction);
            getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView button(Context context, CharSequence text, int color, LinearLayout parent, View.OnClickListener listener) {
        if (text == null) {
            return null;
        }
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(listener);
        parent.addView(button);
        return button;
    }

    /** The dialog's content view. */
    public final View getView() {
        return root;
    }

    public final Builder getBuilder() {
        return builder;
    }

    /** The button of the given kind ("positive", "negative", "neutral"), or null when absent. */
    public final TextView getActionButton(String which) {
        // Here the button is picked by a String, and anything other than "positive" or "negative"
        // gives the neutral button; the library picks it by its DialogAction enum instead.
        switch (which) {
            case "positive":
                return positiveButton;
            case "negative":
                return negativeButton;
            default:
                return neutralButton;
        }
    }

    public static class Builder {
        final Context context;
        int themeResId;
        CharSequence title;
        CharSequence content;
        CharSequence positiveText;
        CharSequence negativeText;
        CharSequence neutralText;
        View customView;
        ListAdapter adapter;
        ListCallback listCallback;
        ButtonCallback callback;
        DialogInterface.OnDismissListener dismissListener;
        DialogInterface.OnCancelListener cancelListener;
        boolean cancelable = true;
        boolean canceledOnTouchOutside = true;
        boolean autoDismiss = true;
        /**
         * widgetColor and dividerColor are stored but never read by this stub, whereas the library
         * tints its widgets and dividers with them.
         */
        int widgetColor;
        /**
         * These colour defaults are fixed numbers here; the library resolves its defaults from the
         * dialog theme's attributes.
         */
        int titleColor = 0xFF222222;
        int contentColor = 0xFF555555;
        int dividerColor;
        int positiveColor = 0xFFFF3D6E;
        int negativeColor = 0xFF888888;
        int neutralColor = 0xFF888888;
        float widthFraction;

        public Builder(Context context) {
            this.context = context;
        }

        public final Context getContext() {
            return context;
        }

        public Builder theme(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder positiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        public Builder neutralText(CharSequence text) {
            neutralText = text;
            return this;
        }

        public Builder neutralText(int textRes) {
            return neutralText(context.getText(textRes));
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            // wrapInScrollView is ignored and the view is added as is, whereas the library puts
            // the custom view inside a ScrollView when it is true.
            customView = view;
            return this;
        }

        public Builder adapter(ListAdapter adapter, ListCallback callback) {
            this.adapter = adapter;
            this.listCallback = callback;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public Builder cancelListener(DialogInterface.OnCancelListener listener) {
            cancelListener = listener;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder widgetColor(int color) {
            widgetColor = color;
            return this;
        }

        public Builder titleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder contentColor(int color) {
            contentColor = color;
            return this;
        }

        public Builder dividerColor(int color) {
            dividerColor = color;
            return this;
        }

        public Builder positiveColor(int color) {
            positiveColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            negativeColor = color;
            return this;
        }

        public Builder neutralColor(int color) {
            neutralColor = color;
            return this;
        }

        /** The dialog's width as a fraction of the screen's (0 leaves the theme's width). */
        public Builder widthFraction(float fraction) {
            widthFraction = fraction;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
