package com.ly.abplib.filter.impl.regexp;

import com.ly.abplib.filter.BaseFilter;
import com.ly.abplib.filter.impl.ActiveFilter;
import com.ly.abplib.filter.impl.InvalidFilter;
import com.ly.abplib.parser.ContentType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * A blocking rule such as "||ads.example.com^$script,third-party", matched against request urls.
 * "@@" rules are WhitelistFilter. "/.../" is a regular expression; any other pattern is an
 * Adblock Plus pattern: "*" any text, "^" a separator or the end, "|" an anchor at start or end,
 * "||" the start of a host name.
 */
public class RegExpFilter extends ActiveFilter {
    private static final String SEPARATOR = "(?:[\\x00-\\x24\\x26-\\x2C\\x2F\\x3A-\\x40\\x5B-\\x5E\\x60\\x7B-\\x7F]|$)";

    /**
     * The pattern as written, without "@@" and options; null for a regular expression rule.
     */
    protected final String pattern;
    protected final Pattern regexp;
    protected final int contentType;
    /**
     * null: any party; true: only third-party requests; false: only first-party ones.
     */
    protected final Boolean thirdParty;

    protected RegExpFilter(String text, String regexpSource, int contentType, boolean matchCase,
                           String domains, Boolean thirdParty) {
        super(text, domains, "|");
        this.type = Type.BLOCKING;
        this.contentType = contentType;
        this.thirdParty = thirdParty;
        int flags = matchCase ? 0 : Pattern.CASE_INSENSITIVE;
        if (regexpSource.length() >= 2 && regexpSource.startsWith("/") && regexpSource.endsWith("/")) {
            this.pattern = null;
            this.regexp = Pattern.compile(regexpSource.substring(1, regexpSource.length() - 1), flags);
        } else {
            this.pattern = regexpSource;
            this.regexp = Pattern.compile(filterToRegExp(regexpSource), flags);
        }
    }

    /**
     * Reads a rule that is neither a comment nor a content rule. Unknown options, a domain option
     * without value, an invalid csp value or a bad regular expression give an InvalidFilter.
     */
    public static BaseFilter fromText(String text) {
        boolean blocking = true;
        String origText = text;
        if (text.startsWith("@@")) {
            blocking = false;
            text = text.substring(2);
        }

        Integer contentType = null;
        boolean matchCase = false;
        String domains = null;
        Boolean thirdParty = null;
        String csp = null;
        Matcher match = text.contains("$") ? optionsRegExp.matcher(text) : null;
        if (match != null && match.find()) {
            String[] options = match.group(1).split(",");
            text = text.substring(0, match.start());
            for (String option : options) {
                String value = null;
                int separatorIndex = option.indexOf('=');
                if (separatorIndex >= 0) {
                    value = option.substring(separatorIndex + 1);
                    option = option.substring(0, separatorIndex);
                }
                boolean inverse = option.startsWith("~");
                if (inverse) {
                    option = option.substring(1);
                }
                int type = ContentType.fromOption(option);
                if (type != 0) {
                    // "$script" keeps only scripts; "$~script" takes scripts out of the default.
                    if (inverse) {
                        contentType = (contentType == null ? ContentType.CONTENT_TYPE_DEFAULT : contentType) & ~type;
                    } else {
                        contentType = (contentType == null ? 0 : contentType) | type;
                        if (type == ContentType.CONTENT_TYPE_CSP && value != null) {
                            csp = value;
                        }
                    }
                } else if (option.equalsIgnoreCase("match-case")) {
                    matchCase = !inverse;
                } else if (option.equalsIgnoreCase("domain") && value != null && !value.isEmpty()) {
                    domains = value;
                } else if (option.equalsIgnoreCase("third-party")) {
                    thirdParty = !inverse;
                } else {
                    return new InvalidFilter(origText, "unknown option " + option);
                }
            }
        }

        if (blocking && csp != null && invalidCSPRegExp.matcher(csp).find()) {
            return new InvalidFilter(origText, "invalid csp");
        }
        int types = contentType == null ? ContentType.CONTENT_TYPE_DEFAULT : contentType;
        try {
            if (blocking) {
                return new RegExpFilter(origText, text, types, matchCase, domains, thirdParty);
            }
            return new WhitelistFilter(origText, text, types, matchCase, domains, thirdParty);
        } catch (PatternSyntaxException e) {
            return new InvalidFilter(origText, "invalid regular expression");
        }
    }

    /**
     * Turns an Adblock Plus pattern into a regular expression; "||a.com^" gives
     * "^[\w\-]+:\/+(?!\/)(?:[^\/]+\.)?a\.com" followed by the separator class.
     */
    static String filterToRegExp(String text) {
        String s = text.replaceAll("\\*+", "*").replaceAll("\\^\\|$", "^");
        s = s.replaceAll("\\W", "\\\\$0");
        s = s.replace("\\*", ".*").replace("\\^", SEPARATOR);
        if (s.startsWith("\\|\\|")) {
            s = "^[\\w\\-]+:\\/+(?!\\/)(?:[^\\/]+\\.)?" + s.substring(4);
        } else if (s.startsWith("\\|")) {
            s = "^" + s.substring(2);
        }
        if (s.endsWith("\\|")) {
            s = s.substring(0, s.length() - 2) + "$";
        }
        if (s.startsWith(".*")) {
            s = s.substring(2);
        }
        if (s.endsWith(".*")) {
            s = s.substring(0, s.length() - 2);
        }
        return s;
    }

    public String getPattern() {
        return pattern;
    }

    /**
     * True when the request type is among the rule's types, the party fits, the rule is active on
     * the document's domain and the pattern is found in the url.
     */
    public boolean matches(String location, int typeMask, String docDomain, boolean thirdParty, String sitekey) {
        return (contentType & typeMask) != 0
                && (this.thirdParty == null || this.thirdParty == thirdParty)
                && isActiveOnDomain(docDomain, sitekey)
                && regexp.matcher(location).find();
    }
}
