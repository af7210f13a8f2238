/*
 * Keeps a static set of emulation filters through add and getFilters. Separately, it builds
 * emulation filters for a domain by parsing the rule texts that the ResourceRegister returns.
 */
package com.ly.abplib.parser;

import com.ly.abplib.AbpAPI;
import com.ly.abplib.filter.impl.content.BaseElemHideFilter;
import com.ly.abplib.filter.impl.content.ElemHideEmulationFilter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ElemHideEmulationUtil {
    private static Set<ElemHideEmulationFilter> filters = new HashSet<ElemHideEmulationFilter>();

    public static void add(ElemHideEmulationFilter filter) {
        filters.add(filter);
    }

    public static Set<ElemHideEmulationFilter> getFilters() {
        return filters;
    }

    /**
     * Needs a registered ResourceRegister and a non-null list. Each text is parsed with fromText
     * and cast, so a text that parses to another filter type throws ClassCastException.
     */
    public List<ElemHideEmulationFilter> getRulesForDomain(String domain) {
        List<String> list = AbpAPI.getInstance().getResourceRegister().geElemHideEmulationFiltersByDomain(domain);
        List<ElemHideEmulationFilter> filters = new ArrayList<ElemHideEmulationFilter>();
        for (int i = 0; i < list.size(); i++) {
            filters.add((ElemHideEmulationFilter) BaseElemHideFilter.fromText(list.get(i)));
        }
        return filters;
    }
}
