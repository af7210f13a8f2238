/*
 * Base type of parsed adblock filter rules. fromText sorts a rule line into a comment, a content
 * (element-hiding) filter or a URL-pattern filter, builds that subclass and caches it in the
 * static knownFilters map by its text, so a repeated line yields the same object. normalize cleans
 * a raw line first: it drops non-space whitespace, then removes or trims spaces by rule kind,
 * keeping inner spaces only in a csp option's value. Each instance holds its rule text, a Type
 * code and the subscriptions that contain it.
 */
package com.ly.abplib.filter;

import com.ly.abplib.filter.impl.CommentFilter;
import com.ly.abplib.filter.impl.content.ContentFilter;
import com.ly.abplib.filter.impl.regexp.RegExpFilter;
import com.ly.abplib.parser.DomainUtil;
import com.ly.abplib.subscription.BaseSubscription;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * abp filter
 *
 */
public abstract class BaseFilter {

    /**
     * caches for known filters in text format
     */
    protected static Map<String, BaseFilter> knownFilters = new HashMap<>();

    /**
     * regular expressions for content filters, options and CSP values
     */
    protected static Pattern contentRegExp = Pattern.compile("^([^/*|@\"!]*?)#([@?$])?#(.+)$");
    /**
     * Matches a trailing option list: '$', then comma-separated options, each an optional '~', a
     * name of word characters or '-', and an optional '=value' without commas; in
     * "ads$script,~third-party" it matches "$script,~third-party".
     */
    protected static Pattern optionsRegExp = Pattern
            .compile("\\$(~?[\\w-]+(?:=[^,]*)?(?:,~?[\\w-]+(?:=[^,]*)?)*)$");
    /**
     * Finds one of these CSP directives at the start of a value or after ';', allowing one space
     * before it; "script-src 'self'; report-uri x" matches "; report-uri".
     */
    protected static Pattern invalidCSPRegExp = Pattern
            .compile("(;|^) ?(base-uri|referrer|report-to|report-uri|upgrade-insecure-requests)\\b");


    /**
     * string
     */
    protected String text;


    /**
     * sub
     */
    protected Set subscriptions = new HashSet<>();


    /***
     * domain map
     */
    protected Map<String, Map<String, Boolean>> knownDomainMaps = new HashMap<>();


    /**
     * type
     */
    protected int type;

    /**
     * {"comment": 6, "elemhide": 3, "blocking": 1, "whitelist": 2,
     * "elemhide-exception": 4, "elemhide-emulation": 5});
     */
    public static class Type {
        public static int BLOCKING = 1;

        public static int EXCEPTION = 2;

        public static int ELEMHIDE = 3;

        public static int ELEMHIDE_EXCEPTION = 4;

        public static int ELEMHIDE_EMULATION = 5;

        public static int COMMENT = 6;

        public static int INVALID = 7;
    }

    public BaseFilter(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void addSubscription(BaseSubscription baseSubscription) {
        this.subscriptions.add(baseSubscription);
    }

    public void removeSubscription(BaseSubscription baseSubscription) {
        this.subscriptions.remove(baseSubscription);
    }

    public Set getSubscriptions() {
        return this.subscriptions;
    }

    public void serialize(String[] buffer) {
        buffer[0] = "[Filter]";
        buffer[1] = "text=" + this.text;
    }

    @Override
    public String toString() {
        return this.text;
    }

    /**
     * text must be non-null and non-empty, since charAt(0) throws otherwise.
     */
    public static BaseFilter fromText(String text) {
        BaseFilter baseFilter = BaseFilter.knownFilters.get(text);
        if (baseFilter != null) {
            return baseFilter;
        }
        Matcher match;

        // Comment filters start with '!'
        if (text.charAt(0) == '!') {
            baseFilter = new CommentFilter(text);
        } else {
            // Only texts containing '#' can be content filters
            if (text.contains("#")) {
                match = contentRegExp.matcher(text);
            } else {
                match = null;
            }

            // "example.com#@#.ad" gives domains "example.com", marker "@" and body ".ad";
            // "||x.com/#a" does not match, because '|' and '/' may not precede the '#', so it
            // becomes a URL filter.
            if (match != null && match.find()) {
                baseFilter = ContentFilter
                        .fromText(text, match.group(1), match.group(2), match.group(3));
            } else {
                baseFilter = RegExpFilter.fromText(text);
            }
        }

        BaseFilter.knownFilters.put(baseFilter.text, baseFilter);

        return baseFilter;
    }
    public String getText() {
        return this.text;
    }


    public static String normalize(String text) {
        if (text == null || text.equals("")) {
            return text;
        }
        Pattern commentPattern = Pattern.compile("^ *!");
        // Removes tabs, newlines and other non-space whitespace, so the single-line patterns below
        // see the whole text.
        text = text.replaceAll("[^\\S ]+", "");
        Matcher match = commentPattern.matcher(text);
        if (match.find()) {// Comment filter: only trimmed
            text = text.trim();
            return text;
        } else {
            Matcher tmatch = contentRegExp.matcher(text);
            if (tmatch.find()) {// Content filter: spaces removed from the domains, selector trimmed
                // Splits at the first '#'; find() cannot fail because the text holds one. " a.com
                // , b.com ## .ad " becomes "a.com,b.com##.ad".
                Pattern bindPattern = Pattern.compile("^(.*?)(#[@?$]?#?)(.*)$");
                Matcher bindMatch = bindPattern.matcher(text);
                bindMatch.find();
                String domain = bindMatch.group(1);
                String separator = bindMatch.group(2);
                String selector = bindMatch.group(3);

                domain = domain.replaceAll(" +", "");
                selector = selector.trim();
                text = domain + separator + selector;
                return text;
            } else {
                String optionsStr = text.replaceAll(" +", "");
                if (optionsStr.contains("$")
                        && Pattern.compile("\\bcsp=", Pattern.CASE_INSENSITIVE)
                                .matcher(optionsStr)
                                .find()) {
                    Matcher csp = optionsRegExp.matcher(optionsStr);
                    if (!csp.find()) {
                        return optionsStr;
                    }
                    // Part before the options in the space-stripped copy; its count k of '$' signs
                    // identifies which '$' in the original text opens the options.
                    String beforeOptions = optionsStr.substring(0,
                            csp.start());
                    // Find the '$' in the original text that starts the options
                    int currentOptionIndex = -1;
                    int currentOptionIndexInText = -1;
                    // Steps both indexes one '$' at a time; after k steps beforeOptions runs out,
                    // leaving currentOptionIndexInText on the (k+1)-th '$' of text.
                    while (true) {
                        currentOptionIndex = beforeOptions
                                .indexOf("$", currentOptionIndex + 1);
                        currentOptionIndexInText = text
                                .indexOf("$", currentOptionIndexInText + 1);
                        if (currentOptionIndex == -1) {
                            break;
                        }
                    }
                    // Options come from the original text, so the csp value still has its spaces.
                    String[] options = text
                            .substring(currentOptionIndexInText + 1)
                            .split(",");
                    Pattern csppattern = Pattern.compile(
                            "^ *c *s *p *=",
                            Pattern.CASE_INSENSITIVE);
                    for (int j = 0; j < options.length; j++) {
                        String option = options[j];
                        Matcher cspmatch = csppattern
                                .matcher(option);
                        // "||x.com^$ csp = script-src  'self' , third-party" yields
                        // "csp=script-src 'self'" and "third-party", giving
                        // "||x.com^$csp=script-src 'self',third-party".
                        if (cspmatch.find()) {
                            String asdf = cspmatch.group(0);
                            String val = option.substring(asdf.length());
                            val = val.trim();
                            val = val.replaceAll(" +", " ");// Remove multiple spaces in the csp value
                            options[j] = asdf.replaceAll(" +", "") + val;
                        } else {
                            options[j] = options[j].replaceAll(" +", "");
                        }
                    }
                    return beforeOptions + "$"
                            + DomainUtil.join(",", options);
                }
                return optionsStr;
            }
        }
    }

    public static boolean isContentFilter(String text) {
        Pattern pattern = contentRegExp;
        Matcher matcher = pattern.matcher(text);
        return (matcher != null && matcher.find());
    }

    public BaseFilter fromObject(Object obj) {
        return null;
    }
}
