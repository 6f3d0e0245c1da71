/*
 * Callback interface reporting a clicked item by its integer position.
 */
package com.mitaro.huibenbox.view.banner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
