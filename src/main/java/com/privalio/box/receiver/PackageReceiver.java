/*
 * Reports an analytics event when a newly installed package matches the item saved just before an
 * APK was opened. onReceive takes the broadcast's data string and, only for PACKAGE_ADDED, passes
 * it to setParams. setParams parses the "file_msg" preference, which SearchActivity.startDownLoad
 * writes before opening a file, into a ReporterItemBean. When the package matches, it sends the
 * saved item's fields as the "package_added" MobclickAgent event.
 */
package com.privalio.box.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privalio.box.data.SharedPreference;
import com.privalio.box.model.ReporterItemBean;
import com.privalio.box.utils.GsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class PackageReceiver extends BroadcastReceiver {
    private Map<String, String> params;

    public PackageReceiver() {
        params = new HashMap();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The map lives on the receiver instance, so it is emptied at the start of each broadcast
        // to drop the previous package.
        params.clear();
        String packageName = intent.getDataString();
        params.put("package", packageName);
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            setParams(context, packageName);
        }
    }

    public void setParams(Context context, String packageName) {
        String file_msg = SharedPreference.getPreference("file_msg", "");
        ReporterItemBean bean = null;
        if (file_msg == null) {
            bean = new ReporterItemBean();
        } else {
            bean = GsonUtils.gson2Bean(file_msg, ReporterItemBean.class);
        }
        if (file_msg != null && bean != null) {
            // contains is used rather than equals because a package broadcast's data string
            // carries the "package:" scheme, e.g. "package:com.a.b" contains "com.a.b".
            if (packageName.contains(bean.getPackageName())) {
                Map<String, String> maps = new HashMap<>();
                maps.put("position", bean.getPosition() + "");
                maps.put("itemId", bean.getItemId() + "");
                maps.put("name", bean.getName() + "");
                maps.put("icon", bean.getTargetIcon() + "");
                maps.put("type", bean.getTargetType() + "");
                MobclickAgent.onEvent(context, "package_added", maps);
            }
        }
    }
}
