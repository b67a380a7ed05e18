// Stand-in for com.bigkoo.convenientbanner.holder.CBViewHolderCreator (bigkoo's ConvenientBanner
// 2.0.x, not served by any registry): makes one Holder per banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
