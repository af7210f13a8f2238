package com.ly.abplib;

import com.ly.abplib.filter.BaseFilter;
import com.ly.abplib.filter.impl.content.ElemHideEmulationFilter;
import com.ly.abplib.log.LogConfig;
import com.ly.abplib.parser.ContentType;
import com.ly.abplib.parser.DomainUtil;
import com.ly.abplib.parser.ElemHide;
import com.ly.abplib.parser.ElemHideEmulationUtil;
import com.ly.abplib.parser.LruCache;
import com.ly.abplib.parser.MatcherUtil;
import com.ly.abplib.parser.Parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/***
 * adblock plus API
 *
 */
public class AbpAPI {


    /**
     * initRule parses only easylistchina_easylist, so it must be set before initRule is called.
     */
    public   static String easylist;      //外网规则
    public   static String easylistchina_easylist;  //中文广告规则
    /**
     * initRule hands both matcherUtil and elemHide to the Parser.
     */
    public   MatcherUtil matcherUtil = new MatcherUtil();
    public   ElemHide elemHide = new ElemHide();
    public  static  String domainFile;//域名处理文件

    /**
     * Domains on which element hiding is skipped
     */
    private static volatile List<String> whitelistedDomains = new ArrayList<String>();

    private volatile boolean enabled = true;
    private volatile boolean elemhideEnabled = true;
    /**
     * Holds the last whitelist decision per url. getElementHidingSelectors writes it and
     * getElementHidingEmulationSelectors reads it, so the emulation lookup can skip the three
     * whitelist checks.
     */
    private LruCache<String, Boolean> urlWhiteLru = new LruCache<>(1);
    public ResourceRegister resourceRegister;

    /**
     * Volatile Modifiers
     * 从专业角度讲，使用 Volatile 是一个正确的写法 ,
     * 也正是是因为 Volatile 来保证了创建对象中的读写问题。
     * 变量加上 Valotile 关键字, 从而从创建之初就排除了自动优化, 就是说所有的工作线程，永远使用的都是主存中的同一个共享变量。
     */
    private volatile static AbpAPI mInstance;

    private AbpAPI() {
        this.elemHideEmula = new ElemHideEmulationUtil();
    }

    public ElemHideEmulationUtil elemHideEmula;

    /**
     * Double-checked locking; the second null check stops two threads that both passed the first
     * check from each creating an instance.
     */
    public static AbpAPI getInstance() {
        if (mInstance == null) {
            synchronized (AbpAPI.class) {
                if (mInstance == null) {
                    mInstance = new AbpAPI();
                }
            }
        }
        return mInstance;
    }
    /**
     * The next getInstance() builds a fresh instance with a new matcherUtil and elemHide, so
     * initRule has to run again.
     */
    public static void removeStatic(){
        AbpAPI.mInstance = null;
    }

    public void initRule(){
        Parser abpFilterParser = new Parser(matcherUtil,elemHide);
        // Any parse exception is printed and swallowed, so initRule never reports a failure to its
        // caller.
        try {
            abpFilterParser.parse(easylistchina_easylist);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * url is advertising or not
     *
     * @param url
     * @param contentTypeMask
     * @param docDomain
     * @return
     */
    public  boolean matches(String url, Integer contentTypeMask, String[] docDomain) {

        BaseFilter filter = matcherUtil.matches(url, contentTypeMask, docDomain);
        if (!enabled) return false;
        if (filter == null) return false;
        try {
            String str = filter.getText().toString();
            // A null docDomain or null filter text throws here; the exception is printed and the
            // result then depends only on the filter type.
            if (docDomain.length == 0 && str.contains("||")) return false;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // A matched exception filter allows the url, so it is not treated as an ad.
        return filter.getType() != BaseFilter.Type.EXCEPTION;

    }

    /**
     * Retrieve host
     *
     * @param url
     * @return host in string format
     */
    public String getHostFromURL(String url) {
        return elemHide.getHostFromURL(url);
    }

    /**
     * Retrieve selectors associated with a given page, or an empty list when
     * element hiding is disabled or the page is whitelisted. The whitelist
     * result is cached per url.
     *
     * @param url          page url
     * @param domain       passed on to ElemHide.getElementHidingSelectors()
     * @param types        document domains
     * @param specificOnly passed on to ElemHide.getElementHidingSelectors()
     */
    public List<String> getElementHidingSelectors(String url, String domain,
                                                  String[] types, AtomicBoolean specificOnly) {
        boolean isWhite = false;
        if (enabled && elemhideEnabled) {
            // The checks short-circuit in this order: domain list, document exception, element
            // hiding exception.
            isWhite = isDomainWhitelisted(url, types)
                    || isDocumentWhitelisted(url, types)
                    || isElemhideWhitelisted(url, types);
            if (!isWhite) {
                urlWhiteLru.put(url, isWhite);
                return elemHide.getElementHidingSelectors(url, domain, types,
                        specificOnly);
            }
        }
        // When blocking or element hiding is off, false is cached, not true.
        urlWhiteLru.put(url, isWhite);
        return new ArrayList<>();
    }

    public List<ElemHideEmulationFilter> getElementHidingEmulationSelectors(
            String url, String domain, String[] docDomain,AtomicBoolean specificOnly) {
        if (!enabled) return new ArrayList<ElemHideEmulationFilter>();
        if (!elemhideEnabled) return new ArrayList<ElemHideEmulationFilter>();

        boolean isWhiteList;
        if (urlWhiteLru.get(url) != null) {
            isWhiteList = urlWhiteLru.get(url);
        } else {
            isWhiteList = isDomainWhitelisted(url, docDomain)
                    || isDocumentWhitelisted(url, docDomain)
                    || isElemhideWhitelisted(url, docDomain);
        }
        if (!isWhiteList) {
            return elemHideEmula.getRulesForDomain(domain);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Whether the host of the url or of any document domain is in the whitelisted domains
     *
     * @param filter    url
     * @param docDomain document domains
     * @return true if whitelisted
     */

    public boolean isDomainWhitelisted(String filter, String[] docDomain) {
        if(whitelistedDomains ==null){
            return false;
        }
        Set<String> allDomains = new HashSet<String>();
        if (docDomain != null) {
            allDomains.addAll(Arrays.asList(docDomain));
        }
        // The page url is checked along with the document domains. Hosts are compared by exact
        // string equality, so a subdomain does not match unless it is listed itself.
        allDomains.add(filter);

        Iterator<String> it = allDomains.iterator();
        while (it.hasNext()) {
            String str = it.next();
            if (whitelistedDomains.contains((DomainUtil.extractHostFromURL(str)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether an element hiding exception filter applies
     *
     * @param filter    url
     * @param docDomain document domains
     * @return true if whitelisted
     */
    private boolean isElemhideWhitelisted(String filter, String[] docDomain) {
        BaseFilter wl = getWhitelistingFilter(filter,
                ContentType.CONTENT_TYPE_ELEMHIDE, docDomain);
        return wl != null;
    }

    /**
     * Whether a document exception filter applies
     *
     * @param filter    url
     * @param docDomain document domains
     * @return true if whitelisted
     */
    public boolean isDocumentWhitelisted(String filter, String[] docDomain) {
        BaseFilter wl = getWhitelistingFilter(filter,
                ContentType.CONTENT_TYPE_DOCUMENT, docDomain);
        if (wl != null) {
            return true;
        }
        return false;
    }

    /**
     * getWhitelistingFilter
     *
     * @param url       url in string format
     * @param contentType 白名单类型
     * @param domains   域名数组
     * @return filter
     */
    public BaseFilter getWhitelistingFilter(String url,
                                            int contentType,
                                            String[] domains) {
        // A null or empty array is matched once with an empty document domain.
        if (domains != null && domains.length != 0) {
            for (int i = 0; i < domains.length; i++) {
                // The first exception filter found, in array order, is returned.
                BaseFilter filter = getWhitelistingFilter(url, contentType,
                        domains[i]);
                if (filter != null) {
                    return filter;
                }
            }
            return null;
        } else {
            return getWhitelistingFilter(url, contentType, "");
        }
    }

    /**
     * getWhitelistingFilter
     *
     * @param url       url in string format
     * @param contentType 白名单类型
     * @param docDomain 域名
     * @return filter
     */
    public BaseFilter getWhitelistingFilter(String url,
                                            int contentType,
                                            String docDomain) {
        // Blocking matches are discarded; only exception filters count as whitelisting.
        BaseFilter filter = matcherUtil.matches(url, contentType,
                new String[] { docDomain });
        if (filter != null
                && filter.getType() == BaseFilter.Type.EXCEPTION) {
            return filter;
        }
        return null;
    }

    public  void setResourceRegister(ResourceRegister mResourceRegister) {
        resourceRegister = mResourceRegister;
    }

    public ResourceRegister getResourceRegister() {
        return resourceRegister;
    }

    /**
     * 资源回收
     */
    public void onDestory() {
        if (getInstance().getResourceRegister() != null) {
            getInstance().getResourceRegister().releaseResource();
        }
        // whitelistedDomains is static, so clearing it affects every instance. The list object is
        // kept and is empty for the next instance.
        whitelistedDomains.clear();
        clearAllCache();
        removeStatic();
        LogConfig.detroyStatic();
    }

    /**
     * getWhitelistedDomains
     * @return whiteList
     */
    public static List<String> getWhitelistedDomains() {
        // Returns the shared list itself, so changes made through it affect isDomainWhitelisted.
        return whitelistedDomains;
    }

    /**
     * Clear Cache
     *	clearAllCache
     */
    public void clearAllCache() {
        elemHide.clearCache();
        matcherUtil.clearCache();
        urlWhiteLru.evictAll();
    }

    /**
     * Enables or disables ad blocking
     *
     * @param enable
     */
    public void enableBlockAd(boolean enable) {
        // volatile, so a change made on one thread is seen by lookups running on other threads.
        enabled = enable;
    }


    public boolean isEnabled() {
        return enabled;
    }
}
