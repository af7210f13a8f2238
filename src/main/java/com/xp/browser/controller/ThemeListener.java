package com.xp.browser.controller;

/**
 * Implemented by everything that follows the day/night theme or is told to redraw: pages, bars,
 * dialogs, menus and list items. ThemeManager calls onThemeChanged on a theme switch; owners call
 * the other hooks when their content changes. Every hook does nothing by default, so an
 * implementer overrides only the ones it needs.
 */
public interface ThemeListener {

    /** Repaints with the current theme's colours and pictures. */
    default void applyTheme() {
    }

    /** The theme was switched; by default this repaints. */
    default void onThemeChanged() {
        applyTheme();
    }

    /** Something the listener shows has changed (ListenerManager.notifyListeners). */
    default void notifyChanged() {
    }

    /** The content should be reloaded and redrawn. */
    default void refresh() {
    }

    /** A menu's items should be rebuilt from the current state. */
    default void refreshMenu() {
    }

    /** A dialog has been shown. */
    default void onShown() {
    }

    /** A list item has been bound to its data. */
    default void onBound() {
    }

    /** The suggestions on show should be removed. */
    default void clearSuggestions() {
    }
}
