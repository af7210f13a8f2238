/*
 * Orders CityBean objects by sort key, with @ first, # last and other keys in String order; for
 * example #, B, @, A sorts to @, A, B, #.
 */
package com.xp.browser.utils;

import com.xp.browser.model.CityBean;

import java.util.Comparator;

/**
 * <p>
 * 根据key进行升序排列
 * <p>
 */

public class SortKeyComparator implements Comparator {
    //实现Comparator接口，复写compare方法
    @Override
    public int compare(Object arg0, Object arg1) {
        CityBean c1 = (CityBean) arg0;
        CityBean c2 = (CityBean) arg1;
        return compareByKey(c1, c2);
    }//end compare

    public int compareByKey(CityBean c1, CityBean c2) {
        // Equal keys are tested first, so @ against @ gives 0; a null key throws.
        if (c1.getSortKey().equals(c2.getSortKey())) {
            return 0;
        } else if (c1.getSortKey().equals("@")
                || c2.getSortKey().equals("#")) {
            return -1;
        } else if (c1.getSortKey().equals("#")
                || c2.getSortKey().equals("@")) {
            return 1;
        } else {
            return c1.getSortKey().compareTo(c2.getSortKey());
        }
    }
}
