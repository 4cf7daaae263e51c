/*
 * Wraps a load outcome as a Resource while carrying a second payload of type P, read through
 * getData2, next to the result. Its overrides answer from private copies of status, result, error,
 * code and message, though status, result and error are also passed to Resource. FACTORY builds
 * SUCCESS, ERROR and LOADING instances.
 */
package com.netease.cloudmusic.common.list.change

open class StatusResult<P, R> : Resource<R?> {
    private val status2: LoadState
    private var data2: P
    private val result: R?
    private val error2: Throwable?
    private var code2: Int
    private var message2: String?

    constructor(status: LoadState, data: P, result: R? = null, error: Throwable? = null, code: Int = 0, message: String? = null) : super(status, result, error) {
        this.status2 = status
        this.data2 = data
        this.result = result
        this.error2 = error
        this.code2 = code
        this.message2 = message
    }

    override val data: R?
        get() = result

    override val error: Throwable?
        get() = error2

    override val status: LoadState
        get() = status2

    /**
     * Code and message stay writable after construction; the other fields are fixed.
     */
    override var code: Int
        get() = code2
        set(code) {
            code2 = code
        }

    override var message: String?
        get() = message2
        set(message) {
            message2 = message
        }

    fun getData2(): P = data2

    /**
     * loading sets no result, and success sets no error, code or message, so those fields keep
     * their null or 0 defaults.
     */
    companion object FACTORY {

        fun <P, R> success(data: P, result: R?): StatusResult<P, R> {
            return StatusResult(LoadState.SUCCESS, data, result)
        }

        fun <P, R> error(data: P, result: R? = null, error: Throwable? = null, code: Int = 0, message: String? = null): StatusResult<P, R> {
            return StatusResult(LoadState.ERROR, data, result, error, code, message)
        }

        fun <P, R> loading(data: P): StatusResult<P, R> {
            return StatusResult(LoadState.LOADING, data)
        }
    }
}
