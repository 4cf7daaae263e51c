/*
 * Pages through MediaStore images, newest taken first and optionally limited to one bucket, and
 * returns them as MediaInfo items for the picker grid. getDefaultListing wraps an anonymous
 * PagedDataSource in a PagingHelper listing. initPageData sets the first window, loadData queries
 * that window, and adjustPageDataAfterRsp moves the offset forward for the next call. On Android R
 * and later, limit and offset travel as query-argument Bundle keys; earlier versions use a "limit"
 * URI parameter. Each row is marked against the query's selected images and crop flag, and the
 * first page gets a camera placeholder at its front.
 */
package com.netease.lookabroad.appcommon.picker.l

import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.framework2.meta.KtListWrapper
import com.netease.cloudmusic.common.framework2.meta.ListingMeta
import com.netease.cloudmusic.common.framework2.meta.PageData
import com.netease.cloudmusic.common.framework2.utils.PagingHelper
import com.netease.cloudmusic.common.list.change.LoadResult
import com.netease.cloudmusic.common.paging.source.BaseListingSource
import com.netease.cloudmusic.core.datasource.PageResult
import com.netease.cloudmusic.core.datasource.PagedDataSource
import com.netease.cloudmusic.network.exception.CMNetworkIOException
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.lookabroad.appcommon.image.MediaUtils
import com.netease.lookabroad.appcommon.picker.meta.MediaInfo
import com.netease.lookabroad.appcommon.picker.meta.MediaType
import com.netease.lookabroad.appcommon.picker.meta.updateSelection
import kotlinx.coroutines.CoroutineScope
import kotlin.math.max

internal class MediaDataSource(
    scope: CoroutineScope
) : BaseListingSource<MediaQuery, MediaInfo>(scope) {

    /**
     * The query may be null; then every image is listed and no selection or crop state is applied.
     */
    override fun getDefaultListing(query: MediaQuery?): ListingMeta<MediaInfo> {
        val source = object : PagedDataSource<MediaQuery?, MediaInfo>(query, scope) {

            // The first page asks for 20 images from offset 0.
            override fun initPageData(pageData: PageData) {
                pageData.size = 20
                pageData.from = 0
            }

            override fun adjustPageDataAfterRsp(
                pageData: PageData,
                loadResult: LoadResult<MediaInfo>?
            ) {
                // The next offset moves by the page size or the number of returned images (the
                // placeholder item is not counted), whichever is larger. For example, from 20 with
                // size 20 and 12 items gives 40.
                pageData.from = (pageData.from ?: 0) + max(
                    pageData.size ?: 0, loadResult?.data?.count { it.type != 1000 } ?: 0
                )
            }

            override suspend fun loadData(query: MediaQuery?, data: PageData): LoadResult<MediaInfo> {
                val list = ArrayList<MediaInfo>()
                var cursor: Cursor? = null
                val bucketId = query?.bucketId
                return try {
                    val pageSize = data.size
                    val cursorLoader = AppContext.getContext().contentResolver
                    // A null or empty bucket id means no filter; otherwise the bucket id is bound
                    // to the single placeholder.
                    val selection = if (bucketId.isNullOrEmpty()) null else "bucket_id=?"
                    val selectionArgs = if (bucketId.isNullOrEmpty()) null else arrayOf(bucketId)
                    val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA)
                    val from = data.from
                    // From Android R, these Bundle keys are the ContentResolver query arguments
                    // for limit, offset, selection, selection arguments and sort order.
                    cursor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        cursorLoader.query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection,
                            Bundle().apply {
                                putInt("android:query-arg-limit", data.size ?: 0)
                                putInt("android:query-arg-offset", data.from ?: 0) // 起始位置，从0开始
                                putString("android:query-arg-sql-selection", selection) // 筛选条件
                                putStringArray("android:query-arg-sql-selection-args", selectionArgs) // 筛选参数
                                putString("android:query-arg-sql-sort-order", "${MediaStore.Images.ImageColumns.DATE_TAKEN} desc") // 排序
                            },
                            null
                        )
                    } else {
                        // Before R, the window goes into the URI as "offset,size"; for example,
                        // offset 20 with size 20 gives "20,20".
                        cursorLoader.query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            .buildUpon()
                            .appendQueryParameter("limit", "$from,$pageSize")
                            .build(),
                            projection, selection, selectionArgs,
                            MediaStore.Images.ImageColumns.DATE_TAKEN + " desc"
                        )
                    }

                    val selectedSet = query?.selectedImage
                    // A null selected list is treated as empty.
                    val selectedCount = selectedSet?: emptyList()

                    // The selection counts as full once the selected count reaches total. For
                    // example, 9 selected with total 9 is full, and a total of 0 is full with
                    // nothing selected. A null query falls back to 1 against an empty list, so it
                    // is not full.
                    val selectionFull = selectedCount.size >= (query?.total?: 1)

                    while (cursor?.moveToNext() == true) {
                        // Under scoped storage, the item path is a content URI built with the
                        // generic "image/" type. Otherwise it is a file URI from the DATA column.
                        val path = if (MediaUtils.isScopedStorageEnabled()) {
                            val id = cursor.getLong(
                                cursor.getColumnIndex(
                                    MediaStore.Images.Media._ID))
                            MediaUtils.buildContentUri(id, "image/").toString()
                        } else {
                            "file://" + cursor.getString(cursor.getColumnIndex(
                                MediaStore.Images.Media.DATA)
                            )
                        }

                        MediaInfo(path).apply {
                            // Selection state and the crop flag are set only when a query exists;
                            // forCrop mirrors the query's checked value.
                            query?.let { q ->
                                updateSelection(selectedCount, selectionFull)
                                forCrop.set(q.checked)
                            }
                        }.also {
                            list.add(it)
                        }
                    }

                    // The first page starts with a placeholder item of type 1000
                    if (from == 0) {
                        MediaInfo("").apply {
                            type = MediaType.Camera
                        }.also {
                            // The placeholder is inserted after the rows are read, so the first
                            // page holds up to 21 items.
                            list.add(0, it)
                        }
                    }

                    ApiResult.success(KtListWrapper<MediaInfo>().apply {
                        itemList = list
                        // hasMore is true whenever the list holds any item, the placeholder
                        // included, so paging stops only after a page that returns no rows.
                        hasMore = list.size > 0
                    })
                } catch (e: Exception) {
                    // Any exception becomes an error result; the cursor is closed either way, and
                    // the result is wrapped in a PageResult.
                    ApiResult.error(CMNetworkIOException(e))
                } finally {
                    cursor?.close()
                }.let { PageResult(it) }
            }
        }

        return PagingHelper.createListing(source)
    }
}
