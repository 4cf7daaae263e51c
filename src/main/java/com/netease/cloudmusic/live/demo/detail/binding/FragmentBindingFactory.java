package com.netease.cloudmusic.live.demo.detail.binding;

import androidx.fragment.app.Fragment;

import g.a.a_2;

public final class FragmentBindingFactory implements a_2 {
  public static DetailBinder provideDetailBinder(DetailBinderFactory factory, Fragment fragment) {
    // A null binder from the factory fails here with the message, never reaching the component.
    return e.a.a_2.c(factory.create(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
