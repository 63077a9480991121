/*
 * Shows a loading dialog, posts the serviceList request with the session key, and fills a ListView
 * when the reply arrives. RequestUtil closes the dialog before it calls either callback, so this
 * class never dismisses it. Both callbacks run on the main thread, which is why they can touch the
 * list directly.
 */
package com.rs.dhb.me.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.ContactProviderAdapter;
import com.rs.dhb.base.app.AppNavigator;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.ServiceListModel;
import com.rs.dhb.net.request.RequestUtil;
import com.rsung.dhbplugin.json.JsonUtil;
import com.rsung.dhbplugin.net.NetworkListener;
import com.rsung.dhbplugin.toast.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the provider's contact services: phone, QQ, WeChat and Wangwang.
 */
public class ContactProviderActivity extends DHBActivity implements NetworkListener {

    /**
     * Passed through to the callbacks unchanged. This screen sends only this one request, so the
     * callbacks do not check the code.
     */
    private static final int REQUEST_SERVICE_LIST = 903;

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);

        com.rsung.dhbplugin.view.LoadingDialog.show(this, "加载中...");
        Map<String, String> bf = new HashMap<>();
        bf.put("skey", AppNavigator.skey);
        Map<String, String> map = new HashMap<>();
        map.put("c", "DingHuo");
        map.put("a", "serviceList");
        // The session key goes to the server as a JSON object in the val field, next to the plain
        // c and a fields.
        map.put("val", JsonUtil.toJson(bf));
        RequestUtil.sendRequest(this, C.BaseUrl, REQUEST_SERVICE_LIST, map);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        ServiceListModel.ServiceListResult services = (ServiceListModel.ServiceListResult) JsonUtil.fromJson(result.toString(), ServiceListModel.ServiceListResult.class);
        // If parsing gives null, or the reply has no data, the list stays empty and no message is
        // shown.
        if (services != null && services.getData() != null) {
            listView.setAdapter(new ContactProviderAdapter(services.getData(), this));
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        // Shows the failure text RequestUtil supplies: the error body, the status message, or the
        // exception message.
        ToastUtils.show(this, String.valueOf(result));
    }
}
