/*
 * Decides which filter applies to a request by combining an allow-list AdMatcher with a block-list
 * AdMatcher. matchesAny first checks a 100-entry cache keyed on all of its arguments. On a miss,
 * it splits the URL into keywords and asks the allow-list for each one, returning an allow hit at
 * once, while keeping the first block hit it finds. add routes each filter to one of the two
 * matchers. clearMatcherCache empties this cache along with both matchers' keyword caches.
 */
package com.ly.abplib.match;

import com.ly.abplib.filter.BaseFilter;
import com.ly.abplib.filter.impl.regexp.RegExpFilter;
import com.ly.abplib.filter.impl.regexp.WhitelistFilter;
import com.ly.abplib.parser.LruCache;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CombindedMatcher {
    private int maxCacheEntries = 100;
    private LruCache<String, BaseFilter> resultCache = new LruCache<String, BaseFilter>(maxCacheEntries);
    AdMatcher blacklist = new AdMatcher(true);
    AdMatcher whitelist = new AdMatcher(false);

    public LruCache<String, BaseFilter> getResultCache() {
        return resultCache;
    }

    public int getMaxCacheEntries() {
        return maxCacheEntries;
    }

    public AdMatcher getBlacklist() {
        return blacklist;
    }

    public AdMatcher getWhitelist() {
        return whitelist;
    }

    public BaseFilter matchesAny(String location, int contentType,
                                 String docDomain, boolean thirdParty, String sitekey,
                                 boolean specificOnly) {

        String key =
                location + " " + contentType + " " + docDomain + " " + thirdParty
                        + " " + sitekey + " " + specificOnly;

        //缓存查询
        BaseFilter result = getResultCache().get(key);
        // Null results are never stored, so a request that matches nothing is recomputed on every
        // call.
        if (result != null)
            return result;

        //核心查询
        result =
                matchesAnyInternal(location, contentType, docDomain, thirdParty,
                        sitekey, specificOnly);
        //结果放入缓存
        if (key != null && result != null) {
            getResultCache().put(key, result);
        }

        return result;
    }

    //核心查询
    private BaseFilter matchesAnyInternal(String location, int contentType, String docDomain, boolean thirdParty,
                                          String sitekey, boolean specificOnly) {
        //定义一个匹配器
        Pattern p = Pattern.compile("[a-z0-9%]{3,}");
        // location must be non-null. Tokens are runs of three or more [a-z0-9%] characters in the
        // lower-cased URL.
        Matcher m = p.matcher(location.toLowerCase());
        //定义一个集合list
        ArrayList<String> keywords = new ArrayList<String>();
        //将匹配结果加入集合
        if (m.find()) {
            m.reset();
            while (m.find())
                keywords.add(m.group());
        }
        if (keywords.size() > 1) {
            keywords.add(keywords.remove(keywords.size() - 1));
        }
        keywords.add("");

        BaseFilter result = null;
        //开始循环
        for (int i = 0; i < keywords.size(); i++) {
            // The whitelist has priority
            String keyword = keywords.get(i);
            BaseFilter blocking =
                    getWhitelist()._checkEntryMatch(keyword, location,
                            contentType, docDomain, thirdParty, sitekey,
                            specificOnly);
            if (blocking != null)
                return blocking;

            // Check the blacklist, but store the result as long as we
            // haven't found
            // a result yet
            if (result == null)
                result =
                        getBlacklist()._checkEntryMatch(keyword, location,
                                contentType, docDomain, thirdParty, sitekey,
                                specificOnly);
        }

        return result;
    }

    /**
     * Any filter that is not a WhitelistFilter goes to the block-list. Both branches require a
     * RegExpFilter.
     */
    public void add(BaseFilter filter) {
        if (filter instanceof WhitelistFilter) {
            whitelist.add((RegExpFilter) filter);
        } else {
            blacklist.add((RegExpFilter) filter);
        }
    }

    public void clearMatcherCache() {
        this.resultCache.evictAll();
        this.blacklist.lruCache.evictAll();
        this.blacklist.lruNull.evictAll();
        this.whitelist.lruCache.evictAll();
        this.whitelist.lruNull.evictAll();
    }
}
