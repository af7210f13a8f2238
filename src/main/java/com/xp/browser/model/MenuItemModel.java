/*
 * Holds one menu cell as plain fields with getters and setters: two texts, six icon values
 * covering normal, selected and disabled looks for day and dark themes, and the checked and
 * enabled flags. Nothing is derived or checked here, so the code that reads the item must choose
 * which text and icon apply from the flags and the theme.
 */
package com.xp.browser.model;

/**
 * One item of the main menu grid: its id (the position in the menu arrays), texts, and the icons for
 * its normal, selected and disabled states in day and night themes.
 */
public class MenuItemModel {
    private int id;
    private String text;
    /**
     * A second label, paired with selectedIcon; it stays null until set, and getText is not used
     * in its place.
     */
    private String selectedText;
    /**
     * The three day-theme icons; each has a dark counterpart below. All six are 0 until set.
     */
    private int defaultIcon;
    private int selectedIcon;
    private int disabledIcon;
    private int defaultDarkIcon;
    private int selectedDarkIcon;
    private int disabledDarkIcon;
    /**
     * checked starts false, so a new item is unchecked until setChecked(true) is called.
     */
    private boolean checked;
    /**
     * enabled starts true, unlike checked, so a new item counts as enabled unless
     * setEnabled(false) is called.
     */
    private boolean enabled = true;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSelectedText() {
        return selectedText;
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    public int getDefaultIcon() {
        return defaultIcon;
    }

    public void setDefaultIcon(int defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(int selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public int getDisabledIcon() {
        return disabledIcon;
    }

    public void setDisabledIcon(int disabledIcon) {
        this.disabledIcon = disabledIcon;
    }

    public int getDefaultDarkIcon() {
        return defaultDarkIcon;
    }

    public void setDefaultDarkIcon(int defaultDarkIcon) {
        this.defaultDarkIcon = defaultDarkIcon;
    }

    public int getSelectedDarkIcon() {
        return selectedDarkIcon;
    }

    public void setSelectedDarkIcon(int selectedDarkIcon) {
        this.selectedDarkIcon = selectedDarkIcon;
    }

    public int getDisabledDarkIcon() {
        return disabledDarkIcon;
    }

    public void setDisabledDarkIcon(int disabledDarkIcon) {
        this.disabledDarkIcon = disabledDarkIcon;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
