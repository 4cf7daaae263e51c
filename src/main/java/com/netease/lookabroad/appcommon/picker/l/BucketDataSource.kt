/*
 * Reads every non-empty image from the device's external MediaStore, newest taken first, and
 * groups the rows into picker buckets keyed by bucket id. load runs the query inside launchLoad,
 * simpleLiveData and queryData, and turns the outcome into an ApiResult. parseBuckets walks the
 * cursor twice, first counting rows per bucket and then building one Bucket per id. buildAllBucket
 * then rewinds the same cursor to build the aggregate entry that load puts at index 0. Both
 * helpers must run before the finally block closes the cursor.
 */
package com.netease.lookabroad.appcommon.picker.l

import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import androidx.collection.ArrayMap
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.cloudmusic.log.Logger2
import com.netease.cloudmusic.network.exception.CMNetworkIOException
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.lookabroad.appcommon.image.MediaUtils
import com.netease.lookabroad.appcommon.picker.meta.Bucket
import kotlinx.coroutines.CoroutineScope

internal open class BucketDataSource(scope: CoroutineScope) : BaseDataSource(scope) {
    private val tag = "BucketQDataSource"

    companion object {
        /**
         * The columns serve the cover URI: _ID and MIME_TYPE build a content URI, and DATA builds
         * a file URI.
         */
        @RequiresApi(Build.VERSION_CODES.Q)
        private val BUCKET_PROJECTION: Array<String> = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.MIME_TYPE
        )
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    override fun load(request: String) {
        launchLoad {
            simpleLiveData(request) {
                queryData(request) {
                    var cursor: Cursor? = null
                    try {
                        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        // SIZE>0 drops zero-byte rows. Sorting by DATE_TAKEN desc makes the first
                        // row of each bucket its newest image, which then becomes that bucket's
                        // cover. A null cursor gives an empty bucket list and an aggregate with
                        // count 0 and no URI.
                        cursor = AppContext.getContext().contentResolver.query(
                            uri,
                            BUCKET_PROJECTION,
                            "(${MediaStore.Files.FileColumns.SIZE}>0)",
                            null,
                            MediaStore.Images.ImageColumns.DATE_TAKEN + " desc"
                        )

                        // parseBuckets leaves the cursor past its last row, so buildAllBucket has
                        // to move it back to the first row.
                        val buckets = parseBuckets(cursor)
                        // The aggregate bucket over all images goes first
                        buckets.add(0, buildAllBucket(buckets, cursor))
                        ApiResult.success(buckets)
                    } catch (e: Exception) {
                        // Any failure, from the query or from parsing, becomes an error result,
                        // and the finally block still closes the cursor.
                        ApiResult.error(CMNetworkIOException(e))
                    } finally {
                        cursor?.close()
                    }
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun parseBuckets(cursor: Cursor?): ArrayList<Bucket> {
        // countArray maps a bucket id to its row count. pairList keeps insertion order, so buckets
        // appear in the order their newest images appear.
        val countArray = ArrayMap<Int, Int>()
        val pairList = LinkedHashMap<Int, Bucket>()
        if (null == cursor) {
            return ArrayList()
        }

        // First pass counts the images of each bucket, second pass builds one entry per bucket
        while (cursor.moveToNext()) {
            val bucketId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID))
            val count = countArray[bucketId]
            countArray[bucketId] = (count ?: 0) + 1
        }
        // moveToFirst rewinds after the counting pass; on an empty cursor it returns false, so no
        // bucket is built.
        if (cursor.moveToFirst()) {
            do {
                val bucketId = cursor.getInt(cursor.getColumnIndex(
                    MediaStore.Images.Media.BUCKET_ID))
                // Only the first, newest row of each bucket creates an entry; later rows with the
                // same id are skipped.
                if (!pairList.containsKey(bucketId) && !pairList.containsKey(bucketId)) {
                    val id = cursor.getLong(cursor.getColumnIndex(
                        MediaStore.Images.Media._ID))
                    val bucketName = cursor.getString(cursor.getColumnIndex(
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME)).orEmpty()
                    val uri = getUri(cursor)
                    // The count comes from the first pass, so three rows with bucket id 5 give
                    // that bucket a count of 3.
                    val count = countArray[bucketId] ?: 0
                    val bucket = Bucket(bucketId.toString()).apply {
                        name = bucketName
                        this.count = count
                        this.uri = uri.toString()
                    }

                    pairList[bucketId] = bucket
                    Logger2.logDebug(tag,"id $id bucket $bucket")
                }
            } while (cursor.moveToNext())
        }

        // The values are copied into an ArrayList so that load can insert the aggregate at the
        // front.
        return ArrayList<Bucket>(pairList.values)
    }

    /**
     * The aggregate has an empty id, and its count is the sum of the bucket counts: buckets of 3
     * and 4 give 7, which equals the row count because each row is counted in exactly one bucket.
     * Its cover is the cursor's first row, the newest image overall.
     */
    private fun buildAllBucket(list: List<Bucket>, cursor: Cursor?): Bucket {
        val all = Bucket("")
        list.fold(0) { acc, bucket ->
            acc + bucket.count
        }.let {
            all.count = it
        }

        cursor?.let {
            if (cursor.moveToFirst()) {
                all.uri = getUri(cursor).toString()
            }
        }

        return all
    }

    private fun getAndroidQUri(cursor: Cursor): Uri {
        val id = cursor.getLong(
            cursor.getColumnIndex(MediaStore.Images.Media._ID)
        )
        val mimeType = cursor.getString(
            cursor.getColumnIndex(
                MediaStore.Images.Media.MIME_TYPE
            )
        )
        // MediaUtils builds a content URI from the row's id and MIME type.
        return MediaUtils.buildContentUri(id, mimeType)
    }

    private fun getUri(cursor: Cursor): Uri {
        // MediaUtils.isScopedStorageEnabled decides between a content URI and a path-based file
        // URI.
        return if (MediaUtils.isScopedStorageEnabled()) getAndroidQUri(cursor) else getFileUri(
            cursor
        )
    }

    private fun getFileUri(cursor: Cursor): Uri {
        return Uri.parse("file://" + cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)))
    }
}
