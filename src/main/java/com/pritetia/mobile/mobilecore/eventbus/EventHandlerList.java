package com.pritetia.mobile.mobilecore.eventbus;

/**
 * Implementation of event bus using java dynamic proxy
 * @param <IHandlerInterface> -event handler interface
 */
public final class EventHandlerList<IHandlerInterface> implements EventHandlerRegistry<IHandlerInterface> {
    /**
     * This single proxy implements both EventHandlerRegistry and the handler interface. The
     * registry casts below depend on that.
     */
    private final IHandlerInterface m_listeners;

    /**
     * Constructor
     * @param handlerInterface - type of event interface
     */
    public EventHandlerList(Class<IHandlerInterface> handlerInterface){
        m_listeners = EventProxyFactory.createProxy(handlerInterface);
    }

    /**
     * Method which register event handler in form of interface
     * @param listener - listener to be registered
     */
    @Override
    public final void registerEventHandler(IHandlerInterface listener) {
        ((EventHandlerRegistry)m_listeners).registerEventHandler(listener);
    }

    /**
     * Method which unregister event handler in form of interface
     * @param listener - listener to be unregister
     */
    @Override
    public final void unregisterEventHandler(IHandlerInterface listener) {
        ((EventHandlerRegistry)m_listeners).unregisterEventHandler(listener);
    }

    /**
     * Method which provide proxy to fire the specific event
     * @return event executor
     */
    public final IHandlerInterface fire(){
        // Returns the same proxy every time. Calling an event method on it calls that method on
        // every registered listener, in registration order.
        return m_listeners;
    }
}
