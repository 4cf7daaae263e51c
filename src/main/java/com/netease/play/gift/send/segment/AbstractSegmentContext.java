/*
 * Drives a list of segments one at a time for a single gift send, and holds the request, the
 * pending-task map, the handler, the item data and the result that the segments share. runNext
 * advances an index and skips a conditional segment whose work check fails. Every other segment
 * runs with a callback that calls runNext again only when the segment reports that the chain
 * should go on.
 */
package com.netease.play.gift.send.segment;

import android.os.Handler;

import androidx.lifecycle.Observer;

import com.netease.play.gift.meta.SelectedInfo;
import com.netease.play.gift.send.GiftResult;
import com.netease.play.gift.send.GiftSendParams;

import java.util.List;
import java.util.Map;

public abstract class AbstractSegmentContext<T> implements Segment.SegmentContext<T> {

    private final List<Segment> segments;
    private final GiftSendParams request;
    /**
     * Every segment gets this callback. Passing false stops the chain, because nothing else
     * advances the index.
     */
    private final Segment.SegmentCallback callback = new Segment.SegmentCallback() {
        @Override
        public void onComplete(boolean runNext) {
            //需要时执行下一个任务
            if (runNext) {
                runNext();
            }
        }
    };
    private final Map<String, Runnable> pendingRunnables;
    private final Handler handler;
    private final T data;
    private final Observer observer;
    private GiftResult result;
    /**
     * Starts at -1 so that the first nextSegment call pre-increments it to 0.
     */
    private int segmentIndex = -1;
    public AbstractSegmentContext(List<Segment> segments, GiftSendParams params,
                                  Map<String, Runnable> pendingRunnables, Handler handler, T data, Observer observer) {
        this.segments = segments;
        this.request = params;
        this.pendingRunnables = pendingRunnables;
        this.handler = handler;
        this.data = data;
        this.observer = observer;
    }

    @Override
    public GiftSendParams getRequest() {
        return request;
    }

    @Override
    public Map<String, Runnable> getPendingRunnables() {
        return pendingRunnables;
    }

    @Override
    public void runNext() {
        Segment<T> segment = nextSegment();
        if (segment == null) {
            return;
        }
        // A skipped conditional segment leads straight into a recursive call for the following
        // segment, so several skips in a row nest several calls deep.
        if (segment instanceof Segment.ConditionalSegment) {
            //不执行，串行执行下一个
            if (!((Segment.ConditionalSegment) segment).work(this)) {
                runNext();
                return;
            }
        }

        segment.run(AbstractSegmentContext.this, callback);
    }

    public Observer getObserver() {
        return observer;
    }

    public GiftResult getResult() {
        return result;
    }

    public boolean isSuccess() {
        return result != null && result.getCode() == 200;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public Segment<T> nextSegment() {
        // Each call uses up one position even past the end. With 3 segments, the fourth call moves
        // the index to 3 and returns null, and every later call returns null too.
        if (segments != null && ++segmentIndex < segments.size()) {
            return segments.get(segmentIndex);
        }

        return null;
    }

    public void setResult(GiftResult result) {
        this.result = result;
    }

    public abstract void setSelectedInfo(SelectedInfo info);

}
