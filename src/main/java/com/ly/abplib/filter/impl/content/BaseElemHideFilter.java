package com.ly.abplib.filter.impl.content;

/**
 * A "##" rule: elements matching the selector are hidden on the rule's domains, or on every page
 * when it names none. The exception and emulation rules extend it.
 */
public class BaseElemHideFilter extends ContentFilter {

    protected BaseElemHideFilter(String text, String domains, String selector) {
        super(text, domains, selector);
        this.type = Type.ELEMHIDE;
    }

    public String getSelector() {
        return body;
    }
}
