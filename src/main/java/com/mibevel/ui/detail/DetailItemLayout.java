package com.mibevel.ui.detail;

import com.mibevel.data.UPItem;

/**
 * A detail screen view that shows one item type.
 */
public interface DetailItemLayout {
    void bind(UPItem item, boolean disableVoting);
}
