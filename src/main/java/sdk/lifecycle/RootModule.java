/*
 * Marker Module subtype with no members, for lifecycle root modules.
 */
package sdk.lifecycle;

import d.g.b.a.module.Module;

public interface RootModule<Config> extends Module<Config> {
}
