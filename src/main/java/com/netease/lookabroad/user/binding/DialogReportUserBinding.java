/*
 * Finds the two views of the report-user dialog, a LinearLayout root and a TextView, and passes
 * them to ReportUserBinding without binding any data. setVariable refuses every variable id and no
 * field is observed, so executeBindings only clears the dirty flag that invalidateAll sets.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.user.BR;
import android.widget.LinearLayout;
import android.widget.TextView;
/**
 * Binding of layout/dialog_report_user: its views by tag; the variables are kept for the code that reads them.
 */
public class DialogReportUserBinding extends ReportUserBinding {
    private long mDirtyFlags = -1;

    public DialogReportUserBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 sizes the array for the root at index 0 and one tagged view at index 1; no views are
        // found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, (SparseIntArray) null));
    }

    private DialogReportUserBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (TextView) bindings[1]
        );
        setRootTag(root);
        // Leaves one pending pass, so hasPendingBindings is true until the scheduled
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
