// Stand-in for the router library's StartFragmentAction.
package com.sankuai.waimai.router.fragment;

import android.content.ActivityNotFoundException;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.core.UriRequest;

/**
 * Starts a fragment for a request with its argument bundle.
 */
public interface StartFragmentAction {
    boolean startFragment(@NonNull UriRequest request, @NonNull Bundle bundle)
            throws ActivityNotFoundException, SecurityException;
}
