/*
 * Collects element-hiding filters and works out which CSS selectors to hide on a domain. add files
 * each filter once. Filters with no domain and no exception go into filterBySelector, which feeds
 * the lazily built unconditional array, and all others are filed in filtersByDomain with an
 * include or exclude flag per domain. The selector lookup reads from the ResourceRegister for the
 * domain and each parent domain, drops selectors that have an active ElemHideExceptions entry, and
 * caches the result in a 16-entry LRU.
 */
package com.ly.abplib.parser;

import com.ly.abplib.AbpAPI;
import com.ly.abplib.ResourceRegister;
import com.ly.abplib.filter.BaseFilter;
import com.ly.abplib.filter.impl.ActiveFilter;
import com.ly.abplib.filter.impl.content.BaseElemHideFilter;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

//元素隐藏 规则处理
public class ElemHide {
    /**
     * Keyed by the lower-cased domain with trailing dots removed.
     */
    LruCache<String, List<String>> lruIncluded = new LruCache<String, List<String>>(16);
    List<String> LIST_OF_NO = new ArrayList<String>();
    private String[] unconditionalSelectors;
    private Set<BaseElemHideFilter> knownFilters = new HashSet<BaseElemHideFilter>();
    private Map<String, Map<BaseFilter, Boolean>> filtersByDomain =
            new HashMap<String, Map<BaseFilter, Boolean>>();
    private Map<String, BaseFilter> filterBySelector = new HashMap<String, BaseFilter>();
    /**
     * Maps "" to true, so a filter without domains is filed under the entry that stands for every
     * domain.
     */
    private Map<String, Boolean> defaultDomains = new HashMap<String, Boolean>(java.util.Collections.singletonMap("", true));
    private URL lastUrl;

    public void addFilterBySelector(String selector, BaseFilter filter) {
        this.filterBySelector.put(selector, filter);
    }

    /**
     * Files the filter under each of its domains. Domain-less filters use defaultDomains, which
     * files them under "" (every domain).
     */
    public void addToFiltersByDomain(BaseFilter filter) {
        if (!(filter instanceof ActiveFilter)) {
            return;
        }
        Map<String, Boolean> domains = ((ActiveFilter) filter).getDomain();

        //加入域名过滤数组
        for (Map.Entry<String, Boolean> entry : (domains != null ? domains : defaultDomains).entrySet()) {
            String domain = entry.getKey();
            boolean isIncluded = entry.getValue();
            // An exclusion under "" names no domain to exclude, so it is not filed.
            if (!isIncluded && domain == ""/*是例外 但是缺为空 直接忽略*/)
                continue;

            Map<BaseFilter, Boolean> filters = this.filtersByDomain.get(domain);
            if (filters == null) {
                filters = new HashMap<BaseFilter, Boolean>();
                this.filtersByDomain.put(domain, filters);
            }
            // true means the filter applies on this domain, and false means it is excluded there.
            filters.put(filter, isIncluded);
        }

    }

    /**
     * Returns null for a null or malformed URL, printing the stack trace in the malformed case.
     */
    public String getHostFromURL(String url) {
        if (url == null) {
            return null;
        }
        if (url != null && lastUrl != null && lastUrl.toString().equals(url))
            return lastUrl.getHost();

        URL realUrl = null;
        try {
            realUrl = new URL(url);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return realUrl.getHost();
    }

    public List<String> getElementHidingSelectors(String location, String docDomain,
                                                  String[] keys, final AtomicBoolean stopWatch) {
        // Only docDomain and stopWatch take part in the lookup.
        List<String> result = getElementHidingSelectors(docDomain, stopWatch);
        return result;

    }

    /**
     * Walks from the domain up through its parents, for example "a.b.com", then "b.com", "com",
     * and finally "". The walk stops early once more than 100 ms have passed, and that partial
     * list is cached. If stopWatch is already set, an empty list is returned uncached. If the
     * register is null, the selectors gathered so far are returned uncached.
     */
    private List<String> getElementHidingSelectors(String domain, final AtomicBoolean stopWatch) {
        long startTime = System.currentTimeMillis();
        ArrayList<String> LIST = new ArrayList<String>();
        Map<BaseFilter, Boolean> exceptions = new HashMap<BaseFilter, Boolean>();
        String domain1 = domain != null ? domain.replaceFirst("\\.+$", "").toLowerCase() : "";
        ResourceRegister resourceRegister = null;
        // Only non-empty lists are served from the cache, and they come back as the same list
        // instance.
        if (lruIncluded.get(domain1) != null && lruIncluded.get(domain1).size() > 0) {
            return lruIncluded.get(domain1);
        }
        while (!stopWatch.get()) {
            resourceRegister = AbpAPI.getInstance().getResourceRegister();
            if (resourceRegister == null) {
                return LIST;
            }

            List<String> filtersList = resourceRegister.getElemhideFiltersByDomain(domain1);
            if (filtersList != null)
                for (String selector : filtersList)
                    if (ElemHideExceptions.getException(selector, domain) == null)
                        LIST.add(selector);

            if (!"".equals(domain1)) {
                int pos = domain1.indexOf(".");
                if (pos == -1)
                    domain1 = "";
                else
                    domain1 = domain1.substring(pos + 1);

                if (System.currentTimeMillis() - startTime <= 100)
                    continue;
            }

            //保存到lru缓存
            lruIncluded.put(domain != null ? domain.replaceFirst("\\.+$", "").toLowerCase() : "", LIST);

            return LIST;
        }

        return LIST;
    }

    public void add(BaseElemHideFilter filter) {
        if (this.knownFilters.contains(filter))
            return;

        String selector = filter.getSelector();
        //如果这个元素不含域，且没有例外规则，那么将把它们按照简单的键值对来存放，否则按照域名存放
        if (filter.getDomain() == null && !ElemHideExceptions.hasExceptions(selector)) {
            this.filterBySelector.put(selector, filter);
            // Clears the cached array so the next getUnconditionalSelectors call rebuilds it with
            // the new selector.
            this.unconditionalSelectors = null;
        } else {
            this.addToFiltersByDomain(filter);
        }

        this.knownFilters.add(filter);
    }

    public String[] getUnconditionalSelectors() {
        // Built from the selector keys on first use, and the same array is returned until add
        // resets it.
        if (this.unconditionalSelectors == null && filterBySelector != null) {
            this.unconditionalSelectors = filterBySelector.keySet().toArray(new String[0]);
        }
        return this.unconditionalSelectors;
    }

    public Map<String, Map<BaseFilter, Boolean>> getFiltersByDomain() {
        return filtersByDomain;
    }

    public void clearCache() {
        lruIncluded.evictAll();
    }


}
