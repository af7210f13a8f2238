package com.ly.abplib.filter.impl;

import com.ly.abplib.filter.BaseFilter;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A filter that can be limited to some domains, e.g. "$domain=a.com|~b.a.com" or "a.com,~b.a.com##.ad".
 */
public abstract class ActiveFilter extends BaseFilter {
    /**
     * Domain list as written in the rule, null when the rule names no domain.
     */
    protected final String domainSource;

    protected ActiveFilter(String text, String domainSource, String domainSeparator) {
        super(text);
        this.domainSource = domainSource == null || domainSource.isEmpty() ? null : domainSource.toLowerCase();
        if (this.domainSource != null) {
            knownDomainMaps.put(this.domainSource, parseDomains(this.domainSource, domainSeparator));
        }
    }

    /**
     * Domain to included-or-excluded, with "" standing for every other domain. A single included
     * domain gives {"": false, "a.com": true}; only exclusions give {"": true, ...}. Null when the
     * rule names no domain.
     */
    public Map<String, Boolean> getDomain() {
        return domainSource == null ? null : knownDomainMaps.get(domainSource);
    }

    private static Map<String, Boolean> parseDomains(String source, String separator) {
        Map<String, Boolean> domains = new HashMap<String, Boolean>();
        boolean hasIncludes = false;
        for (String domain : source.split(Pattern.quote(separator))) {
            if (domain.isEmpty()) {
                continue;
            }
            boolean include = domain.charAt(0) != '~';
            if (include) {
                hasIncludes = true;
            } else {
                domain = domain.substring(1);
            }
            domains.put(domain, include);
        }
        domains.put("", !hasIncludes);
        return domains;
    }

    /**
     * The most specific listed domain decides: for "a.com|~b.a.com", "x.a.com" is active and
     * "x.b.a.com" is not. An empty or null docDomain gets the answer for "". sitekey does not
     * matter: rules naming site keys are not read (their option counts as unknown).
     */
    public boolean isActiveOnDomain(String docDomain, String sitekey) {
        Map<String, Boolean> domains = getDomain();
        if (domains == null) {
            return true;
        }
        if (docDomain == null || docDomain.isEmpty()) {
            return domains.get("");
        }
        docDomain = docDomain.replaceFirst("\\.+$", "").toLowerCase();
        while (true) {
            Boolean included = domains.get(docDomain);
            if (included != null) {
                return included;
            }
            int nextDot = docDomain.indexOf('.');
            if (nextDot < 0) {
                break;
            }
            docDomain = docDomain.substring(nextDot + 1);
        }
        return domains.get("");
    }

    /**
     * True when the filter applies on every domain not excluded by name.
     */
    public boolean isGeneric() {
        Map<String, Boolean> domains = getDomain();
        return domains == null || domains.get("");
    }
}
