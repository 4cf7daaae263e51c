/*
 * Supplies a fixed list of thirteen probe targets: nine numeric IPv4 addresses followed by four
 * host names.
 */
package app.net.probe;

import java.util.Arrays;
import java.util.List;

public final class DefaultHosts {

    public static List<String> getHosts() {
        // Arrays.asList gives a fixed-size list, so calling add or remove on the result throws
        // UnsupportedOperationException.
        return Arrays.asList(
                "223.5.5.5",
                "223.6.6.6",
                "119.29.29.29",
                "182.254.116.116",
                "180.76.76.76",
                "114.114.114.114",
                "114.114.115.115",
                "114.114.114.119",
                "114.114.114.110",
                "www.baidu.com",
                "www.alibaba.com",
                "www.taobao.com",
                "www.qq.com");
    }
}
