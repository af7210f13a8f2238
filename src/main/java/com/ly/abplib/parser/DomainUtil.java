/*
 * Provides static helpers for host names. They recognise IPv4 and IPv6 literals, reduce a host to
 * its base domain, decide third-party status, and pull the host out of a URL. getBaseDomain uses
 * the ResourceRegister's public-suffix lookup, while getBaseDomainName uses the small built-in
 * suffix set. Both share a 16-entry cache keyed by the host with its trailing dots removed.
 * isThirdParty relies on getBaseDomain. All state is static, including the one-entry memo of the
 * last URL parsed.
 */
package com.ly.abplib.parser;

import com.ly.abplib.AbpAPI;

import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DomainUtil {
    static String _lastURL;
    static String _lastDomain;
    /**
     * Matches four dot-separated parts, each a decimal value up to 255, a 0x value with one or two
     * hex digits, or 0 followed by three octal digits.
     */
    static Pattern RE_V4 = Pattern.compile(
            "^(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?|0x[0-9a-f][0-9a-f]?|0[0-7]{3})\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?|0x[0-9a-f][0-9a-f]?|0[0-7]{3})$",
            Pattern.CASE_INSENSITIVE
    );
    static Pattern RE_V4_HEX = Pattern.compile("^0x([0-9a-f]{8})$", Pattern.CASE_INSENSITIVE);
    static Pattern RE_V4_NUMERIC = Pattern.compile("^[0-9]+$");
    static Pattern RE_V4inV6 = Pattern.compile(
            "(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$");
    /**
     * Matches any character that is neither a hex digit nor a colon.
     */
    static Pattern RE_BAD_CHARACTERS = Pattern.compile("([^0-9a-f:])", Pattern.CASE_INSENSITIVE);
    /**
     * Rejects hex groups of five or more digits, runs of three or more colons, a single trailing
     * colon, and a lone colon followed by one non-colon.
     */
    static Pattern RE_BAD_ADDRESS = Pattern.compile("([0-9a-f]{5,}|:{3,}|[^:]:$|^:[^:]$)", Pattern.CASE_INSENSITIVE);

    static Properties properties = null;
    /**
     * sizeOf returns 1, so the capacity of 16 counts entries.
     */
    static LruCache<String, String> lruBaseDomain = new LruCache<String, String>(16) {
        protected int sizeOf(String key, String value) {
            return 1;
        }
    };

    /**
     * "com.hk" appears twice in the text, but the set keeps only one copy.
     */
    private static final Set<String> PublicSuffixSet = new HashSet<String>(
            Arrays.asList(new String("com|org|net|gov|edu|co|tv|mobi|info|asia|xxx|onion|cn|com.cn|edu.cn|gov.cn|net.cn|org.cn|jp|kr|tw|com.hk|hk|com.hk|org.hk|se|com.se|org.se")
                    .split("\\|"))
    );


    /**
     * Accepts the dotted form, a 0x form with eight hex digits, or any all-digit string, so even
     * "123" returns true.
     */
    public static boolean isIPv4(String domain) {
        Matcher matcher;
        matcher = RE_V4.matcher(domain);
        if (matcher.find())
            return true;
        //表达式“0x12345678”，其中十六进制串为IP地址的二进制形式
        matcher = RE_V4_HEX.matcher(domain);
        if (matcher.find())
            return true;

        //表达式“1234567890”，其中数字序列为IP地址的二进制形式
        matcher = RE_V4_NUMERIC.matcher(domain);
        if (matcher.find())
            return true;
        return false;
    }

    public static boolean isIPv6(String domain) {
        //注意在IPv6中可能有IPv4地址，这里使用RE_V4_inV6处理：
        // ::0.0.0.1, 0::ff:127.0.0.1,::ffff:0.0.0.0:1
        int colonsExpected = 7;
        Matcher matcher = RE_V4inV6.matcher(domain);

        if (matcher.find()) {
            colonsExpected += 2;
            String group = matcher.group(0);
            String[] split = group.split("\\.");
            // The regex guarantees exactly four dotted parts.
            for (int i = 0; i < 4; ++i)
                if (split[i].matches("^0[0-9]+"))
                    return false;
            domain = domain.replaceFirst(RE_V4inV6.pattern(), "");
            // A digit left right before the removed tail would mean the dotted part was glued onto
            // a hex group.
            if (domain.matches(".*[0-9]$"))
                return false;
            domain += join(":", split);
        }

        //首先检查IPv6地址是否包含非法字符、长十六进制串、非法冒号序列，然后计算冒号数量
        if (RE_BAD_CHARACTERS.matcher(domain).find()) return false;
        if (RE_BAD_ADDRESS.matcher(domain).find()) return false;

        //检查只有一个”::”序列和有足够数量的冒号
        int count_empty = count(domain, "::");
        int count_colons = count(domain, ":");
        // A single "::" may stand for any number of missing groups, as long as the colon total
        // stays within the limit.
        if (count_empty == 1 && count_colons <= colonsExpected + 1)
            return true;

        //检查IPv6地址不能缩写
        if (count_empty == 0 && count_colons == colonsExpected) {
            return true;
        }
        return false;
    }

    /**
     * Appends mark after every element and then trims the last one, so an empty array gives "".
     */
    public static String join(String mark, String[] arrays) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arrays.length; i++) {
            sb.append(arrays[i]).append(mark);
        }
        if (sb.length() > 0) {
            sb.delete(sb.length() - mark.length(), sb.length());
        }
        return sb.toString();
    }

    /**
     * Counts non-overlapping occurrences from how much the text shrinks, for example count(":::",
     * "::") gives (3-1)/2 = 1. find must be non-empty, since its length is the divisor.
     */
    public static int count(String source, String find) {
        int findLength = find.length();
        int sourceLength = source.length();
        int replaceLength = source.replace(find, "").length();
        return (sourceLength - replaceLength) / findLength;
    }

    /**
     * Strips the leftmost label until the text after the first dot is a listed suffix, then
     * returns the current string. For example, "a.b.example.com" steps through "b.example.com" and
     * stops at "example.com" because "com" is listed. With no listed suffix the last label is
     * returned, so "foo.bar" gives "bar".
     */
    public static String getBaseDomainName(String domain) {

        String revisedDomain = domain.replaceFirst("\\.+$", "");
        String thisCache = lruBaseDomain.get(revisedDomain);
        if (thisCache != null)
            return thisCache;
        if (isIPv6(revisedDomain) || isIPv4(revisedDomain)) {
            lruBaseDomain.put(revisedDomain, revisedDomain);
            return revisedDomain;
        }
        String cacheKey = revisedDomain;
        //逐段去掉最左边的标签，直到剩余部分是公共后缀
        int currentPos = 0;
        while (currentPos >= 0) {
            currentPos = revisedDomain.indexOf('.');
            String temp = revisedDomain.substring(currentPos + 1);
            if (PublicSuffixSet.contains(temp)) {
                return revisedDomain;
            }
            if (currentPos >= 0) {
                revisedDomain = temp;
            }
        }

        lruBaseDomain.put(cacheKey, revisedDomain);
        return revisedDomain;
    }

    /**
     * Removed labels are pushed onto a stack until getPublicSuffix stops returning -1. That many
     * labels are then popped back on. For example, if "com" returns 1 and the longer names return
     * -1, "a.b.example.com" becomes "example.com". A host with no dots left that still returns -1
     * takes one label. With no register, or when the lookup throws, the current string is returned
     * unchanged.
     */
    public static String getBaseDomain(String domain) {
        String revisedDomain = domain.replaceFirst("\\.+$", "");
        String thisCache = lruBaseDomain.get(revisedDomain);
        if (thisCache != null)
            return thisCache;
        if (isIPv6(revisedDomain) || isIPv4(revisedDomain)) {
            lruBaseDomain.put(revisedDomain, revisedDomain);
            return revisedDomain;
        }
        String cacheKey = revisedDomain;
        //维护一个域名片段堆栈，用于统计域名点数
        LinkedList<String> stack = new LinkedList<String>();
        int currentPos = revisedDomain.indexOf('.');
        while (true) {
            int componentsToTake = 0;
            try {
                if (AbpAPI.getInstance().getResourceRegister() != null) {
                    componentsToTake = AbpAPI.getInstance().getResourceRegister().getPublicSuffix(revisedDomain);
                    if (componentsToTake == -1) {
                        if (currentPos >= 0) {
                            stack.push(revisedDomain.substring(0, currentPos));
                            revisedDomain = revisedDomain.substring(++currentPos);
                            currentPos = revisedDomain.indexOf('.');
                            continue;
                        } else {
                            componentsToTake = 1;
                        }
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // The stack size caps the count, so a large value cannot pop more labels than were
            // removed.
            while (componentsToTake > 0 && stack.size() > 0)//从公共后缀往前推一段是降级域名，这个数量决定了域名点数
            {
                revisedDomain = stack.pop() + "." + revisedDomain;
                componentsToTake--;
            }
            lruBaseDomain.put(cacheKey, revisedDomain);
            return revisedDomain;
        }
    }

    //判断是否第三方
    public static boolean isThirdParty(String url, String siteDomain) {
        if (url.endsWith(".") && url.length() > 2) {
            url = url.substring(0, url.length() - 1);
        }

        if (siteDomain != null && siteDomain.endsWith(".") && siteDomain.length() > 2) {
            siteDomain = siteDomain.substring(0, siteDomain.length() - 1);
        }

        if (siteDomain == null || siteDomain.trim().equals("")) {
            return false;
        }
        String baseDomain = DomainUtil.getBaseDomain(siteDomain);
        if (url.length() > baseDomain.length()) {
            return !url.substring(url.length() - baseDomain.length() - 1)
                    .equals(
                            "." + baseDomain);
        } else {
            return !url.equals(baseDomain);
        }
    }

    /**
     * A malformed URL yields "", and that empty result is memoised as well.
     */
    public static String extractHostFromURL(String url) {
        //如果URL相同 直接返回上次解析的域名
        if (_lastURL != null && _lastURL.equals(url))
            return _lastDomain;

        String domain = "";
        try {
            //解析域名
            URL fullURL = new URL(url);
            domain = fullURL.getHost();
        } catch (Exception e) {
        }

        _lastURL = url;
        _lastDomain = domain;
        return domain;
    }
}
