package com.xp.browser.model;

/**
 * State of the address bar: showing the page, loading it, being edited (empty or not), or
 * highlighted.
 */
public enum EOperationStatus {
    NORMAL,
    ON_LOAD,
    EDIT,
    EDIT_EMPTY,
    HIGHLIGHTED
}
