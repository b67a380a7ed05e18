/*
 * Lazily creates a single manager around an ACache for the application object and reads or writes
 * the user entry under CacheKey.USER.
 */
package cn.syrivo.tickets.cache;

import cn.syrivo.tickets.AppApplication;

/**
 * 描述：缓存管理器
 */
public class TXPCCacheManager {

    private ACache mACache;

    private static TXPCCacheManager instance;

    private TXPCCacheManager() {
        mACache = ACache.get(AppApplication.getInstance());
    }

    public static TXPCCacheManager getInstance() {
        // Built on the first call; later calls reuse it.
        if (instance == null) {
            instance = new TXPCCacheManager();
        }
        return instance;
    }

    /**
     * 取回缓存用户信息
     */
    public void load() {
        mACache.getAsObject(CacheKey.USER);
    }

    /**
     * 保存用户信息到缓存
     */
    public void save(CacheUser user) {
        mACache.put(CacheKey.USER, user);
    }
}
