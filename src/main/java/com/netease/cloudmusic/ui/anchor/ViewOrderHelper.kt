/*
 * Inserts a child into a ViewGroup, then reorders children so that each anchored child sits after
 * its after view and ahead of its before view. computeInsertIndex gives the target index for one
 * child, or -1 when the child has no anchors or already fits. insertViewInOrder uses that index
 * for the new view when no index is given. It then keeps moving the first misplaced child until a
 * full pass over the children moves none.
 */
package com.netease.cloudmusic.ui.anchor

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import kotlin.math.min

class ViewOrderHelper {

    companion object {
        /**
         * 根据[AnchorInfo]计算锚点一类工具来插入View的顺序
         */
        private fun computeInsertIndex(group: ViewGroup, view: View): Int {
            val anchor = view.getAnchorInfo() ?: return -1
            if (anchor.isEmpty()) {
                return -1
            }
            val originIndex = group.indexOfChild(view)
            var minIndex = -1
            if (anchor.before != 0) {
                // findViewById searches the whole subtree, so an anchor that is not a direct child
                // gives index -1 and is ignored.
                val beforeIndex = group.findViewById<View>(anchor.before)?.let {
                    group.indexOfChild(it)
                } ?: -1
                if (beforeIndex >= 0) {
                    minIndex = beforeIndex
                }
            }
            var maxIndex = -1
            if (anchor.after != 0) {
                val afterIndex = group.findViewById<View>(anchor.after)?.let {
                    group.indexOfChild(it)
                } ?: -1
                if (afterIndex >= 0) {
                    maxIndex = afterIndex + 1
                }
            }

            // 当前就处于正确的顺序上, 保留原位
            if (originIndex >= 0 && (minIndex < 0 || originIndex <= minIndex)
                && (maxIndex < 0 || originIndex >= maxIndex)
            ) {
                return -1
            }

            return when {
                // Whenever an after anchor resolved, its index wins over the before one.
                maxIndex >= 0 -> maxIndex
                minIndex >= 0 -> minIndex
                else -> -1
            }
        }

        /**
         * 按照属性或者指定的排序规则来插入一个View
         */
        fun insertViewInOrder(parent: ViewGroup, view: View?, index: Int, params: LayoutParams?) {
            if (view == null) {
                return
            }
            if (index >= 0) {
                parent.addView(view, index, params)
            } else {
                parent.addView(
                    view,
                    computeInsertIndex(parent, view),
                    params
                )
            }
            while (true) {
                var adjusted = false
                val count = parent.childCount
                for (i in 0 until count) {
                    val child = parent.getChildAt(i)
                    val childIndex = computeInsertIndex(parent, child)
                    if (childIndex >= 0 && childIndex != i) {
                        parent.removeView(child)
                        // After the removal only count - 1 children remain, so the index is
                        // clamped. Example: [V, A, C] with V anchored after C gives 3; V is
                        // removed and added at min(3, 2) = 2, giving [A, C, V].
                        parent.addView(child, min(childIndex, count - 1))
                        adjusted = true
                        break
                    }
                }
                if (!adjusted) {
                    break
                }
            }
        }

    }

}
