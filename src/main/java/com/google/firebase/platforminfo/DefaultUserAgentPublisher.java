/*
 * Builds a user agent string of space-separated name/version pairs. The injected library set is
 * formatted once at construction, while the global registry's libraries are formatted again on
 * every getUserAgent call and appended after a space.
 */
package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

/**
 * Publishes a user agent built from the registered library versions and those of the global
 * registry.
 */
public class DefaultUserAgentPublisher implements UserAgentPublisher {

  private final String baseUserAgent;
  private final GlobalLibraryRegistry globalRegistry;

  /**
   * The base text is fixed here as a String, so later changes to the passed set are not reflected.
   */
  DefaultUserAgentPublisher(Set<LibraryVersion> libraries, GlobalLibraryRegistry globalRegistry) {
    this.baseUserAgent = formatLibraries(libraries);
    this.globalRegistry = globalRegistry;
  }

  public static Component<UserAgentPublisher> component() {
    return Component.builder(UserAgentPublisher.class)
        .add(Dependency.setOf(LibraryVersion.class))
        .factory(c -> new DefaultUserAgentPublisher(c.setOf(LibraryVersion.class),
            GlobalLibraryRegistry.getInstance()))
        .build();
  }

  /**
   * Example: entries (a, 1.0) and (b, 2) give "a/1.0 b/2", and an empty set gives an empty string.
   * Pair order follows the set's iteration order.
   */
  private static String formatLibraries(Set<LibraryVersion> versions) {
    StringBuilder userAgent = new StringBuilder();
    for (Iterator<LibraryVersion> iterator = versions.iterator(); iterator.hasNext(); ) {
      LibraryVersion version = iterator.next();
      userAgent.append(version.getName()).append('/').append(version.getVersion());
      if (iterator.hasNext()) {
        userAgent.append(' ');
      }
    }
    return userAgent.toString();
  }

  @Override
  public String getUserAgent() {
    // With an empty registry the base is returned as is, so no trailing space is added.
    if (globalRegistry.getLibraries().isEmpty()) {
      return baseUserAgent;
    }
    return baseUserAgent + ' ' + formatLibraries(globalRegistry.getLibraries());
  }
}
