/*
 * Empty deprecated base that adds nothing to ViewModel.
 */
package com.netease.cloudmusic.common.framework.viewmodel;

import androidx.lifecycle.ViewModel;

@Deprecated
public abstract class LegacyViewModel extends ViewModel {
}
