/*
 * Builds a DetailBinder from its factory and the fragment, and fails at once with the given
 * message if the factory returns null.
 */
package com.netease.cloudmusic.live.demo.detail.binding;

import dagger.internal.Preconditions;

import androidx.fragment.app.Fragment;

public final class FragmentBindingFactory {
  public static DetailBinder provideDetailBinder(DetailBinderFactory factory, Fragment fragment) {
    return Preconditions.checkNotNull(factory.create(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
