/*
 * Adds a delayed loading dialog to the page delegate. When a load result reports LOADING and the
 * subclass opts in, a show task is posted with a 500 ms delay. Any later non-LOADING result, or
 * clearViews, cancels the pending task and dismisses a dialog already shown. The dialog is built
 * lazily by the subclass's createDialog on the first run of the task. It is held in an
 * AutoClearValue tied to the fragment, whose clear hook also cancels the task and dismisses the
 * dialog.
 */
package com.netease.cloudmusic.common.framework2.base.page;

import android.app.Dialog;

import androidx.annotation.CallSuper;
import androidx.fragment.app.FragmentActivity;

import com.netease.cloudmusic.common.TaskExecutor;
import com.netease.cloudmusic.common.framework2.utils.AutoClearValue;
import com.netease.cloudmusic.common.list.change.LoadState;
import com.netease.cloudmusic.common.list.change.Resource;
import com.netease.cloudmusic.common.paging.viewmodel.ContextViewModel;

public abstract class DialogPageDelegate<V> extends PageDelegate<V> {

    /**
     * Stays null until the show task first runs and is never reset to null here, so createDialog
     * is called at most once per delegate, even if it returned null.
     */
    private AutoClearValue<? extends Dialog> loadingDialog;

    public DialogPageDelegate(String tag, Class<? extends ContextViewModel> viewModelClass, int layoutResId) {
        super(tag, viewModelClass, layoutResId);
    }
    // Creates the loading dialog on first use and shows it.
    private Runnable showDialogTask=new Runnable() {
        @Override
        public void run() {
            if (loadingDialog == null) {
                loadingDialog = new AutoClearValue<Dialog>(fragment, createDialog(fragment.getActivity())) {
                    @Override
                    protected void onClear(Dialog o) {
                        super.onClear(o);
                        // Cancels any show task still pending so it does not run after the value
                        // is cleared.
                        TaskExecutor.handler.removeCallbacks(showDialogTask);
                        if (o != null && o.isShowing()) {
                            o.dismiss();
                        }
                    }
                };
            }
            if( loadingDialog.getValue()!=null)
            {
                loadingDialog.getValue().show();
            }
        }
    };
    protected abstract <D extends Dialog> D createDialog(FragmentActivity activity);

    protected abstract boolean usesLoadingDialog();

    private void toggleLoadingDialog(boolean visible) {
        if (visible) {
            // The 500 ms delay keeps the dialog from flashing for quick loads: a result arriving
            // within that window removes the task before it ever runs.
            TaskExecutor.postDelayed(showDialogTask, 500L);
        } else {
            TaskExecutor.handler.removeCallbacks(showDialogTask);
            if (loadingDialog != null && loadingDialog.getValue() != null && loadingDialog.getValue().isShowing()) {
                loadingDialog.getValue().dismiss();
            }
        }
    }

    @Override
    @CallSuper
    protected void onLoadResult(Resource<? extends V> value) {
        super.onLoadResult(value);
        // Every status other than LOADING, including ERROR, EMPTY and NOMORE, hides the dialog.
        if (value.getStatus() == LoadState.LOADING) {
            if (usesLoadingDialog()) {
                toggleLoadingDialog(true);
            }
        } else {
            if (usesLoadingDialog()) {
                toggleLoadingDialog(false);
            }
        }
    }

    @Override
    public void clearViews() {
        super.clearViews();
        toggleLoadingDialog(false);
    }
}
