// Stand-in for com.bigkoo.convenientbanner.listener.OnItemClickListener (bigkoo's ConvenientBanner
// 2.0.x, not served by any registry): told the data position of the banner page tapped.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
