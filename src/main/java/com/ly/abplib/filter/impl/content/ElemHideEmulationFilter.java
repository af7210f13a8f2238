package com.ly.abplib.filter.impl.content;

/**
 * A "#?#" rule whose selector uses the emulated pseudo-classes (":-abp-has(...)" and the like)
 * that a page script evaluates.
 */
public class ElemHideEmulationFilter extends BaseElemHideFilter {

    protected ElemHideEmulationFilter(String text, String domains, String selector) {
        super(text, domains, selector);
        this.type = Type.ELEMHIDE_EMULATION;
    }
}
