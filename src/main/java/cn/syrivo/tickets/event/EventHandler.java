package cn.syrivo.tickets.event;

import in.srain.cube.app.lifecycle.LifeCycleComponent;

/**
 * Subscriber on the EventCenter bus whose registration follows the lifecycle of the container it
 * is bound to (EventCenter.bindContainerAndHandler): it is unregistered when the container is
 * destroyed.
 */
public class EventHandler implements LifeCycleComponent {

    /**
     * Guards both directions so repeated calls, or onDestroy after a manual unregister, reach
     * EventCenter only on a real change of state.
     */
    private boolean mRegistered = false;

    public EventHandler tryToRegisterIfNot() {
        if (!mRegistered) {
            EventCenter.getInstance().register(this);
            mRegistered = true;
        }
        return this;
    }

    public EventHandler tryToUnregister() {
        if (mRegistered) {
            EventCenter.getInstance().unregister(this);
            mRegistered = false;
        }
        return this;
    }

    @Override
    public void onBecomesPartiallyInvisible() {
    }

    @Override
    public void onBecomesVisible() {
    }

    @Override
    public void onBecomesTotallyInvisible() {
    }

    @Override
    public void onBecomesVisibleFromTotallyInvisible() {
    }

    /**
     * Only destruction of the container acts; visibility changes leave the registration as it is.
     */
    @Override
    public void onDestroy() {
        tryToUnregister();
    }
}
