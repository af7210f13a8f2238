package com.ly.abplib.filter.impl.regexp;

/**
 * An "@@" rule. A match allows the request even when a blocking rule matches too; with
 * $document or $elemhide it allows a whole page or its element hiding.
 */
public class WhitelistFilter extends RegExpFilter {

    protected WhitelistFilter(String text, String regexpSource, int contentType, boolean matchCase,
                              String domains, Boolean thirdParty) {
        super(text, regexpSource, contentType, matchCase, domains, thirdParty);
        this.type = Type.EXCEPTION;
    }
}
