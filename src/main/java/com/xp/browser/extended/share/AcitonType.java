package com.xp.browser.extended.share;

/**
 * What a share sheet item does when tapped: copy the link, open the list of more targets, or
 * share to its target.
 */
public enum AcitonType {
    COPY,
    MORE,
    SHARE
}
