/*
 * Answers whether a request URL matches a filter for one list, blocking or allowing depending on
 * isblock. add files each regex filter under the rarest keyword in its pattern, chosen by
 * findKeyword, and getFilterByKeyword exposes that index. _checkEntryMatch, however, takes its
 * candidates from the shared ResourceRegister by keyword and keeps non-empty candidate lists in a
 * 200-entry LRU cache. The two setters supply the lists read by the length and prefix helpers.
 */
package com.ly.abplib.match;

import com.ly.abplib.AbpAPI;
import com.ly.abplib.ResourceRegister;
import com.ly.abplib.filter.BaseFilter;
import com.ly.abplib.filter.impl.ActiveFilter;
import com.ly.abplib.filter.impl.regexp.RegExpFilter;
import com.ly.abplib.filter.impl.regexp.WhitelistFilter;
import com.ly.abplib.parser.LruCache;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdMatcher {
    protected Map<String, LinkedList<BaseFilter>> filterByKeyword = new HashMap<String, LinkedList<BaseFilter>>();
    protected Map<BaseFilter, String> keywordByFilter = new HashMap<BaseFilter, String>();
    Object object = new Object();
    LruCache<String, List<BaseFilter>> lruCache = new LruCache<String, List<BaseFilter>>(200);
    LruCache<String, Object> lruNull = new LruCache<String, Object>(1500);
    List<String> lruDbKey0_3 = null;
    List<Integer> lruDbKeyLength = null;
    private final boolean isblock;


    public AdMatcher(boolean isblock) {
        super();
        this.isblock = isblock;
    }

    /**
     * Returns the first candidate, in list order, whose matches() accepts the request, or null. A
     * null keyword is looked up as "".
     */
    public BaseFilter _checkEntryMatch(String keyword, String location, int contentType, String docDomain, boolean thirdParty, String sitekey, boolean specificOnly) {
        ResourceRegister resourceRegister = AbpAPI.getInstance().getResourceRegister();
        String keywordKey = keyword == null ? "" : keyword;

        //在空的缓存里 直接返回
        if (lruNull.get(keywordKey) != null) {
            return null;
        }

        List<BaseFilter> filtsers = null;
        //判定缓存 获取filter
        if (lruCache.get(keywordKey) != null) {
            filtsers = lruCache.get(keywordKey);
        } else if (resourceRegister != null) {
            filtsers = resourceRegister.getFilterListByKeyword(keywordKey, isblock);
            // Only non-empty lists are cached, so a keyword with no filters goes back to the
            // register on every call.
            if (filtsers != null && filtsers.size() > 0) {
                lruCache.put(keywordKey, filtsers);
            }
        }

        //判定列表 是否为空
        if (filtsers == null) {
            return null;
        }

        for (int i = 0; i < filtsers.size(); i++) {
            BaseFilter filter = filtsers.get(i);
            // With specificOnly set, generic ActiveFilters are skipped unless they are
            // WhitelistFilters. Every other candidate is tested.
            if (!specificOnly || !(filter instanceof ActiveFilter) || !((ActiveFilter) filter).isGeneric() || filter instanceof WhitelistFilter) {
                // Every candidate must be a RegExpFilter, because this cast throws
                // ClassCastException for any other BaseFilter.
                if (((RegExpFilter) filter).matches(location, contentType, docDomain,
                        thirdParty, sitekey)) {
                    return filter;
                }
            }
        }
        return null;
    }

    //判定缓存长度
    private boolean isMatchLenth(String keyword) {
        // True only when the length list has been set and contains this keyword's length.
        return lruDbKeyLength != null && lruDbKeyLength.contains(keyword.length());
    }

    //判定子串
    private boolean isMatchSubString(String keyword) {
        // Needs a keyword longer than three characters, whose first three characters appear in the
        // prefix list.
        return keyword.length() > 3 && lruDbKey0_3 != null && lruDbKey0_3.contains(keyword.substring(0, 3));
    }

    public void add(RegExpFilter filter) {
        // Check whether the filter is already in the matcher
        if (keywordByFilter.containsKey(filter))
            return;

        // Look for a suitable keyword
        String keyword = findKeyword(filter);
        LinkedList<BaseFilter> list = filterByKeyword.get(keyword);

        if (list == null) {
            list = new LinkedList<BaseFilter>();
            // push inserts at the head, so the most recently added filter comes first in its
            // keyword's list.
            list.push(filter);
            filterByKeyword.put(keyword, list);
        } else {
            if (list.size() == 1)
                filterByKeyword.put(keyword, list);

            list.push(filter);
        }

        keywordByFilter.put(filter, keyword);
    }

    public String findKeyword(BaseFilter filter) {
        String text = null;
        if (filter instanceof RegExpFilter) {
            text = ((RegExpFilter) filter).getPattern();
        }
        if (text == null)
            return "";
        Pattern p = Pattern.compile("[^a-z0-9%*][a-z0-9%]{3,}(?=[^a-z0-9%*])");
        Matcher m = p.matcher(text.toLowerCase());
        if (!m.find())
            return "";
        // Starts the minimum above any realistic count, so the first candidate is always taken.
        int rarestFilterCount = 0xFFFFFF;
        String rarestMatch = "";
        // The find() in the check above consumed the first match, so the matcher is rewound before
        // looping.
        m.reset();
        while (m.find()) {
            String match = m.group().substring(1);
            LinkedList<BaseFilter> filterList = filterByKeyword.get(match);
            int count = (filterList != null ? filterList.size() : 0);
            if (count < rarestFilterCount || (count == rarestFilterCount && match.length() > rarestMatch.length())) {
                rarestMatch = match;
                rarestFilterCount = count;
            }
        }
        return rarestMatch;
    }

    public Map<String, LinkedList<BaseFilter>> getFilterByKeyword() {
        return filterByKeyword;
    }

    public void setLruDbKey0_3(List<String> lruDbKey0_3) {
        this.lruDbKey0_3 = lruDbKey0_3;
    }

    public void setLruDbKeyLength(List<Integer> lruDbKeyLength) {
        this.lruDbKeyLength = lruDbKeyLength;
    }


}
