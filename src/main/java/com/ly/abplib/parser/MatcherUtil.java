package com.ly.abplib.parser;

import com.ly.abplib.filter.BaseFilter;
import com.ly.abplib.match.CombindedMatcher;

/**
 * Answers which blocking or exception rule applies to a request made by a page.
 */
public class MatcherUtil {
    private final CombindedMatcher matcher = new CombindedMatcher();

    public void add(BaseFilter filter) {
        matcher.add(filter);
    }

    public CombindedMatcher getMatcher() {
        return matcher;
    }

    /**
     * documentUrls is the chain of pages that led to the request, the direct one first. A page
     * of the chain allowed by an "@@...$document" rule allows the request; otherwise the
     * request is matched with the first page's host as document domain. Returns the exception
     * or blocking rule that applies, or null.
     */
    public BaseFilter matches(String url, int contentTypeMask, String[] documentUrls) {
        String docDomain = "";
        if (documentUrls != null && documentUrls.length > 0) {
            for (int i = 0; i < documentUrls.length; i++) {
                String parentDomain = i + 1 < documentUrls.length ? hostOf(documentUrls[i + 1]) : "";
                BaseFilter filter = matcher.matchesAny(documentUrls[i], ContentType.CONTENT_TYPE_DOCUMENT,
                        parentDomain, DomainUtil.isThirdParty(hostOf(documentUrls[i]), parentDomain), null, false);
                if (filter != null && filter.getType() == BaseFilter.Type.EXCEPTION) {
                    return filter;
                }
            }
            docDomain = hostOf(documentUrls[0]);
        }
        return matcher.matchesAny(url, contentTypeMask, docDomain,
                DomainUtil.isThirdParty(hostOf(url), docDomain), null, false);
    }

    /**
     * Host of a url; a string that is no url is taken as a host already.
     */
    private static String hostOf(String url) {
        if (url == null) {
            return "";
        }
        String host = DomainUtil.extractHostFromURL(url);
        return host.isEmpty() && !url.contains("/") ? url : host;
    }

    public void clearCache() {
        matcher.clearMatcherCache();
    }
}
