/*
 * Receives data that the page sends in chunks through a "resolve" call. Each chunk is handed to a
 * trap that the bridge looks up by the chunk's id. Parsing runs on the calling thread, the write
 * runs on a one-thread executor wrapped as a coroutine dispatcher, and the outcome is handled in
 * the fragment's view lifecycle scope. A write result of 1 answers 200 and keeps the trap, 2
 * answers 200 and then removes it, and any other result sends an error and removes it.
 */
package com.netease.cloudmusic.core.jsbridge.transfer

import androidx.lifecycle.lifecycleScope
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.handler.AbstractHandler
import com.netease.cloudmusic.core.jsbridge.handler.EventHandlerBase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

class TransferHandler(dispatcher: JsBridgeDispatcher) : EventHandlerBase(dispatcher) {
    override fun registerHandlers() {
        handlerClasses["resolve"] = ResolveHandler::class.java
    }

    class ResolveHandler(dispatcher: JsBridgeDispatcher) : AbstractHandler(dispatcher) {
        /**
         * A single worker with an unbounded queue, so writes run one at a time in arrival order.
         * allowCoreThreadTimeOut below lets the thread exit after 30 idle seconds.
         */
        private val executor: ThreadPoolExecutor = ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>())
        /**
         * Built once per handler: a dispatcher that posts every block onto the executor, combined
         * with a coroutine name.
         */
        private val dispatcherContext = run {
            executor.allowCoreThreadTimeOut(true)
            object : CoroutineDispatcher() {
                override fun dispatch(context: CoroutineContext, block: Runnable) {
                    executor.execute(block)
                }
            } + CoroutineName("jsbridge_transfer")
        }

        override fun execute2(params: JSONObject?, callbackId: Long, callbackName: String?) {
            if (null == params) {
                bridge.sendErrorCode(400, callbackId, callbackName)
                return
            }
            try {
                // Example: "0-1023" splits into start 0 and end 1023. A null or blank range leaves
                // both values at 0.
                val range = if (params.isNull("range")) null else params.getString("range")?.takeIf { it.isNotBlank() }?.split("-")
                val start = range?.get(0)?.trim()?.toInt() ?: 0
                // A range without a dash makes get(1) throw IndexOutOfBoundsException, and a
                // non-numeric part throws NumberFormatException; both are caught below and answered
                // with 400.
                val end = range?.get(1)?.trim()?.toInt() ?: 0
                // identifier, data and EOT are required. If any one is missing, JSONException is
                // thrown and answered with 400.
                val dataChunk = Data.obtain(params.getString("identifier"), params.getString("data"), params.getBoolean("EOT"), start, end)
                val trapId = dataChunk.id
                // If no trap is found, the write below yields -1 and the call fails with 500.
                val trap = bridge.findTrap(trapId)
                // The coroutine is tied to the fragment's view lifecycle, so it is cancelled when
                // that view is destroyed.
                bridge.fragment.viewLifecycleOwner.lifecycleScope.launch {
                    val result = withContext(dispatcherContext) {
                        trap?.write(dataChunk) ?: -1
                    }
                    // trapId was read earlier because the chunk is recycled here.
                    Data.recycle(dataChunk)
                    val done = result == 2
                    // Example: a result of -2 sends 406, while -1 or 0 sends 500. In either case
                    // the trap is dropped.
                    if (result != 1 && !done) {
                        bridge.sendErrorCode(if (result == -2) 406 else 500, callbackId, callbackName)
                        bridge.removeTrap(trapId)
                    } else {
                        bridge.sendCodeCallback(200, callbackId, callbackName)
                        // trap is non-null here, because a null trap produced -1 and took the
                        // error branch.
                        trap!!.onChunkComplete(trapId, done)
                        // The trap stays registered between chunks and is removed only after the
                        // final one.
                        if (done) bridge.removeTrap(trapId)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                bridge.sendErrorCode(400, callbackId, callbackName)
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
                bridge.sendErrorCode(400, callbackId, callbackName)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                bridge.sendErrorCode(400, callbackId, callbackName)
            }
        }

        override fun release() {
            super.release()
            // Stops the executor from accepting new writes, while already queued writes still run.
            executor.shutdown()
        }
    }
}
