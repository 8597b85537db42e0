/*
 * Process-wide event bus keyed by integer codes: post pushes a code and payload pair into one
 * subject, and register subscribes an object's RxSubscribe methods, found by reflection, to pairs
 * whose code and payload type fit. Delivery runs on BaseBus.mainScheduler, and unregister disposes
 * everything one object registered.
 */
package com.brarolia.gzhyw.rxbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus extends BaseBus {
    private static final RxBus INSTANCE = new RxBus();
    /**
     * Serialized so that posts from several threads reach subscribers one at a time; a
     * PublishSubject keeps no history, so events posted before register are not delivered.
     */
    private final Subject<Object[]> bus = PublishSubject.<Object[]>create().toSerialized();
    /**
     * Holds registered objects as keys, which keeps them reachable until unregister is called.
     */
    private final Map<Object, CompositeDisposable> subscriptions = new HashMap<>();

    public static RxBus getDefault() {
        return INSTANCE;
    }

    public void post(int code, Object event) {
        bus.onNext(new Object[]{code, event});
    }

    public synchronized void register(final Object object) {
        // A second register of the same object is ignored, so its handlers never fire twice for
        // one post.
        if (subscriptions.containsKey(object)) {
            return;
        }
        CompositeDisposable disposables = new CompositeDisposable();
        // Walks superclasses too, so annotated methods in base classes are subscribed; methods
        // with zero or several parameters are skipped.
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (final Method method : c.getDeclaredMethods()) {
                final RxSubscribe subscribe = method.getAnnotation(RxSubscribe.class);
                if (subscribe == null || method.getParameterTypes().length != 1) {
                    continue;
                }
                method.setAccessible(true);
                final Class<?> type = boxed(method.getParameterTypes()[0]);
                disposables.add(bus.filter(new Predicate<Object[]>() {
                    @Override
                    public boolean test(Object[] event) {
                        // Matches both the code and the payload's runtime type: post(5, 0) reaches
                        // an int or Integer parameter annotated with code 5, but not a String
                        // parameter.
                        return (Integer) event[0] == subscribe.code() && type.isInstance(event[1]);
                    }
                }).observeOn(mainScheduler).subscribe(new Consumer<Object[]>() {
                    @Override
                    public void accept(Object[] event) throws Exception {
                        try {
                            method.invoke(object, event[1]);
                        } catch (InvocationTargetException e) {
                            if (errorHandler == null) {
                                e.getCause().printStackTrace();
                            } else {
                                errorHandler.accept(e.getCause());
                            }
                        }
                    }
                }));
            }
        }
        subscriptions.put(object, disposables);
    }

    public synchronized void unregister(Object object) {
        CompositeDisposable disposables = subscriptions.remove(object);
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * Only int is mapped to its wrapper, because isInstance is never true for a primitive class.
     */
    private static Class<?> boxed(Class<?> type) {
        return type == int.class ? Integer.class : type;
    }
}
