/*
 * Shows toasts from any thread, choosing per device between a platform Toast and the app's
 * CustomToast. Every public show method funnels through showToastInternal, which first hops to the
 * main looper if needed, cancels any toast of either kind that is showing, then builds the new
 * one. The current toast of each kind is kept in a static field so that the next call or cancel()
 * can dismiss it. An optional ToastViewFactory supplies the views; without one, plain text is set.
 */
package com.netease.cloudmusic.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.LayoutIds;
import com.netease.cloudmusic.common.TaskExecutor;
import com.netease.cloudmusic.ui.CustomToast;

public class ToastUtils {
    /**
     * Last platform toast shown; each platform-path call replaces it, and cancel() dismisses it.
     */
    private static volatile Toast systemToast;
    /**
     * Created on the first CustomToast-path call and then reused, with its text or view replaced
     * each time.
     */
    private static volatile CustomToast customToast;
    private static volatile ToastViewFactory viewFactory;

    /**
     * -111 means no gravity is set; these class-wide defaults apply only when a call passes -111.
     */
    private static int gravity = -111;
    private static int yOffset = 0;

    public static void cancel() {
        if (systemToast != null) {
            systemToast.cancel();
        }
        if (customToast != null) {
            customToast.cancel();
        }
    }

    /**
     * True only on vivo devices running SDK 23 or 24.
     */
    private static boolean needsToastWorkaround() {
        if (DeviceUtils2.isVivo() && (Build.VERSION.SDK_INT < 25)) {
            return Build.VERSION.SDK_INT >= 23;
        }
        return false;
    }

    private static boolean shouldUseSystemToast() {
        return DeviceUtils2.isMiui() || needsToastWorkaround();
    }

    public static void setViewFactory(ToastViewFactory factory) {
        viewFactory = factory;
    }

    /**
     * Non-positive ids are ignored; the string is looked up through the application context's
     * resources.
     */
    public static void showToastRes(int resId) {
        if (resId <= 0) {
            return;
        }
        showToastAt(AppContext.getContext().getResources().getString(resId), -111);
    }

    public static void showToastRes(Context context, int resId) {
        if (resId <= 0) {
            return;
        }
        showToast(context, AppContext.getContext().getResources().getString(resId));
    }

    public static void show(int resId) {
        showToastRes(resId);
    }

    public static void showRes(int resId) {
        showToastRes(resId);
    }

    public static void showResource(int resId) {
        showToastRes(resId);
    }

    public static void showShort(int resId) {
        showToastRes(resId);
    }

    public static void showText(int resId) {
        showToastRes(resId);
    }

    public static void show(CharSequence seq) {
        showToast(seq);
    }

    public static void showWithGravity(CharSequence seq, int gravity) {
        showToastAt(seq, gravity);
    }

    public static void showToast(Context context, String msg) {
        showToastAt(msg, -111);
    }

    public static void showToast(CharSequence seq) {
        showToastAt(seq, -111);
    }

    /**
     * 在指定位置显示Toast
     */
    public static void showToastAt(CharSequence seq, int gravity) {
        showToastAt(seq, gravity, 0);
    }

    /**
     * 在指定位置显示Toast
     */
    public static void showToastAt(CharSequence seq, int gravity, int yOffset) {
        showCustomToast(seq, gravity, yOffset, 0, false);
    }

    /**
     * 显示Toast，可指定位置和背景图
     */
    public static void showCustomToast(CharSequence seq, int gravity, int yOffset, @DrawableRes int bgDrawableResId, boolean multiline) {
        showToastInternal(seq, gravity, yOffset, bgDrawableResId, multiline, null);
    }

    public static void showToastInternal(final CharSequence seq, final int gravity, final int yOffset,
                                         @DrawableRes int backgroundResId, boolean hugeIcon, Drawable iconDrawable) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(seq)) {
            return;
        }
        // Off the main looper, the request is handed to TaskExecutor.post and this call returns at
        // once; the posted task re-enters through showToastAt.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            TaskExecutor.post(() -> showToastAt(seq, gravity, yOffset));
            return;
        }

        // Dismisses both kinds of earlier toast before building the new one, so the old one does
        // not stay on screen alongside it.
        cancel();

        // The platform Toast path is taken when DeviceUtils2.isAtLeastNougatMr1() or
        // shouldUseSystemToast() holds; all other devices use CustomToast.
        if (DeviceUtils2.isAtLeastNougatMr1() || shouldUseSystemToast()) {
            // In default mode the app's own toast layout is inflated and given the optional
            // background, and its android.R.id.message view receives the text; backgroundResId 0
            // keeps the layout's own background.
            if (AppUtils2.isDefaultMode()) {
                Context context = AppContext.getContext();
                View contentView = (((LayoutInflater) context.getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.toast, null));
                if (backgroundResId != 0) {
                    contentView.setBackground(context.getDrawable(backgroundResId));
                }
                TextView msgTv = (TextView) contentView.findViewById(android.R.id.message);
                msgTv.setText(seq);
                systemToast = new Toast(AppContext.getContext());
                systemToast.setDuration(Toast.LENGTH_LONG);
                systemToast.setView(contentView);
            } else {
                // The toast is first made with empty text so that a view or the text can be set on
                // it below.
                systemToast = Toast.makeText(AppContext.getContext(), "", Toast.LENGTH_LONG);

                if (viewFactory != null) {
                    // View choice: hugeIcon takes createCustomView; an icon takes createView,
                    // falling back to createDefaultView when that returns null; anything else
                    // takes createDefaultView.
                    if (hugeIcon) {
                        systemToast.setView(viewFactory.createCustomView(seq));
                    } else if (iconDrawable != null) {
                        View view = viewFactory.createView(seq, iconDrawable);
                        if (view == null) {
                            view = viewFactory.createDefaultView(seq);
                        }
                        systemToast.setView(view);
                    } else {
                        systemToast.setView(viewFactory.createDefaultView(seq));
                    }
                } else {
                    systemToast.setText(seq);
                }
            }
            // An explicit gravity wins, otherwise the class defaults apply; if both are -111 the
            // toast keeps its platform position, e.g. showToast("hi") with the default settings
            // calls no setGravity.
            if (gravity != -111) {
                systemToast.setGravity(gravity, 0, yOffset);
            } else if (ToastUtils.gravity != -111) {
                systemToast.setGravity(ToastUtils.gravity, 0, ToastUtils.yOffset);
            }

            // If show throws, a fresh CustomToast with the same text is shown instead, without the
            // chosen view or gravity.
            try {
                systemToast.show();
            } catch (Exception ex) {
                CustomToast.makeText(AppContext.getContext(), seq, Toast.LENGTH_LONG).show();
            }
        } else {
            // Built only when absent; the text passed here is then set again below, through
            // setText2 or the factory view.
            if (customToast == null) {
                customToast = CustomToast.makeText(AppContext.getContext(), seq, Toast.LENGTH_LONG);
            }

            if (viewFactory != null) {
                if (hugeIcon) {
                    customToast.setView(viewFactory.createCustomView(seq));
                } else if (iconDrawable != null) {
                    View view = viewFactory.createView(seq, iconDrawable);
                    if (view == null) {
                        view = viewFactory.createDefaultView(seq);
                    }
                    customToast.setView(view);
                } else {
                    customToast.setView(viewFactory.createDefaultView(seq));
                }
            } else {
                customToast.setText2(seq);
            }
            if (gravity != -111) {
                customToast.setGravity(gravity, 0, yOffset);
            } else if (ToastUtils.gravity != -111) {
                customToast.setGravity(ToastUtils.gravity, 0, ToastUtils.yOffset);
            }
            try {
                customToast.show();
            } catch (Exception ex) {
                CustomToast.makeText(AppContext.getContext(), seq, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Supplies toast views; it is set through setViewFactory and consulted on every show while
     * non-null.
     */
    public interface ToastViewFactory {
        /**
         * Creates the toast view used when a custom view is requested.
         */
        View createCustomView(CharSequence text);

        /**
         * Creates toast view with the given drawable as icon. Returning {@code null}
         * falls back to {@link #createDefaultView(CharSequence)}.
         */
        View createView(CharSequence text, Drawable drawable);

        /**
         * Used for plain text, and as the fallback when createView returns null.
         */
        View createDefaultView(CharSequence text);
    }
}
