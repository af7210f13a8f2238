/*
 * Builds, by reflection, the handler tables for a listener's class and binds them to a listener
 * object as producer and subscriber events keyed by EventType (tag plus event class).
 * createProducers and createSubscribers first look in two static per-class caches. On a miss they
 * run scanMethods, which checks every annotated method, fills both tables and caches both, so the
 * first lookup of either kind also caches the other. Cached entries hold only the Method and its
 * EventThread. A new event map bound to the given listener is built on every call.
 */
package com.hwangjr.rxbus.finder;

import com.hwangjr.rxbus.annotation.Produce;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.entity.EventType;
import com.hwangjr.rxbus.entity.ProducerEvent;
import com.hwangjr.rxbus.entity.SubscriberEvent;
import com.hwangjr.rxbus.thread.EventThread;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class AnnotationFinder {

    /**
     * Per-class cache of producer handlers. Each EventType maps to one method because scanMethods
     * throws on a second producer for the same key.
     */
    private static final ConcurrentMap<Class<?>, Map<EventType, HandlerMethod>> producerMethods =
            new ConcurrentHashMap<>();

    /**
     * Per-class cache of subscriber handlers. Several methods of one class may share an EventType,
     * so each key holds a set.
     */
    private static final ConcurrentMap<Class<?>, Map<EventType, Set<HandlerMethod>>> subscriberMethods =
            new ConcurrentHashMap<>();

    /**
     * Only static helpers are used, so the class is never instantiated.
     */
    private AnnotationFinder() {

    }

    /**
     * The empty subscriber map passed here is still filled and cached by scanMethods, so a later
     * createSubscribers for this class skips the scan.
     */
    private static void collectProducers(Class<?> listenerClass, Map<EventType, HandlerMethod> producerMethods) {
        scanMethods(listenerClass, producerMethods, new HashMap<EventType, Set<HandlerMethod>>());
    }

    private static void collectSubscribers(Class<?> listenerClass, Map<EventType, Set<HandlerMethod>> subscriberMethods) {
        scanMethods(listenerClass, new HashMap<EventType, HandlerMethod>(), subscriberMethods);
    }

    /**
     * getDeclaredMethods returns only methods declared on listenerClass itself, so annotated
     * methods of superclasses are not picked up. Any rule a method breaks throws
     * IllegalArgumentException before the caches are written, so a failing class is never cached
     * and is rescanned on the next call.
     */
    private static void scanMethods(Class<?> listenerClass,
                             Map<EventType, HandlerMethod> producerMethods,
                             Map<EventType, Set<HandlerMethod>> subscriberMethods) {

        Method[] methods = listenerClass.getDeclaredMethods();

        for (Method method : methods) {

            /* Synthetic bridge methods created by the compiler during type erasure
             * may carry the same annotations as the original declarations. They are
             * ignored for subscribe/produce method lookup.  */
            if (method.isBridge()) {
                continue;
            }
            if (method.isAnnotationPresent(Subscribe.class)) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                if (parameterTypes.length != 1) {
                    throw new IllegalArgumentException("Method " + method + " has @Subscribe annotation but requires "
                            + parameterTypes.length
                            + " arguments.  Methods must require a single argument.");
                }

                Class<?> eventType = parameterTypes[0];
                if (eventType.isInterface()) {
                    throw new IllegalArgumentException("Method " + method
                            + " has @Subscribe annotation on " + eventType
                            + " which is an interface.  Subscription must be on a concrete class type.");
                }

                // Bitmask test on the modifiers: only methods declared public pass.
                if ((method.getModifiers() & Modifier.PUBLIC) == 0) {
                    throw new IllegalArgumentException("Method " + method + " has @Subscribe annotation on " + eventType
                            + " but is not 'public'.");
                }

                Subscribe sAno = method.getAnnotation(Subscribe.class);
                EventThread thread = sAno.thread();
                Tag[] tags = sAno.tags();
                // With a null or empty tag array the do-while still runs once, using the default
                // tag. With tags {A, B}, size starts at 2, registers B, drops to 1, registers A,
                // then stops, so each tag gets its own EventType.
                int size = tags == null ? 0 : tags.length;
                do {
                    String tag = size > 0 ? tags[size - 1].value() : "rxbus_default_tag";
                    EventType key = new EventType(tag, eventType);
                    // Get-or-create the set for this key, so every tag of every subscriber method
                    // adds to one set per key.
                    Set<HandlerMethod> methodSet = subscriberMethods.get(key);
                    if (methodSet == null) {
                        methodSet = new HashSet<>();
                        subscriberMethods.put(key, methodSet);
                    }
                    methodSet.add(new HandlerMethod(thread, method));
                } while (--size > 0);
            } else if (method.isAnnotationPresent(Produce.class)) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                if (parameterTypes.length != 0) {
                    throw new IllegalArgumentException("Method " + method + "has @Produce annotation but requires "
                            + parameterTypes.length + " arguments.  Methods must require zero arguments.");
                }
                if (method.getReturnType() == Void.class) {
                    throw new IllegalArgumentException("Method " + method
                            + " has a return type of void.  Must declare a non-void type.");
                }

                Class<?> eventType = method.getReturnType();
                if (eventType.isInterface()) {
                    throw new IllegalArgumentException("Method " + method + " has @Produce annotation on " + eventType
                            + " which is an interface.  Producers must return a concrete class type.");
                }
                // Void.TYPE is primitive void, the return type of an ordinary void method, which
                // can produce no event.
                if (eventType.equals(Void.TYPE)) {
                    throw new IllegalArgumentException("Method " + method
                            + " has @Produce annotation but has no return type.");
                }

                if ((method.getModifiers() & Modifier.PUBLIC) == 0) {
                    throw new IllegalArgumentException("Method " + method + " has @Produce annotation on " + eventType
                            + " but is not 'public'.");
                }

                Produce produceAnno = method.getAnnotation(Produce.class);
                EventThread thread = produceAnno.thread();
                Tag[] tags = produceAnno.tags();
                int size = tags == null ? 0 : tags.length;
                do {
                    String tag = size > 0 ? tags[size - 1].value() : "rxbus_default_tag";
                    EventType key = new EventType(tag, eventType);
                    // A second producer for the same tag and class within this class throws. This
                    // includes the same tag listed twice on one method.
                    if (producerMethods.containsKey(key)) {
                        throw new IllegalArgumentException("Producer for type " + key + " has already been registered.");
                    }
                    producerMethods.put(key, new HandlerMethod(thread, method));
                } while (--size > 0);
            }
        }
        // Both maps are cached even when only one was asked for, and any earlier entry for the
        // class is replaced.
        AnnotationFinder.producerMethods.put(listenerClass, producerMethods);
        AnnotationFinder.subscriberMethods.put(listenerClass, subscriberMethods);
    }

    /**
     * Returns a new map on every call, with each ProducerEvent tying the cached method and thread
     * to this listener instance. A class with no producers gives an empty map rather than null.
     */
    static Map<EventType, ProducerEvent> createProducers(Object listener) {
        Class<?> listenerClass = listener.getClass();
        Map<EventType, ProducerEvent> producers = new HashMap<>();

        Map<EventType, HandlerMethod> handlerMethods = producerMethods.get(listenerClass);
        if (handlerMethods == null) {
            handlerMethods = new HashMap<>();
            collectProducers(listenerClass, handlerMethods);
        }

        if (!handlerMethods.isEmpty()) {
            Iterator<Map.Entry<EventType, HandlerMethod>> iterator = handlerMethods.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<EventType, HandlerMethod> entry = iterator.next();
                ProducerEvent producer = new ProducerEvent(listener, entry.getValue().method, entry.getValue().thread);
                producers.put(entry.getKey(), producer);
            }
        }

        return producers;
    }

    /**
     * Subscriber counterpart of createProducers. Each key's handler set becomes a new set of
     * SubscriberEvent objects bound to the listener.
     */
    static Map<EventType, Set<SubscriberEvent>> createSubscribers(Object listener) {
        Class<?> listenerClass = listener.getClass();
        Map<EventType, Set<SubscriberEvent>> subscribers = new HashMap<>();

        Map<EventType, Set<HandlerMethod>> handlerMethods = subscriberMethods.get(listenerClass);
        if (handlerMethods == null) {
            handlerMethods = new HashMap<>();
            collectSubscribers(listenerClass, handlerMethods);
        }

        if (!handlerMethods.isEmpty()) {
            Iterator<Map.Entry<EventType, Set<HandlerMethod>>> iterator = handlerMethods.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<EventType, Set<HandlerMethod>> entry = iterator.next();
                // A new set per key keeps the returned events apart from the cached HandlerMethod
                // sets.
                Set<SubscriberEvent> eventMethods = new HashSet<>();
                for (HandlerMethod eventMethod : entry.getValue()) {
                    eventMethods.add(new SubscriberEvent(listener, eventMethod.method, eventMethod.thread));
                }
                subscribers.put(entry.getKey(), eventMethods);
            }
        }

        return subscribers;
    }

    /**
     * Record of an annotated method and the EventThread from its annotation, independent of any
     * listener. Instances live in the static caches and are shared by all listeners of a class.
     */
    private static class HandlerMethod {

        private EventThread thread;
        private Method method;

        private HandlerMethod(EventThread thread, Method method) {
            this.thread = thread;
            this.method = method;
        }
    }

}
