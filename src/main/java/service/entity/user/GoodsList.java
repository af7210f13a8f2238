package service.entity.user;

import java.util.List;

import service.entity.Base;

/**
 * What points can be exchanged for.
 */
public class GoodsList extends Base<List<GoodsList.Goods>> {

    public static class Goods {
        public String goodsName;
        /** In points. */
        public int price;
        /** How long it lasts, in seconds. */
        public long time;
    }
}
