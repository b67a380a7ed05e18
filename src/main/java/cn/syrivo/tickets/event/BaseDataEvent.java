package cn.syrivo.tickets.event;

import java.util.List;

/**
 * 基本数据事件封装
 * <p>
 * 一次请求返回的数据（可能分页）会封装到一个 DataEvent 对象中，hasMore 表示是否还有更多数据。
 *
 */
public abstract class BaseDataEvent<T> {
  /**
   * One page of results; hasMore tells the receiver whether another page can be requested.
   */
  public List<T> mList;
  public boolean hasMore;
}
