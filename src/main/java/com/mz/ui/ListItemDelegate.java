package com.mz.ui;

import android.view.View;

import com.mz.beans.BaseListInfo;

/**
 * Contract for a list row that binds a BaseListInfo at a top offset.
 */
public interface ListItemDelegate {
    public void reload();
    public void setClickListener(View.OnClickListener listener);
    public void bindItem(BaseListInfo baseListInfo, int top);
    public BaseListInfo getInfo();
    public boolean hasData();
    public void doClick(View v);
}
