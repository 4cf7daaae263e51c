/*
 * Queries the device media store for images (type 0) or videos (type 1). getMediaBuckets lists
 * albums with their item count and newest cover path. countMedia counts the items in one bucket or
 * in all buckets, and getMediaPaths pages image paths newest first. Every query sits inside a
 * catch for SecurityException, so missing storage permission yields an empty or partial result,
 * and every cursor is closed in finally.
 */
package com.netease.cloudmusic.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreUtils {

    /**
     * Returns one MediaBucket per bucket id, in the order the ids are first met. Any mediaType
     * other than 0 or 1 leaves the cursor null and the list empty.
     */
    public static List<MediaBucket> getMediaBuckets(Context context,int mediaType){
        ContentResolver contentResolver =context.getContentResolver();
        List<MediaBucket> list = new ArrayList<>();
        Cursor cursor = null;
        // From Android 10 the provider rejects a grouping clause in the selection, so there the
        // rows are counted per bucket while reading.
        boolean grouped = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
        // Maps each bucket id to its entry so that, on the ungrouped path, repeated rows only
        // raise that bucket's count.
        Map<String, MediaBucket> seen = new HashMap<>();
        try {
            if(0==mediaType){
                // Before Android 10, the selection closes the parenthesis the provider puts around
                // it and opens a new one, giving "WHERE (1=1) group by (bucket_id)". This yields one
                // row per bucket with its item count in column 2.
                cursor = contentResolver.query(
                        Media.EXTERNAL_CONTENT_URI,
                        grouped ? new String[]{
                                Media.BUCKET_ID,
                                Media.BUCKET_DISPLAY_NAME,
                                "count(*) as count"
                        } : new String[]{Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME},
                        grouped ? "1=1) group by (bucket_id" : null,
                        null,
                        null);
            }else if(1==mediaType){
                cursor = contentResolver.query(
                        Video.Media.EXTERNAL_CONTENT_URI,
                        grouped ? new String[]{
                                Video.Media.BUCKET_ID,
                                Video.Media.BUCKET_DISPLAY_NAME,
                                "count(*) as count"
                        } : new String[]{Video.Media.BUCKET_ID, Video.Media.BUCKET_DISPLAY_NAME},
                        grouped ? "1=1) group by (bucket_id" : null,
                        null,
                        null);
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(0);
                    // Rows without a bucket id are skipped and counted nowhere.
                    if (id == null) {
                        continue;
                    }
                    // Ungrouped rows arrive one per item. Example: ids A, B, A give A a count of 2
                    // and B a count of 1, with each bucket built and its cover queried only on
                    // first sight.
                    if (!grouped) {
                        MediaBucket known = seen.get(id);
                        if (known != null) {
                            known.count++;
                            continue;
                        }
                    }
                    // Grouped rows carry the bucket total in column 2; an ungrouped first row
                    // starts the count at 1.
                    MediaBucket mediaBucket = new MediaBucket(id, cursor.getString(1),null,grouped ? cursor.getInt(2) : 1);
                    seen.put(id, mediaBucket);
                    //query cover
                    Cursor itemsCursor = null;
                    try {
                        if(0==mediaType){
                            // The limit parameter and the descending date sort aim at the single
                            // newest item; only the first row is read either way.
                            itemsCursor = contentResolver.query(
                                    Media.EXTERNAL_CONTENT_URI.buildUpon().appendQueryParameter("limit", "1").build(),
                                    new String[]{Media.DATA},"bucket_id=?",
                                    new String[]{mediaBucket.bucketId}, MediaStore.Images.Media.DATE_TAKEN
                                            + " desc");
                        }else if(1==mediaType){
                            itemsCursor = contentResolver.query(
                                    Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendQueryParameter("limit", "1").build(),
                                    new String[]{Video.Media.DATA},"bucket_id=?",
                                    new String[]{mediaBucket.bucketId}, Video.Media.DATE_TAKEN
                                            + " desc");
                        }
                        // A bucket with no readable row keeps a null coverPath.
                        if (itemsCursor != null && itemsCursor.moveToNext()) {
                            mediaBucket.coverPath = itemsCursor.getString(0);
                        }

                    } finally {
                        if (itemsCursor != null) {
                            itemsCursor.close();
                        }
                    }
                    list.add(mediaBucket);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns the item count for bucketId, or for the whole collection when bucketId is null. It
     * returns 0 for an unknown mediaType, an empty result or a SecurityException.
     */
    public static int countMedia(Context context,int mediaType,String bucketId){
        ContentResolver contentResolver = context.getContentResolver();
        int count = 0;
        if(0==mediaType || 1==mediaType){
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(
                        0==mediaType?MediaStore.Images.Media.EXTERNAL_CONTENT_URI:MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        new String[]{"count(*) AS count"},
                        bucketId==null?null:"bucket_id=?",
                        bucketId==null?null:new String[]{bucketId},
                        null);
                if (cursor != null && cursor.moveToNext()) {
                    count = cursor.getInt(0);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return count;
    }

    /**
     * Returns up to limit image paths after skipping offset rows, newest first, optionally
     * restricted to one bucket. Only mediaType 0 is queried, so any other type returns an empty
     * list.
     */
    public static List<MediaItem> getMediaPaths(Context context,int mediaType,String bucketId,int offset,int limit){
        List<MediaItem> list = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor itemsCursor = null;
        try {
            if(0==mediaType){
                // The limit value is written as offset,limit. Offset 40 and limit 20 give 40,20,
                // the SQL form for skipping 40 rows and taking the next 20.
                itemsCursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI.buildUpon().appendQueryParameter("limit",offset+","+limit).build(),
                        new String[]{Media.DATA},bucketId==null?null:"bucket_id=?", bucketId==null?null:new String[]{bucketId}, Media.DATE_TAKEN + " desc");
                if (itemsCursor != null) {
                    while (itemsCursor.moveToNext()) {
                        MediaItem item = new MediaItem(mediaType);
                        item.path = itemsCursor.getString(0);
                        list.add(item);
                    }
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (itemsCursor != null) {
                itemsCursor.close();
            }
        }
        return list;
    }

    /**
     * One album: its id, its display name, the file path of its newest item and its item count.
     */
    public static class MediaBucket {
        public String bucketId;
        public String bucketName;
        public String coverPath;
        public int count;

        public MediaBucket(String id, String mBucketName, String mCoverPath, int mCount) {
            bucketId = id;
            bucketName = mBucketName;
            coverPath = mCoverPath;
            count = mCount;
        }
    }

    public static class MediaItem {

        /**
         * Holds the mediaType passed to the constructor, not a media store row id.
         */
        public int id;
        public String path;

        public MediaItem(int type){
            id = type;
        }
    }
}
