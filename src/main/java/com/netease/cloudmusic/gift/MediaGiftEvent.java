/*
 * Turns integer event notifications into typed listener callbacks on one fixed thread.
 * MessageEvent packs an event code, two integer codes and an object into a Message for an
 * EventHandler bound to the looper of the thread that built this object. handleMessage then calls
 * handleEventNotify, which switches on the code and calls the matching method of the video review,
 * file record, transcode, music decode or picture blend listener. Codes without a case go to the
 * generic OnNotifyEventListener, and an event whose listener is null is dropped.
 */
package com.netease.cloudmusic.gift;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * 媒体事件监听器码表
 *
 **/
public class MediaGiftEvent {
    /**
     * Tag for the log line written by MessageEvent.
     */
    private static final String TAG = "MEDIA_EVENT";

    /**
     * Created once in the constructor and used only by MessageEvent.
     */
    private EventHandler mEventHandler;

    /**
     * Each listener is null until its setter runs, and each is read on the handler's thread.
     */
    private OnNotifyEventListener mNotifyEventListener;
    private OnVideoReviewListener mVideoReviewListener;
    private OnFileRecordListener mFileRecoderListener;
    private OnMusicDecodeListener mMusicListener;
    private OnTransCodeListener mTranscodeListener;
    private OnPicBlendListener mPicBlendListener;

    /**
     * Video review codes 1 to 5, all sent to the video review listener; code 5 becomes
     * onViewFailt.
     */
    public static final int ENotifyViewStart = 1;
    public static final int ENotifyViewStop = 2;
    public static final int ENotifyViewEos = 3;
    public static final int ENotifyViewFirstFrame = 4;
    public static final int ENotifyInitViewError = 5;

    /**
     * File record codes. 13 to 17 and 20 have their own callbacks, but 18 (Duration) has no case
     * and reaches the generic listener.
     */
    public static final int ENotifyRecord_DISPLAY_WXH = 20;
    public static final int ENotifyRecord_Duration = 18;
    public static final int ENotifyRecord_FILEFINSH_OK = 13;   //录像文件结束
    public static final int ENotifyRecord_FILEOPEN_OK = 14;    //录像文件准备完成
    public static final int ENotifyRecord_FILEOPEN_FAIL = 15;  //录像文件打开失败
    public static final int ENotifyRecord_START = 16;          //开始录像
    public static final int ENotifyRecord_Percent = 17;

    /**
     * Transcode codes 200 to 205 and 210, all handled by the transcode listener; 204 forwards both
     * integer codes.
     */
    public static final int ENotifyTSCOpen = 200;
    public static final int ENotifyTSCStart = 201;  //转码开始
    public static final int ENotifyTSCStop = 202;  //转码被停止
    public static final int ENotifyTSCFinshed = 203;  //转码完成
    public static final int ENotifyTSCWxH = 204;
    public static final int ENotifyTSCProPercent = 205; //转码百分比
    public static final int ENotifyTSCFailt = 210;  //转码错误

    /**
     * Music decode codes 230 to 234 and 239, all sent to the music decode listener.
     */
    public static final int ENotifyMSCOpen = 230;
    public static final int ENotifyMSCStart = 231;  //解码开始
    public static final int ENotifyMSCStop = 232;  //解码被停止
    public static final int ENotifyMSCFinshed = 233;  //解码完成
    public static final int ENotifyMSCProPercent = 234; //解码百分比
    public static final int ENotifyMSCFailt = 239;  //解码错误


    /**
     * Cover codes 300 and 301 share the picture blend listener with codes 302 to 304.
     */
    public static final int ENotifyCoverStart = 300;        //封面编码开始通知
    public static final int ENotifyCoverFinshed = 301;      //封面编码结束通知

    public static final int ENotifyPicBlendStart = 302;     //单图混合编码开始通知
    public static final int ENotifyPicBlendFinshed = 303;     //单图混合编码完成通知
    public static final int ENotifyPicBlendFinIndex = 304;     //单图混合编码完成时正在处理第几个资源


    public MediaGiftEvent() {

        // Binds delivery to Looper.myLooper() of the constructing thread, so this object must be
        // built on a thread with a prepared Looper, and every callback then runs on that thread.
        mEventHandler = new EventHandler(this, Looper.myLooper());
    }


    /**
     * Logs the type and first code, then packs the four values as what, arg1, arg2 and obj.
     * sendMessage queues them, so listeners run later on the handler's thread in the order the
     * calls were made.
     */
    public void MessageEvent(int nMsgType, int nErrcode, int nErrcode2,   Object obj) {
        Log.d(TAG, "MessageEvent nMsgType:" + nMsgType+" nErrcode:" +nErrcode);

        if (mEventHandler != null) {
            Message m = mEventHandler.obtainMessage(nMsgType,nErrcode,nErrcode2, obj);
            mEventHandler.sendMessage(m);
        }
    }


    /**
     * The event code picks the listener. Codes that carry a value pass the first integer, and the
     * size codes 20 and 204 pass both integers. For example, event 17 with nErrcode 40 becomes
     * onRecordPercent(40), while event 18 falls to default.
     */
    void handleEventNotify(int event,int nErrcode, int nErrcode2, Object obj) {
        switch (event) {
            case ENotifyViewStart:
                if (mVideoReviewListener != null) {
                    mVideoReviewListener.onReviewStart(nErrcode);
                }
                break;
            case ENotifyViewStop:
                if (mVideoReviewListener != null) {
                    mVideoReviewListener.onReviewStop();
                }
                break;
            case ENotifyViewEos:
                if (mVideoReviewListener != null) {
                    mVideoReviewListener.onReviewEOS();
                }
                break;
            case ENotifyViewFirstFrame:
                if (mVideoReviewListener != null) {
                    mVideoReviewListener.onFirstFrame();
                }
                break;
            case ENotifyRecord_FILEOPEN_OK:
                if (mFileRecoderListener != null) {
                    mFileRecoderListener.onRecordFileOpen();
                }
                break;
            case ENotifyRecord_FILEFINSH_OK:
                if (mFileRecoderListener != null) {
                    mFileRecoderListener.onRecordFileFisished();
                }
                break;
            case ENotifyRecord_FILEOPEN_FAIL:
                if (mFileRecoderListener != null) {
                    mFileRecoderListener.onRecordFileOpenFail(nErrcode);
                }
                break;
            case ENotifyRecord_START:
                if (mFileRecoderListener != null) {
                    mFileRecoderListener.onRecordStart();
                }
                break;
            case ENotifyRecord_Percent:
                if (mFileRecoderListener != null) {
                    mFileRecoderListener.onRecordPercent(nErrcode);
                }
                break;
            case ENotifyRecord_DISPLAY_WXH:
                if (mFileRecoderListener != null) {
                    mFileRecoderListener.onRecordDisplayWxH(nErrcode,nErrcode2);
                }
                break;
            case ENotifyTSCOpen:
                if (mTranscodeListener != null) {
                    mTranscodeListener.onTSCOpen();
                }
                break;
            case ENotifyTSCStart:
                if (mTranscodeListener != null) {
                    mTranscodeListener.onTSCStart();
                }
                break;
            case ENotifyTSCStop:
                if (mTranscodeListener != null) {
                    mTranscodeListener.onTSCStop();
                }
                break;
            case ENotifyTSCFinshed:
                if (mTranscodeListener != null) {
                    mTranscodeListener.onTSCFinshed();
                }
                break;
            case ENotifyTSCFailt:
                if (mTranscodeListener != null) {
                    mTranscodeListener.onTSCFailt(nErrcode);
                }
                break;
            case ENotifyTSCProPercent:
                if (mTranscodeListener != null) {
                    mTranscodeListener.onTSCProPercent(nErrcode);
                }
                break;
            case ENotifyTSCWxH:
                if (mTranscodeListener != null) {
                    mTranscodeListener.onTSCWxH(nErrcode,nErrcode2);
                }
                break;

            case ENotifyMSCOpen:
                if (mMusicListener != null) {
                    mMusicListener.onMSCOpen();
                }
                break;
            case ENotifyMSCStart:
                if (mMusicListener != null) {
                    mMusicListener.onMSCStart();
                }
                break;
            case ENotifyMSCStop:
                if (mMusicListener != null) {
                    mMusicListener.onMSCStop();
                }
                break;
            case ENotifyMSCFinshed:
                if (mMusicListener != null) {
                    mMusicListener.onMSCFinshed();
                }
                break;
            case ENotifyMSCFailt:
                if (mMusicListener != null) {
                    mMusicListener.onMSCFailt(nErrcode);
                }
                break;
            case ENotifyMSCProPercent:
                if (mMusicListener != null) {
                    mMusicListener.onMSCProPercent(nErrcode);
                }
                break;
            case ENotifyCoverStart:
                if (mPicBlendListener != null) {
                    mPicBlendListener.onCoverStart();
                }
                break;

            case ENotifyCoverFinshed:
                if (mPicBlendListener != null) {
                    mPicBlendListener.onCoverFinshed();
                }
                break;

            case ENotifyPicBlendStart:
                if (mPicBlendListener != null) {
                    mPicBlendListener.onPicBlendStart();
                }
                break;
            case ENotifyPicBlendFinshed:
                if (mPicBlendListener != null) {
                    mPicBlendListener.onPicBlendFinshed();
                }
                break;
            case ENotifyPicBlendFinIndex:
                if (mPicBlendListener != null) {
                    mPicBlendListener.onPicBlendFinIndex(nErrcode);
                }
                break;
            // Code 5 reports a view failure, with nErrcode, to the video review listener.
            case ENotifyInitViewError:
                if (mVideoReviewListener != null) {
                    mVideoReviewListener.onViewFailt(nErrcode);
                }
                break;
            // Any code without a case, such as 18, reaches the generic listener with all four
            // values unchanged; this is the only branch that forwards obj.
            default:
                if (mNotifyEventListener != null) {
                    mNotifyEventListener.onEventNotify(event, nErrcode, nErrcode2, obj);
                }
                break;
        }
    }

    /**
     * Inner class, so each handler holds its enclosing MediaGiftEvent and calls that object's
     * handleEventNotify.
     */
    private class EventHandler extends Handler {
        public EventHandler(MediaGiftEvent mp, Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            // Unpacks the fields in the same order MessageEvent packed them.
            handleEventNotify(msg.what, msg.arg1, msg.arg2,msg.obj);

        }
    }



    /**
     * Each setter replaces the single listener of its group; setting null stops that group's
     * callbacks.
     */
    public void setFileRecordListener(OnFileRecordListener listener) {
        mFileRecoderListener = listener;
    }

    public void setTransCodeListener(OnTransCodeListener listener) {
        mTranscodeListener = listener;
    }

    public void setVideoReviewListener(OnVideoReviewListener listener) {
        mVideoReviewListener = listener;
    }

    public void setMusicDecodeListener(OnMusicDecodeListener listener) {
        mMusicListener = listener;
    }


    public void setOnNotifyEventListener(OnNotifyEventListener listener) {
        mNotifyEventListener = listener;
    }


    public void setOnPicBlendListener(OnPicBlendListener listener) {
        mPicBlendListener = listener;
    }


    /**
     * Receives every code that handleEventNotify has no case for.
     */
    public interface OnNotifyEventListener {
        public void onEventNotify(int event, int nErrcode, int nErrcode2,Object obj);
    }

}
