/*
 * Holds the regular expressions that pull fields out of ping output. Each one is wrapped in a Lazy
 * whose Provider compiles it, and each getter returns that wrapper, so callers call get() to
 * obtain the Pattern. Most patterns use lookbehind and lookahead, so group() yields only the
 * number or text between the fixed labels.
 */
package app.net.probe;

import java.util.regex.Pattern;

import d.g.b.a.function.Provider;
import d.g.b.a.lazy.Lazy;

public final class PingPatterns {

    private static final Lazy<Pattern> icmpSeqPattern = new Lazy<>(new Provider<Pattern>() {
        @Override
        public Pattern call() {
            // The lookbehind accepts any single character after icmp_seq, so both 'icmp_seq=5' and
            // 'icmp_seq 5' give 5.
            return Pattern.compile("(?<=icmp_seq.)(\\d+)");
        }
    });

    private static final Lazy<Pattern> ttlPattern = new Lazy<>(new Provider<Pattern>() {
        @Override
        public Pattern call() {
            return Pattern.compile("(?<=ttl=)(\\d+)");
        }
    });

    private static final Lazy<Pattern> timePattern = new Lazy<>(new Provider<Pattern>() {
        @Override
        public Pattern call() {
            // The decimal part is optional: 'time=12' gives 12 and 'time=12.4' gives 12.4.
            return Pattern.compile("(?<=time=)(\\d+(\\.\\d+)?)");
        }
    });

    private static final Lazy<Pattern> devPattern = new Lazy<>(new Provider<Pattern>() {
        @Override
        public Pattern call() {
            // The match is greedy up to the last ' ms' on the line, so 'mdev = 1.0/2.0/3.0/0.5 ms'
            // yields '1.0/2.0/3.0/0.5'.
            return Pattern.compile("(?<=dev = )(.*)(?= ms)");
        }
    });

    private static final Lazy<Pattern> packetsPattern = new Lazy<>(new Provider<Pattern>() {
        @Override
        public Pattern call() {
            return Pattern.compile("(\\d+)(?= packets transmitted)");
        }
    });

    private static final Lazy<Pattern> bracketPattern = new Lazy<>(new Provider<Pattern>() {
        @Override
        public Pattern call() {
            // Matches non-blank text between parentheses; an empty pair '()' gives an empty
            // string.
            return Pattern.compile("(?<=\\()(\\S*)(?=\\))");
        }
    });

    private static final Lazy<Pattern> transmittedPattern = new Lazy<>(new Provider<Pattern>() {
        @Override
        public Pattern call() {
            return Pattern.compile("(?<=transmitted, )(\\d+)");
        }
    });

    private static final Lazy<Pattern> packetLossPattern = new Lazy<>(new Provider<Pattern>() {
        @Override
        public Pattern call() {
            // Accepts forms such as '0', '25' and '12.5' placed directly before '% packet loss'.
            return Pattern.compile("(\\d+\\.*\\d*)(?=% packet loss)");
        }
    });

    private static final Lazy<Pattern> pingHostPattern = new Lazy<>(new Provider<Pattern>() {
        @Override
        public Pattern call() {
            return Pattern.compile("(?<=PING )(.*)(?= \\()");
        }
    });

    public static Lazy<Pattern> getIcmpSeqPattern() {
        return icmpSeqPattern;
    }

    public static Lazy<Pattern> getBracketPattern() {
        return bracketPattern;
    }

    public static Lazy<Pattern> getPacketLossPattern() {
        return packetLossPattern;
    }

    public static Lazy<Pattern> getPingHostPattern() {
        return pingHostPattern;
    }

    public static Lazy<Pattern> getTransmittedPattern() {
        return transmittedPattern;
    }

    public static Lazy<Pattern> getDevPattern() {
        return devPattern;
    }

    public static Lazy<Pattern> getTimePattern() {
        return timePattern;
    }

    public static Lazy<Pattern> getPacketsPattern() {
        return packetsPattern;
    }

    public static Lazy<Pattern> getTtlPattern() {
        return ttlPattern;
    }
}
