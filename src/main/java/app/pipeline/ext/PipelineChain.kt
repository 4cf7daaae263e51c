package app.pipeline.ext

import com.netease.live.login.abroad.interfaces.IPipeline

/**
 * Unchecked cast of then's result; the types line up only because next consumes MID.
 */
fun <IN, MID, RESULT : Any> IPipeline<IN, MID>.nextTask(next: IPipeline<MID, RESULT>): IPipeline<IN, RESULT> = then(next) as IPipeline<IN, RESULT>
fun <IN, RESULT : Any> fromStart(start: IPipeline<IN, RESULT>): IPipeline<IN, RESULT> = start
