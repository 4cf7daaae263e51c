package com.netease.cloudmusic.network.retrofit.datasource

import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.fragment.DataSource
import com.netease.cloudmusic.network.ResourceIds
import com.netease.cloudmusic.network.exception.CMNetworkIOException
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.cloudmusic.log.Logger2
import java.util.concurrent.CancellationException

/**
 * Base class for datasources flows, it defined two methods that convert a [ApiResult] into
 * a [DataSource].
 *
 * - [getRemoteDataSource] will accept a [block] that returns a [ApiResult] and a [converter] which converts
 * the data types into data of generic type [T], which returns a [DataSource].
 *
 * - [getRemoteDataSourceUnconverted] Or if you don't want to convert the data.
 * it has the same functionality as [getRemoteDataSource], but binds the data type to that returned by API ApiResult,
 * which returns a [DataSource].
 *
 */
open class BaseRemoteDataSource{
	/**
	 * The identity converter keeps the API data unchanged, so T is bound to the ApiResult data
	 * type.
	 */
	open suspend fun <T: Any> getRemoteDataSourceUnconverted(
		block: suspend () -> ApiResult<T>
	): DataSource<T> {
		Logger2.log("converter needless, start")
		return getRemoteDataSource(block){
			it
		}
	}

	/**
	 * If converter is omitted, the default is an unchecked cast, so T must match A.
	 */
	@Suppress("UNCHECKED_CAST")
	open suspend fun <T: Any, A: Any> getRemoteDataSource(
		block: suspend () -> ApiResult<A>,
		converter: suspend (A?) -> T? = { it as T? }
	): DataSource<T> {
		return try {
			val apiResult = block()
			if (apiResult.isSuccess) {
				Logger2.log("Success ApiResult: $apiResult")
				DataSource.success(converter(apiResult.data) , apiResult.message , apiResult.code)
			} else {
				Logger2.log("Fail ApiResult: $apiResult")
				// The converter also runs on failed results, so it must cope with whatever data a
				// failure carries.
				DataSource.error(message = apiResult.message ,data=converter(apiResult.data) , error = apiResult.exception).apply {
					this.code = apiResult.code
				}
			}
		} catch (e: CancellationException) {
			throw e
		} catch (e: Throwable) {
			// Other exceptions from block or converter land here and become an error with null data.
			Logger2.log("getOrElse ApiResult: $e")
			e.printStackTrace()
			DataSource.error(
				message = AppContext.getContext().getString(
					if (e is CMNetworkIOException) {
						ResourceIds.networkErrorTitleId
					} else {
						ResourceIds.networkErrorMessageId
					}
				),
				data = null,
				error = e
			)
		}
	}

	/**
	 * The forms the repositories call: same as [getRemoteDataSourceUnconverted] and
	 * [getRemoteDataSource].
	 */
	open suspend fun <T: Any> request(block: suspend () -> ApiResult<T>): DataSource<T> =
		getRemoteDataSourceUnconverted(block)

	open suspend fun <T: Any, A: Any> request(
		block: suspend () -> ApiResult<A>,
		converter: suspend (A?) -> T?
	): DataSource<T> = getRemoteDataSource(block, converter)
}
