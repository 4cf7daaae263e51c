/*
 * Sends a pack-item request through the gift send view model and waits on the LiveData it returns.
 * Every emission, including loading ones, is passed on to the context's observer. The first
 * emission that is not loading becomes the context result, resumes the chain and detaches this
 * observer.
 */
package com.netease.play.gift.send.segment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.common.list.change.LoadState;
import com.netease.cloudmusic.common.list.change.StatusResult;
import com.netease.play.gift.IGiftService;
import com.netease.play.gift.GiftSendViewModel;
import com.netease.play.gift.send.GiftResult;
import com.netease.play.gift.send.GiftSendParams;

/**
 * 真正的发送请求
 */

public class RealPackSendSegment implements Segment {

    /**
     * Looked up once when the segment is created, then reused for every send.
     */
    private final GiftSendViewModel viewModel = ServiceLocator2.getService(IGiftService.class).getGiftSendViewModel();

    @Override
    public void run(final SegmentContext context, final SegmentCallback callback) {
        final GiftSendParams params = context.getRequest();
        final Observer observer = ((AbstractSegmentContext) context).getObserver();
        final LiveData<StatusResult<GiftSendParams, GiftResult>> liveData = viewModel.sendPack(params);
        Observer<StatusResult<GiftSendParams, GiftResult>> dataObserver = new Observer<StatusResult<GiftSendParams, GiftResult>>() {
            @Override
            public void onChanged(StatusResult<GiftSendParams, GiftResult> result) {
                observer.onChanged(result);//将请求结果通知给观察者
                // Any state other than loading counts as finished, so a failed load also resumes
                // the chain, with whatever data it carries as the result.
                if (result.getStatus() != LoadState.LOADING) {
                    AbstractSegmentContext<?> c = (AbstractSegmentContext) context;
                    c.setResult(result.getData());
                    callback.onComplete(true);

                    //处理完毕，移除观察者
                    liveData.removeObserver(this);
                }
            }
        };
        // observeForever needs no lifecycle owner, so the observer stays attached until it removes
        // itself above.
        liveData.observeForever(dataObserver);
    }
}
