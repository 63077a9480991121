/*
 * Serves as the item type of the service list and, through the nested ServiceListResult, as the
 * wrapper of the reply. ContactProviderActivity parses the reply into ServiceListResult and gives
 * getData() to its adapter.
 */
package com.rs.dhb.me.bean;

import java.util.List;

/**
 * One contact service of the provider: its name, number and type (电话, 个人QQ, 微信, 旺旺).
 */
public class ServiceListModel {
    private String service_name;
    private String service_number;
    private String service_type;

    public String getService_name() {
        return service_name;
    }

    public String getService_number() {
        return service_number;
    }

    public String getService_type() {
        return service_type;
    }

    /**
     * The reply of the service list.
     */
    public static class ServiceListResult {
        private List<ServiceListModel> data;

        public List<ServiceListModel> getData() {
            return data;
        }
    }
}
