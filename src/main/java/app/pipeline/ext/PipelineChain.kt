/*
 * Typed helpers for composing Pipeline stages; nextTask casts chain's result to the combined
 * types.
 */
package app.pipeline.ext

import com.netease.live.login.abroad.interfaces.Pipeline

fun <IN, MID, RESULT : Any> Pipeline<IN, MID>.nextTask(next: Pipeline<MID, RESULT>): Pipeline<IN, RESULT> = chain(next) as Pipeline<IN, RESULT>
fun <IN, RESULT : Any> fromStart(start: Pipeline<IN, RESULT>): Pipeline<IN, RESULT> = start
