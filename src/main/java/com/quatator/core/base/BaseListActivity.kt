/*
 * Adds offset-based paging to an activity by turning each page result into refresh-layout and
 * adapter updates.
 */
package com.quatator.core.base

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.quatator.core.base.adapter.RecyclerAdapter
import com.quatator.core.constant.PAGESIZE

abstract class BaseListActivity<T : BasePresenter, F> : BaseActivity<T>() {
    /**
     * Offset of the next page; zero marks a refresh, so callers reset it to zero before reloading.
     */
    var start: Int = 0

    /**
     *
     * 列表刷新状态重置
     * */
    fun refreshListStatus(
        adapter: RecyclerAdapter<F>,
        list: List<F>?,
        refreshLayout: SmartRefreshLayout,
        success: Boolean
    ) {
        if (start == 0) {
            refreshLayout?.finishRefresh(success)
        } else {
            refreshLayout?.finishLoadMore(success)
        }
        // A failed or empty result disables loading more and, on the first page, clears the
        // adapter.
        if (success && list != null && list.isNotEmpty()) {
            if (start == 0) {
                adapter?.replaceAll(list)
            } else {
                adapter?.addAll(list)
            }
            // A short page marks the end; a full page of PAGESIZE items moves start from 0 to
            // PAGESIZE.
            if (list.size < PAGESIZE) {
                refreshLayout?.setEnableLoadMore(false)
            } else {
                refreshLayout?.setEnableLoadMore(true)
                start += PAGESIZE
            }
        } else {
            refreshLayout?.setEnableLoadMore(false)
            if (start == 0) {
                adapter?.clear()
            }
        }
    }

}
