/*
 * Runs a ping command line as a child process, captures its standard output as text, and parses
 * that text with the PingPatterns expressions into a PingResult. ping() calls runCommand once and
 * then passes the same output string to five independent parsers. Every parser returns null for
 * null or empty input and catches its own parse exceptions. As a result, a malformed section
 * leaves one field null or unset instead of aborting the whole result.
 */
package app.net.probe;

import static app.net.probe.ProbeConstants.logger;

import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import detect.indicator.ping.NetworkMetrics;
import detect.indicator.ping.PingCommand;
import detect.indicator.ping.PingResult;
import detect.indicator.ping.PingStats;
import detect.indicator.ping.PingSummary;

public final class PingUtil {

    /**
     * setAddress receives the host from the command, setHost the name parsed from the PING header,
     * and setSummary the first parenthesised token. When runCommand returns null or empty text,
     * every parsed part is null.
     */
    public static PingResult ping(PingCommand command) {
        String result = runCommand(command.buildCommand());
        if (logger.isEnabled()) {
            logger.info("[PingUtil]ping: " + result);
        }

        PingResult res = new PingResult();
        res.setOutput(result);
        res.setAddress(command.getHost());
        res.setHost(parseRttLine(result));
        res.setSummary(parseHostIp(result));
        res.setRecords(parsePingReplies(result));
        res.setStats(parsePingResult(result));
        res.setMetrics(parseRttStats(result));
        return res;
    }

    /**
     * Runtime.exec with a single string splits it on whitespace into arguments. Only standard
     * output is read, to end of stream, so the call blocks until the child closes it, and the
     * lines are joined again with '\n'. Returns null on IOException and an empty string when the
     * process prints nothing.
     */
    @Nullable
    public static String runCommand(String command) {
        String res = null;
        Process process = null;
        InputStream inputStream = null;
        BufferedReader reader = null;

        if (logger.isEnabled()) {
            logger.info("command : " + command);
        }

        try {
            process = Runtime.getRuntime().exec(command);
            inputStream = process.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            StringBuilder resBuffer = new StringBuilder();

            while ((line = reader.readLine()) != null) {
                resBuffer.append(line).append('\n');
            }

            res = resBuffer.toString();

        } catch (IOException e) {
            if (logger.isEnabled()) {
                logger.error("[PingUtil]command, error:" + e.getMessage());
            }

        } finally {
            // destroy() also runs after a complete read, ending the child if it is still alive;
            // the stream and the reader are then closed separately, and each close failure is
            // logged and ignored.
            if (process != null) {
                process.destroy();
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (final IOException e) {
                    if (logger.isEnabled()) {
                        logger.error("[PingUtil]command, close is, error:" + e.getMessage());
                    }
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException e) {
                    if (logger.isEnabled()) {
                        logger.error("[PingUtil]command, close reader, error:" + e.getMessage());
                    }
                }
            }
        }

        return res;
    }

    /**
     * Returns the first non-blank token inside parentheses, such as the address in 'PING name
     * (addr) 56(84) bytes'. find() stops at that first match, so '(84)' is never reached. Returns
     * null when no parenthesised token exists.
     */
    public static String parseHostIp(String result) {
        if (StringUtil.isEmpty(result)) {
            return null;
        }

        String ip = null;

        try {
            Matcher ipMatcher = PingPatterns.getBracketPattern().get().matcher(result);
            if (ipMatcher.find()) {
                ip = ipMatcher.group(1);
            }

        } catch (Exception e) {
            if (logger.isEnabled()) {
                logger.error("[PingUtil]getIPFromUrl, error:" + e.getMessage());
            }
        }

        return ip;
    }

    /**
     * The count before ' packets transmitted' becomes the sent count and the count after
     * 'transmitted, ' becomes the received count. A pattern that does not match leaves its field
     * at the default, so output without a summary still yields a non-null PingStats.
     */
    public static PingStats parsePingResult(String result) {
        if (StringUtil.isEmpty(result)) {
            return null;
        }

        try {
            PingStats resultBean = new PingStats();

            Matcher matcherSent = PingPatterns.getPacketsPattern().get().matcher(result);
            if (matcherSent.find()) {
                resultBean.setSentCount(Integer.parseInt(matcherSent.group()));
            }

            Matcher matcherReceived = PingPatterns.getTransmittedPattern().get().matcher(result);
            if (matcherReceived.find()) {
                resultBean.setReceivedCount(Integer.parseInt(matcherReceived.group()));
            }

            Matcher matcherLost = PingPatterns.getPacketLossPattern().get().matcher(result);
            if (matcherLost.find()) {
                // The loss percentage becomes a fraction: '25' gives 0.250 and '12.5' gives 0.125.
                // UNNECESSARY needs an exact quotient at scale 3, so a value like '33.33' raises
                // ArithmeticException, and the catch then returns null.
                resultBean.setLatency(new BigDecimal(matcherLost.group())
                        .divide(BigDecimal.valueOf(100.0), 3, RoundingMode.UNNECESSARY)
                        .floatValue());
            }

            return resultBean;

        } catch (Exception e) {
            if (logger.isEnabled()) {
                logger.error("PingUtil:" + e.getMessage());
            }
        }

        return null;
    }

    /**
     * Builds one PingSummary per output line containing 'icmp_seq' and stores the whole trimmed
     * line through setHost. Header and statistics lines are skipped, and output with no reply
     * lines gives an empty list rather than null.
     */
    public static List<PingSummary> parsePingReplies(String result) {
        if (StringUtil.isEmpty(result)) {
            return null;
        }

        String[] lines = result.split("\n");
        // String.split drops trailing empty strings, so output made only of newlines, such as
        // "\n", gives zero elements here.
        if (lines.length == 0) {
            return null;
        }

        List<PingSummary> records = new ArrayList<>();
        for (String rawLine : lines) {
            String line = rawLine.trim();
            if (!StringUtil.isEmpty(line) && line.contains("icmp_seq")) {
                PingSummary summary = new PingSummary();
                summary.setHost(line);

                try {
                    // For 'icmp_seq=3 ttl=57 time=12.4 ms' this sets count 3, stores 57 through
                    // setTimeoutMs and 12.4 through setIntervalSeconds. A parse exception drops
                    // only that line, while a line without ttl or time is still added with those
                    // fields unset.
                    Matcher countMatcher = PingPatterns.getIcmpSeqPattern().get().matcher(line);
                    if (countMatcher.find()) {
                        summary.setCount(Integer.parseInt(countMatcher.group()));
                    }

                    Matcher timeoutMatcher = PingPatterns.getTtlPattern().get().matcher(line);
                    if (timeoutMatcher.find()) {
                        summary.setTimeoutMs(Integer.parseInt(timeoutMatcher.group()));
                    }

                    Matcher intervalMather = PingPatterns.getTimePattern().get().matcher(line);
                    if (intervalMather.find()) {
                        summary.setIntervalSeconds(Double.parseDouble(intervalMather.group()));
                    }

                    records.add(summary);

                } catch (Exception e) {
                    if (logger.isEnabled()) {
                        logger.error("PingUtil:" + e.getMessage());
                    }
                }
            }
        }

        return records;
    }

    public static NetworkMetrics parseRttStats(String result) {
        if (StringUtil.isEmpty(result)) {
            return null;
        }

        try {
            // Takes the text between 'dev = ' and ' ms', e.g. '10.1/12.3/15.0/1.2', and splits it
            // on '/'. The first value becomes the minimum and the fourth the deviation. Fewer than
            // four parts or a non-numeric part throws, and the catch returns null.
            Matcher statisticSegmentMatcher = PingPatterns.getDevPattern().get().matcher(result);
            if (statisticSegmentMatcher.find()) {
                String statisticSegment = statisticSegmentMatcher.group();
                String[] statisticArray = statisticSegment.split("/");
                NetworkMetrics resultBean = new NetworkMetrics();

                // The second value goes to the average and the third to the maximum, in the order
                // ping prints them.
                resultBean.setMinimum(Double.parseDouble(statisticArray[0]));
                resultBean.setMaximum(Double.parseDouble(statisticArray[2]));
                resultBean.setAverage(Double.parseDouble(statisticArray[1]));
                resultBean.setDeviation(Double.parseDouble(statisticArray[3]));
                return resultBean;
            }

        } catch (Exception e) {
            if (logger.isEnabled()) {
                logger.error("[PingUtil]getPingRttResult, error:" + e.getMessage());
            }
        }

        return null;
    }

    /**
     * Returns the text between 'PING ' and the last ' (' on the header line, e.g. 'example.com'
     * from 'PING example.com (addr) 56(84) bytes'; '.' does not cross line breaks, so the match
     * stays on one line.
     */
    public static String parseRttLine(String result) {
        if (StringUtil.isEmpty(result)) {
            return null;
        }

        try {
            Matcher matcher = PingPatterns.getPingHostPattern().get().matcher(result);
            if (matcher.find()) {
                return matcher.group();
            }

        } catch (Exception e) {
            if (logger.isEnabled()) {
                logger.error("PingUtil:" + e.getMessage());
            }
        }

        return null;
    }
}
