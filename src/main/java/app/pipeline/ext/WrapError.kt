/*
 * Rebuilds an error StatusResult with the same fields but the new data type parameter R.
 */
package app.pipeline.ext

import com.netease.cloudmusic.common.list.change.StatusResult

/**
 * 把当前结果的各字段带入 [StatusResult.error]，生成数据类型为 [R] 的结果
 */
fun <P, R> StatusResult<P, *>.wrapError(): StatusResult<P, R> {
    return StatusResult.error(this.getData2(), this.data as? R, this.error, this.code, this.message)
}
