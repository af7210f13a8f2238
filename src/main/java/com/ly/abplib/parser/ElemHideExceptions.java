/*
 * Keeps a static registry of element-hiding exception filters grouped by selector. knownExceptions
 * stops the same filter from being added twice. hasExceptions is true once any exception exists
 * for a selector, whatever its domain.
 */
package com.ly.abplib.parser;

import com.ly.abplib.filter.impl.content.ElemHideExceptionFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ElemHideExceptions {

    private static Map<String, List<ElemHideExceptionFilter>> exceptions = new HashMap<String, List<ElemHideExceptionFilter>>();
    private static Set<ElemHideExceptionFilter> knownExceptions = new HashSet<ElemHideExceptionFilter>();

    public static boolean hasExceptions(String selector) {
        return exceptions.containsKey(selector);
    }

    public static void add(ElemHideExceptionFilter filter) {
        if (knownExceptions.contains(filter))
            return;

        String selector = filter.getSelector();
        List<ElemHideExceptionFilter> selectorExceptions = exceptions.get(selector);
        if (selectorExceptions != null) {
            selectorExceptions.add(filter);
        } else {
            selectorExceptions = new ArrayList<ElemHideExceptionFilter>();
            selectorExceptions.add(filter);
            exceptions.put(selector, selectorExceptions);
        }
        knownExceptions.add(filter);
    }

    /**
     * Scans from the end of the list, so the most recently added exception that is active on
     * docDomain wins. The site key is passed as null. Returns null when the selector has no
     * exceptions or none are active there.
     */
    public static ElemHideExceptionFilter getException(String selector, String docDomain) {
        List<ElemHideExceptionFilter> list = exceptions.get(selector);
        if (list == null)
            return null;

        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).isActiveOnDomain(docDomain, null))
                return list.get(i);
        }
        return null;
    }

    public static Set<ElemHideExceptionFilter> getKnownExceptions() {
        return knownExceptions;
    }
}
