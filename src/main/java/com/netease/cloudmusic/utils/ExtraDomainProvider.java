/*
 * Supplies extra host suffixes that UriUtils.isCdnHost accepts as CDN hosts.
 */
package com.netease.cloudmusic.utils;

import java.util.List;

public interface ExtraDomainProvider {
    List<String> getDomains();
}
