/*
 * Holds four latency figures: minimum, maximum, average and deviation. Each fluent setter returns
 * this so calls can be chained, there are no getters, and every field starts at 0.0.
 */
package detect.indicator.ping;

public class NetworkMetrics {

    private double minimum;
    private double maximum;
    private double average;

    private double deviation;

    public NetworkMetrics setMaximum(double maximum) {
        this.maximum = maximum;
        return this;
    }

    public NetworkMetrics setAverage(double average) {
        this.average = average;
        return this;
    }

    public NetworkMetrics setMinimum(double minimum) {
        this.minimum = minimum;
        return this;
    }

    public NetworkMetrics setDeviation(double deviation) {
        this.deviation = deviation;
        return this;
    }

}
