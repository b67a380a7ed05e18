package cn.syrivo.tickets.cache;

import java.io.Serializable;

/**
 * <p>
 * 描述：缓存用户信息
 */
public class CacheUser implements Serializable {
}
