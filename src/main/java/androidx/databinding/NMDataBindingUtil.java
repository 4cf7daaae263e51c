/*
 * Binds an array of root views to the binding class for a layout, using the default binding
 * component.
 */
package androidx.databinding;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

public class NMDataBindingUtil {

    public static <T extends ViewDataBinding> T bind(@NonNull View[] roots, @LayoutRes int layoutId) {
        return DataBindingUtil.bind(DataBindingUtil.getDefaultComponent(), roots, layoutId);
    }
}
