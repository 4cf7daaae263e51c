/*
 * Runs login steps as a linked chain of stages, where each stage's output becomes the next stage's
 * input. chain links stages by tail, and process starts a stage. When a stage's execute reports a
 * result, the result is recorded in a shared LoginTaskHolder and forwarded to the next stage. The
 * last stage completes the caller's callback with onSuccess.
 */
package pipeline.process

import com.netease.live.login.abroad.interfaces.ErrorAwareCallback
import com.netease.live.login.abroad.interfaces.LoginCallback
import com.netease.live.login.abroad.interfaces.LoginTaskHolder
import com.netease.live.login.abroad.interfaces.Pipeline

import kotlinx.coroutines.CoroutineScope

abstract class BaseLoginFlow<IN : Any, OUT : Any>(private val scope: CoroutineScope): Pipeline<IN, OUT> {

    private var next: Pipeline<*, *>? = null
    private var previous: Pipeline<*, *>? = null

    /**
     * head and tail start at this stage, and chain only moves tail forward on the instance it is
     * called on.
     */
    private var head: Pipeline<*, *> = this
    private var tail: Pipeline<*, *> = this
    private var payload: Any? = null
    private var extras: LoginTaskHolder<*,*>? = null

    open fun onStart(loginData: IN) = Unit
    open fun onResult(loginData: IN, result: OUT) = Unit

    /**
     * Wraps the caller's callback so that subclasses report only a LoginCallback result from
     * execute. Forwarding to the next stage happens in the wrapper.
     */
    private fun runStage(loginData: IN, callback: ErrorAwareCallback<OUT>) {
        val styleCallback = object : LoginCallback<OUT> {

            // records the result, then hands it to the next stage or finishes the chain
            override fun onResult(result: OUT) {
                this@BaseLoginFlow.onResult(loginData, result)
                // Results are keyed by stage class, so two stages of the same class overwrite each
                // other's entry.
                extras?.results?.put(this@BaseLoginFlow.javaClass, result)
                (next as? Pipeline<Any?, Any?>).also {
                    if (it != null) {
                        (it as? BaseLoginFlow<*, *>)?.extras = extras
                        try {
                            it.process(result, callback as ErrorAwareCallback<Any?>)
                        } catch (throwable: Throwable) {
                            // An exception thrown while starting the next stage goes to the shared
                            // callback's onError.
                            callback.onError(throwable)
                        }
                    } else {
                        callback.onSuccess(result)
                    }
                }
            }

        }
        // onStart always runs before execute, for the same input.
        onStart(loginData)
        execute(loginData, styleCallback)
    }

    abstract fun execute(loginData: IN, callback: LoginCallback<OUT>)

    private val name = javaClass.name

    /**
     * Links next after the current tail and then makes it the new tail. The returned value is this
     * first stage, so process on the result starts from the beginning of the chain. For example,
     * a.chain(b).chain(c) sets a.next to b and b.next to c.
     */
    override fun <NEW_OUT> chain(next: Pipeline<OUT, NEW_OUT>): Pipeline<IN, NEW_OUT> {
        next.setPrevious(tail)
        tail.setNext(next)

        tail = next
        return this as Pipeline<IN, NEW_OUT>
    }

    final override fun setNext(next: Pipeline<*, *>) {
        this.next = next
    }

    final override fun setPrevious(previous: Pipeline<*, *>) {
        this.previous = previous
    }

    override fun process(loginData: IN, callback: ErrorAwareCallback<OUT>) {
        // The holder is created only when none exists, which happens on the stage where processing
        // starts. Later stages receive it from the stage before them.
        if (extras == null) {
            extras = LoginTaskHolder<Any?, Any?>()
        }
        this?.run {
            this@BaseLoginFlow.runStage(loginData, callback)
        }
    }


    fun getNext(): Pipeline<*, *>? {
        return next
    }


    fun getExtras(): LoginTaskHolder<*,*>? {
        return extras
    }


    fun setPayload(payload: Any?) {
        this.payload = payload
    }
}
