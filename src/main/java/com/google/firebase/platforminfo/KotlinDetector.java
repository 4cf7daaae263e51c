package com.google.firebase.platforminfo;

import androidx.annotation.Nullable;

/**
 * Helps with Kotlin detection and Kotlin version retrieval.
 */
public final class KotlinDetector {

  /**
   * Returns the current Kotlin Runtime version, or null if Kotlin is not detected.
   */
  @Nullable
  public static String getKotlinVersion() {
    // Touching kotlin.KotlinVersion throws NoClassDefFoundError when the Kotlin runtime is absent,
    // and that maps to null.
    try {
      return kotlin.KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError e) {
      return null;
    }
  }
}
