/*
 * Keeps one shared observable per class in a static map, built lazily through the class's
 * no-argument constructor. clear removes every observable's observers and empties the map, so the
 * next getInstance call creates a fresh instance.
 */
package com.xp.browser.viewobserver;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class ViewChangedObservableManager {

	private static final HashMap<String, BaseViewChangedObservable> mObservables = new HashMap<String, BaseViewChangedObservable>();

	private ViewChangedObservableManager() {
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T extends BaseViewChangedObservable> T getInstance(Class<T> clazz) {
		if(clazz == null)
			return null;

		T observable = null;
        // The key is the simple class name only, so the package takes no part in the lookup.
        String name = clazz.getSimpleName();
        observable = (T)mObservables.get(name);
        if (observable == null) {
            try {
            	// If construction throws, the error is printed and null is returned. Nothing is
            	// stored, so a later call tries again.
            	observable = clazz.newInstance();
            	mObservables.put(name, observable);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
		return observable;
	}

	public static void clear() {
		Collection<BaseViewChangedObservable> list = mObservables.values();
		Iterator<BaseViewChangedObservable> iter = list.iterator();
		while(iter.hasNext()) {
			BaseViewChangedObservable sc = iter.next();
			if(sc != null)
				sc.clearObservers();
		}
		mObservables.clear();
	}
}
