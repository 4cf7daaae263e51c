/*
 * Shows a text view as a toast-like overlay window added straight to the window manager, so its
 * position, layout and display time are set by this code. makeText inflates one of two layouts and
 * puts the text into its android.R.id.message view. show adds the view through the inner
 * ToastWindow and posts a delayed hide on a Handler; cancel removes it at once. The inner window
 * reads the outer view field, and gravity and offsets set through setGravity are stored on it and
 * used only when the view is next added.
 */
package com.netease.cloudmusic.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.netease.cloudmusic.common.LayoutIds;
import com.netease.cloudmusic.common.StyleIds;
import com.netease.cloudmusic.utils.AppUtils2;
import com.netease.cloudmusic.utils.DeviceUtils2;
import com.netease.cloudmusic.utils.NeteaseMusicUtils;

public class CustomToast
{

	final Context			context;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the toast, so the
	 * delayed hide runs on that thread, which must have a looper.
	 */
	final Handler			handler = new Handler();
	int						duration;
	final ToastWindow		window;
	View					view;

	public CustomToast(Context context) {
		this.context = context;
		window = new ToastWindow();
		// Default placement is centered horizontally, 64dp up from the bottom edge.
		window.yOffset = NeteaseMusicUtils.dpToPxInt(64);
		window.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
	}

	public static CustomToast makeText(Context context, CharSequence text, int duration) {
		CustomToast customToast = new CustomToast(context);
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int layoutId = LayoutIds.toast;
		if (AppUtils2.useAlternateLayout()) {
			layoutId = LayoutIds.toastAlternate;
		}
		// Inflated without a parent, so the root's layout attributes are not applied; the window's
		// WRAP_CONTENT parameters size it instead.
		View overlayMsgView = inflate
				.inflate(layoutId, null);

		((TextView) overlayMsgView.findViewById(android.R.id.message)).setText(text);
		customToast.view = overlayMsgView;
		customToast.duration = duration;
		return customToast;
	}

	public void cancel() {
		window.hide();
	}

	/**
	 * The values are only stored here; an already attached view keeps its position until it is
	 * added again by a later show.
	 */
	public void setGravity(int gravity, int xOffset, int yOffset) {
		window.gravity = gravity;
		window.xOffset = xOffset;
		window.yOffset = yOffset;
	}

	public void setText2(CharSequence text) {
		if (view == null) {
			throw new RuntimeException("This Toast was not created with Toast.makeText()");
		}
		// Works only on views that contain an android.R.id.message TextView, as the layouts picked
		// in makeText do.
		TextView tv = (TextView) view.findViewById(android.R.id.message);
		if (tv == null) {
			throw new RuntimeException("This Toast was not created with Toast.makeText()");
		}
		tv.setText(text);
	}

	public void setView(View v) {
		view = v;
	}

	public void show() {
		if (view == null) {
			throw new RuntimeException("setView must have been called");
		}

		// Clears the hide posted by an earlier show, so each show restarts the timer and an old
		// timer cannot cut the new display short.
		handler.removeCallbacksAndMessages(null);
		window.show();
		// A duration of 1 keeps the view for 3500 ms; any other value keeps it for 2000 ms.
		handler.postDelayed(new Runnable() {

			public void run() {
				window.hide();
			}
		}, duration == 1 ? 3500 : 2000);
	}

	private class ToastWindow
	{

		private final WindowManager.LayoutParams layoutParams;
        WindowManager windowManager;
		int gravity;
		int xOffset;
		int yOffset;
		float horizontalMargin;
		float verticalMargin;

		ToastWindow() {
			layoutParams = new WindowManager.LayoutParams();
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.format = PixelFormat.TRANSLUCENT;
			layoutParams.windowAnimations = StyleIds.toastAnimation;
			// The flags leave focus and touches to the window below, and they keep the screen on
			// while the toast is attached.
			layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
			layoutParams.setTitle("Toast");
			layoutParams.flags = 	WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
			WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		}

		public void hideView() {
			View view = CustomToast.this.view;
			if (view != null) {
				// The view is taken out of the window on hide; the next show adds it again.
				if (view.getParent() != null) {
					view.setVisibility(View.GONE);
					windowManager.removeView(view);
				}
			}
		}

		public void showView() {
			View view = CustomToast.this.view;
			// When this device check is true, an attached view is removed first, so the code below
			// adds it again with the current gravity and offsets.
			if (DeviceUtils2.shouldReaddToastView()) {
				if (view.getParent() != null) {
					windowManager.removeView(view);
				}
			}


			if (view.getParent() == null) {
				// Prefers the application context for the window manager and falls back to the
				// view's own context when there is none.
				Context applicationContext = view.getContext().getApplicationContext();
				String packageName = view.getContext().getPackageName();
				if (applicationContext == null) {
					applicationContext = view.getContext();
				}
				windowManager = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);

				Configuration configuration = view.getContext().getResources().getConfiguration();

				int gravity = this.gravity;
				if (Build.VERSION.SDK_INT >= 17) {
					// Resolves START and END against the layout direction, so START becomes RIGHT
					// in a right-to-left layout.
					gravity = GravityCompat.getAbsoluteGravity(gravity, configuration.getLayoutDirection());
				}
				layoutParams.gravity = gravity;

				// A fill gravity gets weight 1, so the window stretches along that axis.
				if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
					layoutParams.horizontalWeight = 1.0F;
				}
				if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
					layoutParams.verticalWeight = 1.0F;
				}
				layoutParams.x = xOffset;
				layoutParams.y = yOffset;
				layoutParams.verticalMargin = verticalMargin;
				layoutParams.horizontalMargin = horizontalMargin;
				layoutParams.packageName = packageName;
				// A failed add is printed and swallowed; the view stays without a parent, so the
				// next show tries to add it again.
				try {
					windowManager.addView(view, layoutParams);
				} catch (IllegalStateException | WindowManager.BadTokenException e) {
					e.printStackTrace();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}

			// Runs even when the view was already attached, undoing the GONE that hideView sets.
			view.setVisibility(View.VISIBLE);
		}

		public void hide() {
			hideView();
		}

		public void show() {
			showView();
		}
	}

}
