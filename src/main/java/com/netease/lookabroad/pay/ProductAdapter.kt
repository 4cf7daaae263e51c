/*
 * Shows ProductItem cells, built as LevelVH from ProductItemBinding, and updates them in place
 * when a new list arrives. updateData diffs the held list against the new one before replacing it.
 * It then dispatches the computed changes, so only affected cells rebind. A null list clears
 * everything with a full refresh.
 */
package com.netease.lookabroad.pay

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.netease.lookabroad.payimpl.databinding.ProductItemBinding

class ProductAdapter(
    private val storeOwner: ViewModelStoreOwner
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val products = arrayListOf<ProductItem>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns LevelVH.
        bindProduct(holder as LevelVH, position)
    }

    private fun bindProduct(holder: LevelVH, position: Int) {
        holder.bind(products[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LevelVH {
        val binding = ProductItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LevelVH(binding, storeOwner)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(newData: List<ProductItem>?) {
        if (newData != null) {
            // The diff must be computed while products still holds the old items, because the
            // callback reads both lists; clearing first would report every old item as gone.
            val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int {
                    return products.size
                }

                override fun getNewListSize(): Int {
                    return newData.size
                }

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    // Row identity is plain equality of ProductItem; for rows judged the same,
                    // checkContentEquals then decides whether the cell needs rebinding.
                    return products[oldItemPosition] == newData[newItemPosition]
                }

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    return products[oldItemPosition].checkContentEquals(newData[newItemPosition])
                }

            })
            products.clear()
            products.addAll(newData)
            // Dispatch comes after the swap, so cells rebound by these notifications read the new
            // items.
            result.dispatchUpdatesTo(this@ProductAdapter)
        } else {
            products.clear()
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return products.size
    }
}
