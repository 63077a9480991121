/*
 * Holds the manager's goods settings in a single ClientConfig.GoodsSet, read and set through its
 * getter and setter.
 */
package rs.dhb.manager.config;

import com.rs.dhb.config.ClientConfig;

/**
 * The manager's settings as the server gives them after the manager signs in.
 */
public class ManagerConfig {
    private ClientConfig.GoodsSet goods_set;

    public ClientConfig.GoodsSet getGoods_set() {
        return goods_set;
    }

    public void setGoods_set(ClientConfig.GoodsSet goods_set) {
        this.goods_set = goods_set;
    }
}
