/*
 * Keeps Boolean flags per key in a SavedStateHandle, so they are restored along with the owning
 * screen's saved state.
 */
package com.netease.cloudmusic.abtest2;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

public class ABTestViewModel extends ViewModel {
	private SavedStateHandle savedStateHandle;


	public ABTestViewModel(SavedStateHandle savedStateHandle) {
		this.savedStateHandle = savedStateHandle;
	}

	/**
	 * Returns null for a key that was never set.
	 */
	public Boolean getBoolean(String key) {
		return savedStateHandle.get(key);
	}

	public void setBoolean(String key, boolean value){
		savedStateHandle.set(key, value);
	}
}
