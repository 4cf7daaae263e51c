// Stand-in for androidx.compose.runtime.internal.StabilityInferred (Jetpack Compose runtime, served
// only from Google's repository): the marker the Compose compiler puts on classes; nothing reads it.
package androidx.compose.runtime.internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface StabilityInferred {
    int parameters();
}
