/*
 * Holds one app-wide EventBus and a helper that binds an EventHandler to a container's lifecycle
 * through LifeCycleComponentManager.
 */
package cn.syrivo.tickets.event;

import in.srain.cube.app.lifecycle.LifeCycleComponentManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件中心
 * <p/>
 * 提供全局 EventBus 实例，并将 EventHandler 绑定到容器的生命周期
 *
 */
public class EventCenter {

  /**
   * Created once at class load; it is a separate bus from EventBus.getDefault(), so posts here
   * reach only subscribers registered on it.
   */
  private static final EventBus instance = new EventBus();

  private EventCenter() {
  }

  public static EventHandler bindContainerAndHandler(
          final Object container, EventHandler handler) {
    LifeCycleComponentManager.tryAddComponentToContainer(handler, container);
    return handler;
  }

  public static final EventBus getInstance() {
    return instance;
  }
}
