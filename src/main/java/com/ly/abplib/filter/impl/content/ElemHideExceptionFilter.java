package com.ly.abplib.filter.impl.content;

/**
 * A "#@#" rule: on its domains, element hiding rules with the same selector are not applied.
 */
public class ElemHideExceptionFilter extends BaseElemHideFilter {

    protected ElemHideExceptionFilter(String text, String domains, String selector) {
        super(text, domains, selector);
        this.type = Type.ELEMHIDE_EXCEPTION;
    }
}
