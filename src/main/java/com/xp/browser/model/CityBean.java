package com.xp.browser.model;

/**
 * A city row from the weather city database (CityDb): its name, its number and the upper-case
 * pinyin initial it is sorted and indexed under.
 */
public class CityBean {
    private String name;
    private String cityNum;
    private String initial;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCityNum() {
        return cityNum;
    }

    public void setCityNum(String cityNum) {
        this.cityNum = cityNum;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    /**
     * The letter the city list sorts by: the pinyin initial, or "#" when the name has no
     * initial from A to Z (SortKeyComparator puts "#" last).
     */
    public String getSortKey() {
        return initial == null ? "#" : initial;
    }

    /**
     * The letter the side bar shows for this city; the same as the sort key.
     */
    public String getIndexLetter() {
        return getSortKey();
    }
}
