package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

/**
 * A Firebase Component that registers a {@link LibraryVersion}.
 */
public class LibraryVersionComponent {

  /**
   * The name and version are fixed when the component is built, and it adds one entry to the
   * LibraryVersion set.
   */
  public static Component<?> createVersionComponent(String name, String version) {
    return Component.intoSet(LibraryVersion.create(name, version), LibraryVersion.class);
  }

  /**
   * Creates a version component from a context.
   */
  public static Component<?> createContextComponent(
      String name, VersionExtractor<Context> extractor) {
    // Each such component adds one entry to the LibraryVersion set. The version is extracted from
    // the Context only when the factory runs.
    return Component.intoSetBuilder(LibraryVersion.class)
        .add(Dependency.required(Context.class))
        .factory(c ->
                LibraryVersion.create(name, extractor.extract(c.get(Context.class))))
        .build();
  }


  /** An interface to extract version information from a type. */
  public interface VersionExtractor<T> {

    /** Returns the library version from supplied type. */
    String extract(T t);
  }
}
