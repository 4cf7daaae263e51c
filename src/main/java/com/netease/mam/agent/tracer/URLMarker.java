/*
 * Keeps one process-wide pair of LRU caches of TransactionState keyed by URL, each capped at 4096
 * entries. One cache holds states whose isError is true and the other holds the rest. A state that
 * leaves a cache through remove, or by being replaced under the same key, is passed to
 * TransactionCollector. States dropped by size eviction or by clear are not.
 */
package com.netease.mam.agent.tracer;

import android.util.LruCache;

import com.netease.mam.agent.collector.TransactionCollector;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.ByteString;

public class URLMarker {
  private LruCache<String, TransactionState> mCorrectCache;
  private LruCache<String, TransactionState> mErrorCache;
  private static final int MAX_SIZE = 4096;

  private URLMarker() {
    mCorrectCache = new URLLruCache<String, TransactionState>(MAX_SIZE);
    mErrorCache = new URLLruCache<String, TransactionState>(MAX_SIZE);
  }

  public static URLMarker getInstance() {
    return Holder.INSTANCE;
  }

  /**
   * Holder idiom: the instance is created on the first getInstance call, and class initialization
   * makes that thread-safe.
   */
  private static class Holder {
    private static final URLMarker INSTANCE = new URLMarker();
  }

  private static class URLLruCache<K, V> extends LruCache<K, V> {
    public URLLruCache(int maxSize) {
      super(maxSize);
    }

    @Override
    protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
      // LruCache passes evicted=false for remove and for a put that replaces a key. It passes true
      // for trimming, which includes evictAll.
      if (!evicted) {
        TransactionState state = (TransactionState) oldValue;
        TransactionCollector.getInstance().collect(state);
      }
    }
  }

  /**
   * Returns the lowercase hex MD5 of the UTF-8 bytes, or the input unchanged if the digest or the
   * encoding is unavailable.
   */
  public static String md5Hex(String src) {
    String output = null;
    try {
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      byte[] digest = md5.digest(src.getBytes("UTF-8"));
      output =  ByteString.of(digest).hex();
    } catch (NoSuchAlgorithmException|UnsupportedEncodingException e) {
      e.printStackTrace();
      output = src;
    }
    return output;
  }

  /**
   * A URL can be in both caches at once, one entry per error kind. A second put of the same kind
   * replaces the earlier state and sends it to the collector.
   */
  public void add(String url, TransactionState state) {
    if(state.isError()) {
      mErrorCache.put(url, state);
    } else {
      mCorrectCache.put(url, state);
    }
  }

  public void clear() {
    mCorrectCache.evictAll();
    mErrorCache.evictAll();
  }

  /**
   * get counts as an access, so checking also makes the entry the most recently used.
   */
  public boolean contains(String url,boolean error) {
    boolean ans;
    if (error) {
      ans = mErrorCache.get(url) != null;
    } else {
      ans = mCorrectCache.get(url) != null;
    }
    return ans;
  }

  /**
   * The removed state is returned, and entryRemoved also passes it to the collector.
   */
  public TransactionState remove(String url,boolean error) {
    if (error) {
      return mErrorCache.remove(url) ;
    } else {
      return mCorrectCache.remove(url) ;
    }
  }

  /**
   * In the merged copy, error entries overwrite correct entries that have the same URL.
   */
  public Map<String, TransactionState> snapshot() {
    Map<String, TransactionState> ans = mCorrectCache.snapshot();
    Map<String, TransactionState> tmp = mErrorCache.snapshot();
    ans.putAll(tmp);
    return new LinkedHashMap<String, TransactionState>(ans);
  }
}
