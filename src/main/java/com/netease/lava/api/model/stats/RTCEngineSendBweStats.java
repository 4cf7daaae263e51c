/*
 * Carries one snapshot of send-side bandwidth-estimation figures tagged with a userID: estimated
 * and target bandwidth, encoder and transmit bitrates, overuse and probe counters, jitter, and
 * audio send rates. It follows the same pooling scheme as RTCEngineChannelStats but has its own
 * static queue and lock, so the two pools fill and drain independently. obtain() is the only way
 * to get an instance. It reuses a pooled one while its soft reference is still live, otherwise it
 * allocates, and in every case it zeroes the fields with reset(). Setters fill the snapshot,
 * getters and toString() read it, and recycle() returns it for reuse.
 */
package com.netease.lava.api.model.stats;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

@Keep
public class RTCEngineSendBweStats {

    /**
     * Bound on queued references for this class alone, enforced in recycle(); a value of 2 means
     * at most two instances wait for reuse at once.
     */
    private final static int MAX_CACHE_SIZE = 2;

	/**
	 * Set only through setUserID() and zeroed by reset() like every other field, so it holds 0 on
	 * an instance fresh from obtain().
	 */
	private long userID;
	/**
	 * 预估可用总带宽，kbps
	 */
	private int availableSendBandwidth;
	/**
	 * 预估可用于编码的带宽，kbps
	 */
	private int targetEncBitrate;
	/**
	 * 实际反馈编码码率，kbps
	 */
	private int actualEncBitrate;
	/**
	 * 视频主流实际传输码率，kbps
	 */
	private int transmitBitrate;
	/**
	 * 视频重传码率，kbps
	 */
	private int retransmitBitrate;
	/**
	 * 视频FEC码率，kbps
	 */
	private int fecBitrate;
	/**
	 * 视频当前bucket平均延迟, ms
	 */
	private long bucketDelay;
	/**
	 * 视频gcc延迟控制带宽，kbps
	 */
	private int gccDelayBaseBandwidth;
	/**
	 * 视频gcc丢包控制带宽，kbps
	 */
	private int gccLossBaseBandwidth;
	/**
	 * 视频padding使用的码率
	 */
	private int paddingBitrate;
	/**
	 * 视频red使用的码率
	 */
	private int redBitrate;
	/**
	 * 视频overuse detected 总次数
	 */
	private int overuseDetectedCount;
	/**
	 * 视频overuse detected 累计持续时间，ms
	 */
	private int overuseCumulativeDuration;
	/**
	 * 视频overuse 跳过次数
	 */
	private int overuseSkipedCount;
	/**
	 * 视频gcc探测带宽，kbps
	 */
	private int gccProbeBandwidth;
	/**
	 * 视频gcc探测的cluster 总个数
	 */
	private int probeSendedClusterCount;
	/**
	 * 视频gcc探测成功的cluster 总个数
	 */
	private int probeSucceedClusterCount;
	/**
	 * 视频gcc最大带宽限制
	 */
	private int maxBandwidthEstimationLimit;
	/**
	 * 实时网络抖动，ms
	 */
	private int networkJitter;
	/**
	 * 最大抖动，ms
	 */
	private int maxNetworkJitter;
	
	/**
	 * 音频主流传输码率
	 */
	private int audioTransmitBitrate;
	/**
	 * 音频重传码率
	 */
	private int audioRetransmitBitrate;
	/**
	 * 音频RED码率
	 */
	private int audioRedBitrate;
	/**
	 * 音频总包数
	 */
	private int audioSendPktCount;
	
	/**
	 * Soft references let the collector reclaim idle pooled instances; obtain() then finds a null
	 * referent and allocates instead, so the pool never keeps memory alive on its own.
	 */
	private static Queue<SoftReference<RTCEngineSendBweStats>> mPool = new ArrayDeque<>(MAX_CACHE_SIZE);
	/**
	 * Shared by obtain() and recycle() so that checking the queue size and then polling or adding
	 * happens as one step.
	 */
	private static final Object mPoolSync = new Object();
	
	/**
	 * Private so instances are made only inside obtain(), which always resets them before
	 * returning.
	 */
	private RTCEngineSendBweStats() {
	}

	/**
	 * Covers all 25 fields, matching toString(); leaving a new field out here would let a reused
	 * instance report the value from its previous use.
	 */
	private void reset(){
		userID = 0;
		availableSendBandwidth = 0;
		targetEncBitrate = 0;
		actualEncBitrate = 0;
		transmitBitrate = 0;
		retransmitBitrate = 0;
		fecBitrate = 0;
		bucketDelay = 0;
		gccDelayBaseBandwidth = 0;
		gccLossBaseBandwidth = 0;
		paddingBitrate = 0;
		redBitrate = 0;
		overuseDetectedCount = 0;
		overuseCumulativeDuration = 0;
		overuseSkipedCount = 0;
		gccProbeBandwidth = 0;
		probeSendedClusterCount = 0;
		probeSucceedClusterCount = 0;
		maxBandwidthEstimationLimit = 0;
		networkJitter = 0;
		maxNetworkJitter = 0;
		audioTransmitBitrate = 0;
		audioRetransmitBitrate = 0;
		audioRedBitrate = 0;
		audioSendPktCount = 0;
	}

	//from Jni
	@CalledByNative
	@Keep
	public static RTCEngineSendBweStats obtain(){
		// Both the emptiness test and poll() sit inside the lock; without it another thread could
		// empty the queue between them and poll() would return null.
		synchronized (mPoolSync){
			RTCEngineSendBweStats out = null;
			if (mPool.size() > 0){
				final SoftReference<RTCEngineSendBweStats> ref = mPool.poll();
				// A live referent is reused; a cleared one yields null, and its reference is
				// discarded because poll() already removed it.
				out = ref.get();
			}

			// Reached when the queue was empty or the referent was collected; for example,
			// obtain() called twice with one live instance queued reuses it first and then
			// allocates.
			if (out == null){
				out = new RTCEngineSendBweStats();
			}

			// Zeroes reused and new instances alike, so callers never see figures left by an
			// earlier holder.
			out.reset();
			return out;
		}
	}

	@CalledByNative
	@Keep
	public void recycle(){
		// Fields are left untouched until a later obtain() resets them, so a reference kept after
		// recycle() can show data from a different snapshot.
		synchronized (mPoolSync){
			// Queue sizes 0 and 1 accept the instance; at 2 it is dropped and becomes ordinary
			// garbage once unreferenced.
			if (mPool.size() < MAX_CACHE_SIZE){
				mPool.add(new SoftReference<RTCEngineSendBweStats>(this));
			}
		}
	}

	/**
	 * Getters return the stored value unchanged; nothing in the class derives one field from
	 * another, so pairs such as probe sent and succeeded counts are reported exactly as set.
	 */
	public int getActualEncBitrate() {
		return actualEncBitrate;
	}

	public int getAudioRedBitrate() {
		return audioRedBitrate;
	}

	public int getAudioRetransmitBitrate() {
		return audioRetransmitBitrate;
	}

	public int getAudioSendPktCount() {
		return audioSendPktCount;
	}

	public int getAudioTransmitBitrate() {
		return audioTransmitBitrate;
	}

	public int getAvailableSendBandwidth() {
		return availableSendBandwidth;
	}

	/**
	 * Returns long to match bucketDelay, the only long field besides userID.
	 */
	public long getBucketDelay() {
		return bucketDelay;
	}

	public int getFecBitrate() {
		return fecBitrate;
	}

	public int getGccDelayBaseBandwidth() {
		return gccDelayBaseBandwidth;
	}

	public int getGccLossBaseBandwidth() {
		return gccLossBaseBandwidth;
	}

	public int getGccProbeBandwidth() {
		return gccProbeBandwidth;
	}

	public int getMaxBandwidthEstimationLimit() {
		return maxBandwidthEstimationLimit;
	}

	public int getMaxNetworkJitter() {
		return maxNetworkJitter;
	}

	public int getNetworkJitter() {
		return networkJitter;
	}

	public int getOveruseCumulativeDuration() {
		return overuseCumulativeDuration;
	}

	public int getOveruseDetectedCount() {
		return overuseDetectedCount;
	}

	public int getOveruseSkipedCount() {
		return overuseSkipedCount;
	}

	public int getPaddingBitrate() {
		return paddingBitrate;
	}

	public int getProbeSendedClusterCount() {
		return probeSendedClusterCount;
	}

	public int getProbeSucceedClusterCount() {
		return probeSucceedClusterCount;
	}

	public int getRedBitrate() {
		return redBitrate;
	}

	public int getRetransmitBitrate() {
		return retransmitBitrate;
	}

	public int getTargetEncBitrate() {
		return targetEncBitrate;
	}

	public int getTransmitBitrate() {
		return transmitBitrate;
	}

	public long getUserID() {
		return userID;
	}

	//from Jni
	@CalledByNative
	@Keep
	public void setActualEncBitrate(int actualEncBitrate) {
		// Setters store their argument without validation, so negative or out-of-range figures
		// pass straight through to the getters and toString().
		this.actualEncBitrate = actualEncBitrate;
	}

	@CalledByNative
	@Keep
	public void setAudioRedBitrate(int audioRedBitrate) {
		this.audioRedBitrate = audioRedBitrate;
	}

	@CalledByNative
	@Keep
	public void setAudioRetransmitBitrate(int audioRetransmitBitrate) {
		this.audioRetransmitBitrate = audioRetransmitBitrate;
	}

	@CalledByNative
	@Keep
	public void setAudioSendPktCount(int audioSendPktCount) {
		this.audioSendPktCount = audioSendPktCount;
	}

	@CalledByNative
	@Keep
	public void setAudioTransmitBitrate(int audioTransmitBitrate) {
		this.audioTransmitBitrate = audioTransmitBitrate;
	}

	@CalledByNative
	@Keep
	public void setAvailableSendBandwidth(int availableSendBandwidth) {
		this.availableSendBandwidth = availableSendBandwidth;
	}

	@CalledByNative
	@Keep
	public void setBucketDelay(long bucketDelay) {
		// Takes a long, unlike the int setters, matching the field's type.
		this.bucketDelay = bucketDelay;
	}

	@CalledByNative
	@Keep
	public void setFecBitrate(int fecBitrate) {
		this.fecBitrate = fecBitrate;
	}

	@CalledByNative
	@Keep
	public void setGccDelayBaseBandwidth(int gccDelayBaseBandwidth) {
		this.gccDelayBaseBandwidth = gccDelayBaseBandwidth;
	}

	@CalledByNative
	@Keep
	public void setGccLossBaseBandwidth(int gccLossBaseBandwidth) {
		this.gccLossBaseBandwidth = gccLossBaseBandwidth;
	}

	@CalledByNative
	@Keep
	public void setGccProbeBandwidth(int gccProbeBandwidth) {
		this.gccProbeBandwidth = gccProbeBandwidth;
	}

	@CalledByNative
	@Keep
	public void setMaxBandwidthEstimationLimit(int maxBandwidthEstimationLimit) {
		this.maxBandwidthEstimationLimit = maxBandwidthEstimationLimit;
	}

	@CalledByNative
	@Keep
	public void setMaxNetworkJitter(int maxNetworkJitter) {
		this.maxNetworkJitter = maxNetworkJitter;
	}

	@CalledByNative
	@Keep
	public void setNetworkJitter(int networkJitter) {
		this.networkJitter = networkJitter;
	}

	@CalledByNative
	@Keep
	public void setOveruseCumulativeDuration(int overuseCumulativeDuration) {
		this.overuseCumulativeDuration = overuseCumulativeDuration;
	}

	@CalledByNative
	@Keep
	public void setOveruseDetectedCount(int overuseDetectedCount) {
		this.overuseDetectedCount = overuseDetectedCount;
	}

	@CalledByNative
	@Keep
	public void setOveruseSkipedCount(int overuseSkipedCount) {
		this.overuseSkipedCount = overuseSkipedCount;
	}

	@CalledByNative
	@Keep
	public void setPaddingBitrate(int paddingBitrate) {
		this.paddingBitrate = paddingBitrate;
	}

	@CalledByNative
	@Keep
	public void setProbeSendedClusterCount(int probeSendedClusterCount) {
		this.probeSendedClusterCount = probeSendedClusterCount;
	}

	@CalledByNative
	@Keep
	public void setProbeSucceedClusterCount(int probeSucceedClusterCount) {
		this.probeSucceedClusterCount = probeSucceedClusterCount;
	}

	@CalledByNative
	@Keep
	public void setRedBitrate(int redBitrate) {
		this.redBitrate = redBitrate;
	}

	@CalledByNative
	@Keep
	public void setRetransmitBitrate(int retransmitBitrate) {
		this.retransmitBitrate = retransmitBitrate;
	}

	@CalledByNative
	@Keep
	public void setTargetEncBitrate(int targetEncBitrate) {
		this.targetEncBitrate = targetEncBitrate;
	}

	@CalledByNative
	@Keep
	public void setTransmitBitrate(int transmitBitrate) {
		this.transmitBitrate = transmitBitrate;
	}

	@CalledByNative
	@Keep
	public void setUserID(long userID) {
		this.userID = userID;
	}

	@Override
	public String toString() {
		// Prints every field in declaration order in one line; keep it in step with reset() when
		// fields change.
		return "RTCEngineSendBweStats{" +
				"userID=" + userID +
				", availableSendBandwidth=" + availableSendBandwidth +
				", targetEncBitrate=" + targetEncBitrate +
				", actualEncBitrate=" + actualEncBitrate +
				", transmitBitrate=" + transmitBitrate +
				", retransmitBitrate=" + retransmitBitrate +
				", fecBitrate=" + fecBitrate +
				", bucketDelay=" + bucketDelay +
				", gccDelayBaseBandwidth=" + gccDelayBaseBandwidth +
				", gccLossBaseBandwidth=" + gccLossBaseBandwidth +
				", paddingBitrate=" + paddingBitrate +
				", redBitrate=" + redBitrate +
				", overuseDetectedCount=" + overuseDetectedCount +
				", overuseCumulativeDuration=" + overuseCumulativeDuration +
				", overuseSkipedCount=" + overuseSkipedCount +
				", gccProbeBandwidth=" + gccProbeBandwidth +
				", probeSendedClusterCount=" + probeSendedClusterCount +
				", probeSucceedClusterCount=" + probeSucceedClusterCount +
				", maxBandwidthEstimationLimit=" + maxBandwidthEstimationLimit +
				", networkJitter=" + networkJitter +
				", maxNetworkJitter=" + maxNetworkJitter +
				", audioTransmitBitrate=" + audioTransmitBitrate +
				", audioRetransmitBitrate=" + audioRetransmitBitrate +
				", audioRedBitrate=" + audioRedBitrate +
				", audioSendPktCount=" + audioSendPktCount +
				'}';
	}
}
