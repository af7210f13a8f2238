package com.ly.abplib.filter.impl.content;

import com.ly.abplib.filter.BaseFilter;
import com.ly.abplib.filter.impl.ActiveFilter;
import com.ly.abplib.filter.impl.InvalidFilter;

/**
 * A rule acting on page content: "domains##selector", "domains#@#selector" or
 * "domains#?#selector". Domains are separated by commas.
 */
public abstract class ContentFilter extends ActiveFilter {
    protected final String body;

    protected ContentFilter(String text, String domains, String body) {
        super(text, domains, ",");
        this.body = body;
    }

    /**
     * domains, type ("@", "?", "$" or null) and body are the parts BaseFilter split the text
     * into. An empty entry in the domain list, a "#?#" rule without a named domain and "#$#"
     * snippet rules give an InvalidFilter.
     */
    public static BaseFilter fromText(String text, String domains, String type, String body) {
        if (domains != null && !domains.isEmpty() && domains.matches(".*(^|,)~?(,|$).*")) {
            return new InvalidFilter(text, "empty domain");
        }
        if ("@".equals(type)) {
            return new ElemHideExceptionFilter(text, domains, body);
        }
        if ("?".equals(type)) {
            // emulation rules are slow, so they must name at least one domain to apply on
            if (!("," + domains).matches(".*,[^~][^,.]*\\.[^,].*")) {
                return new InvalidFilter(text, "element hiding emulation rule without domain");
            }
            return new ElemHideEmulationFilter(text, domains, body);
        }
        if ("$".equals(type)) {
            return new InvalidFilter(text, "snippet rules are not supported");
        }
        return new BaseElemHideFilter(text, domains, body);
    }
}
