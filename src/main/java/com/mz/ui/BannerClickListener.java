/*
 * Opens ArticleListActivity for a tapped banner page: the page position indexes the owner's
 * imageItems, and that item's boardTitle and dataId go into the intent as "title" and "boardId",
 * the same extras that list-row clicks send.
 */
package com.mz.ui;

import android.content.Intent;

import com.mz.beans.ImageCommunityListItemInfo;
import com.mz.ui.activity.ArticleListActivity;
import com.mz.widget.RollViewPager;

class BannerClickListener implements RollViewPager.OnPageClickListener {
    final CommunityListPage owner;

    BannerClickListener(CommunityListPage owner) {
        this.owner = owner;
    }

    @Override
    public void onPageClick(int position) {
        ImageCommunityListItemInfo itemInfo = owner.imageItems.get(position);
        if (itemInfo != null) {
            Intent intent = new Intent(owner.getContext(), ArticleListActivity.class);
            intent.putExtra("title", itemInfo.boardTitle);
            intent.putExtra("boardId", itemInfo.dataId);
            owner.getContext().startActivity(intent);
        }
    }
}
