/*
 * Builds dynamic proxies that implement both EventHandlerRegistry and a given handler interface.
 * Registry calls add or remove listeners in a list held by the invocation handler. Calls to the
 * handler interface are broadcast to every registered listener in registration order. Methods
 * declared elsewhere, such as Object's, run on the invocation handler itself.
 */
package com.pritetia.mobile.mobilecore.eventbus;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

final class EventProxyFactory {
    //use dynamic proxy
    @SuppressWarnings("unchecked")
    static <T> T createProxy(Class<T> handlerInterface) {
        // The proxy implements both interfaces, so callers can cast it to EventHandlerRegistry, as
        // EventHandlerList does.
        return (T) Proxy.newProxyInstance(
                        Thread.currentThread().getContextClassLoader(),
                        new Class[]{EventHandlerRegistry.class, handlerInterface},
                        new EventInvocationHandler<>(handlerInterface)
        );
    }

    private static class EventInvocationHandler<T> implements InvocationHandler {
        private static final String TAG = "b$a";
        private final Class<T> eventInterface;
        /**
         * A linked list guarded by its own monitor; insertion order is the delivery order.
         */
        private final List<T> listeners;

        private EventInvocationHandler(Class<T> eventInterface){
            this.eventInterface = eventInterface;
            this.listeners = new LinkedList<T>();
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String methodName = method.getName();
            if (method.getDeclaringClass().equals(EventHandlerRegistry.class)) {
                if(args.length != 1){
                    Log.e(TAG, "Unsupported arguments count [" + args.length + "] for " + EventHandlerRegistry.class.getCanonicalName() + " class method " + methodName);
                    return null;
                }
                Object listener = args[0];
                if(listener == null){
                    // A null listener throws IllegalArgumentException, for both registering and
                    // unregistering.
                    throw new IllegalArgumentException("Can't support null for listeners");
                }
                switch (methodName) {
                    case "registerEventHandler":
                        synchronized (listeners) {
                            // A duplicate registration is only logged, so each listener gets an
                            // event once.
                            if(!listeners.contains(listener)){
                                listeners.add((T)listener);
                            } else {
                                Log.w(TAG, "Listener: " + listener + " already registered");
                            }
                        }
                        break;
                    case "unregisterEventHandler":
                        synchronized (listeners) {
                            if(!listeners.remove(listener)){
                                Log.w(TAG, "Listener: " + listener + " doesn't registered");
                            }
                        }
                        break;
                    default:
                        Log.e(TAG, "Unknown method called for " + EventHandlerRegistry.class.getCanonicalName(), new Throwable());
                }
            } else if (method.getDeclaringClass().equals(eventInterface)) {
                List<T> threadSafeCopy;
                synchronized (listeners) {
                    // Delivery iterates over a snapshot, so listeners can register or unregister
                    // during delivery without holding the list's lock.
                    threadSafeCopy = new ArrayList<>(listeners);
                }
                // Delivery is serialized, so events fired from two threads reach listeners one
                // after the other. An exception from a listener surfaces as
                // InvocationTargetException, and the remaining listeners are skipped.
                synchronized (this) {
                    for (T listener : threadSafeCopy) {
                        method.invoke(listener, args);
                    }
                }
            } else {
                // For example, calling hashCode on the proxy returns the invocation handler's hash
                // code.
                return method.invoke(this, args);
            }
            return null;
        }
    }
}
