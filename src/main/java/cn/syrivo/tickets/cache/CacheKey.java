package cn.syrivo.tickets.cache;

/**
 * <p>
 * 描述：缓存默认文件名
 */
public class CacheKey {
    /** 用户信息 */
    public static final String USER = "txpc_user";

}
