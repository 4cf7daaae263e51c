/*
 * Feeds a list of PendantConfig into a RecyclerView. Each item becomes a WebView holder or an
 * image holder, depending on the config's isStatic flag. Diffing relies on PendantConfig.equals. A
 * bind that carries a payload is handled specially: the shared refresh payload makes web holders
 * rebuild their WebView instead of rebinding. The host fragment and lifecycle owner passed in are
 * handed to every web holder's hybrid page.
 */
package com.netease.cloudmusic.live.demo.activity.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.live.demo.activity.vm.PendantConfig
import com.netease.cloudmusic.live.demo.databinding.DraweeViewBinding
import com.netease.cloudmusic.live.demo.webpage.LiveHybridPage
import com.netease.cloudmusic.live.hybrid.webview.WebViewWrapper

class PendantAdapter(private val host: Fragment, private val owner: LifecycleOwner) : ListAdapter<PendantConfig, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<PendantConfig>() {
    /**
     * Item identity and content both use PendantConfig.equals, which compares id, bizType and the
     * fields derived from configContent, but not realShowUrl.
     */
    override fun areItemsTheSame(oldItem: PendantConfig, newItem: PendantConfig): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: PendantConfig, newItem: PendantConfig): Boolean {
        return oldItem == newItem
    }

    override fun getChangePayload(oldItem: PendantConfig, newItem: PendantConfig): Any? {
        return Any()
    }
}) {

    // The stable id is the config id from the current list.
    override fun getItemId(position: Int): Long {
        return currentList[position].id
    }

    /**
     * 有payload时不重新绑定，刷新payload只重置web挂件的webView
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // If the payload list is not empty, the loop returns after its first payload and no full
        // bind happens. Only REFRESH_PAYLOAD on a web holder has an effect; any other payload
        // leaves the row as it is.
        val iterator = payloads.iterator()
        while (iterator.hasNext()) {
            val payload = iterator.next()
            if (payload == REFRESH_PAYLOAD) {
                if (holder is WebPendantViewHolder) {
                    holder.resetWebView()
                }
            }
            return
        }
        // An empty payload list falls through to the normal full bind.
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun getItemViewType(position: Int): Int {
        val item: PendantConfig? = getItem(position)
        // Type 2 means an image holder and type 1 a web holder. A config with no urlType key
        // counts as static, so it gets type 2.
        return if (item?.isStatic == true) 2 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PendantViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val holder = if (viewType == 1) {
            // Each web row gets its own hybrid page and WebViewWrapper, tied to the adapter's host
            // fragment and lifecycle owner.
            val page = LiveHybridPage(host, owner)
            val webViewWrapper = WebViewWrapper(page)
            val view = webViewWrapper.createView(inflater, parent)
            WebPendantViewHolder(view, webViewWrapper)
        } else {
            val binding = DraweeViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ImagePendantViewHolder(binding)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates PendantViewHolder subclasses.
        bindPendant(holder as PendantViewHolder, position)
        ClickTracker.onBind(holder, position)
    }

    companion object {
        /**
         * This is a private sentinel compared by identity in the payload loop. Callers obtain it
         * through getRefreshPayload to use as a payload.
         */
        private val REFRESH_PAYLOAD = Any()
        fun getRefreshPayload(): Any {
            return REFRESH_PAYLOAD
        }
    }

    fun bindPendant(holder: PendantViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
