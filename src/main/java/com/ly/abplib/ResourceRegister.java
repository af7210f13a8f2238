package com.ly.abplib;

import com.ly.abplib.filter.BaseFilter;
import com.ly.abplib.filter.impl.content.BaseElemHideFilter;
import com.ly.abplib.filter.impl.content.ElemHideEmulationFilter;
import com.ly.abplib.match.AdMatcher;
import com.ly.abplib.parser.ElemHide;
import com.ly.abplib.parser.ElemHideEmulationUtil;
import com.ly.abplib.parser.Parser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Holds the rules and the public suffix list the engine looks up. A subclass loads them from
 * where the app keeps them (initDbHelper, initResource) and frees them (releaseResource).
 * Rules are added with addFilters; lookups run under the same lock, so a list being added is
 * never read half-way.
 */
public abstract class ResourceRegister {
    protected final Object lock = new Object();
    private final Properties publicSuffixes = new Properties();

    public abstract void initDbHelper();

    public abstract void initResource();

    public abstract void releaseResource();

    /**
     * Parses the rules into the current AbpAPI engine and drops its cached results. Returns the
     * rules that took effect: comments and invalid rules are left out.
     */
    public List<BaseFilter> addFilters(List<String> texts) {
        List<BaseFilter> added = new ArrayList<BaseFilter>();
        synchronized (lock) {
            AbpAPI api = AbpAPI.getInstance();
            Parser parser = new Parser(api.matcherUtil, api.elemHide);
            for (String text : texts) {
                BaseFilter filter = parser.add(text);
                if (filter != null) {
                    added.add(filter);
                }
            }
            api.clearAllCache();
        }
        return added;
    }

    /**
     * Reads "suffix=labels" lines: labels is 1 for a plain public suffix such as "co.uk", 2 for
     * a wildcard ("*.ck" is written "ck=2") and 0 for an exception ("!www.ck" is "www.ck=0").
     */
    protected void loadPublicSuffixList(String path) throws IOException {
        Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8);
        try {
            synchronized (lock) {
                publicSuffixes.clear();
                publicSuffixes.load(reader);
            }
        } finally {
            reader.close();
        }
    }

    /**
     * Blocking (isblock) or exception rules filed under the keyword; null when there are none.
     */
    public List<BaseFilter> getFilterListByKeyword(String keyword, boolean isblock) {
        synchronized (lock) {
            AdMatcher matcher = isblock ? AbpAPI.getInstance().matcherUtil.getMatcher().getBlacklist()
                    : AbpAPI.getInstance().matcherUtil.getMatcher().getWhitelist();
            List<BaseFilter> filters = matcher.getFilterByKeyword().get(keyword);
            return filters == null ? null : new ArrayList<BaseFilter>(filters);
        }
    }

    /**
     * Selectors of the "##" rules that name this domain, not counting parent domains; "" gives
     * the rules for every domain.
     */
    public List<String> getElemhideFiltersByDomain(String domain) {
        List<String> selectors = new ArrayList<String>();
        synchronized (lock) {
            ElemHide elemHide = AbpAPI.getInstance().elemHide;
            if ("".equals(domain)) {
                Collections.addAll(selectors, elemHide.getUnconditionalSelectors());
            }
            Map<BaseFilter, Boolean> filters = elemHide.getFiltersByDomain().get(domain);
            if (filters != null) {
                for (Map.Entry<BaseFilter, Boolean> entry : filters.entrySet()) {
                    if (entry.getValue()) {
                        selectors.add(((BaseElemHideFilter) entry.getKey()).getSelector());
                    }
                }
            }
        }
        return selectors;
    }

    /**
     * Texts of the "#?#" rules active on the domain or one of its parents.
     */
    public List<String> geElemHideEmulationFiltersByDomain(String domain) {
        List<String> texts = new ArrayList<String>();
        synchronized (lock) {
            for (ElemHideEmulationFilter filter : ElemHideEmulationUtil.getFilters()) {
                if (filter.isActiveOnDomain(domain, null)) {
                    texts.add(filter.getText());
                }
            }
        }
        return texts;
    }

    /**
     * Labels of the base domain beyond the suffix when domain is a public suffix, otherwise -1.
     */
    public int getPublicSuffix(String domain) {
        String labels;
        synchronized (lock) {
            labels = publicSuffixes.getProperty(domain);
        }
        return labels == null ? -1 : Integer.parseInt(labels.trim());
    }
}
