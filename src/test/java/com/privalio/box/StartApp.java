/*
 * Sets up Main2Activity with Robolectric and waits until the adapter behind rv_list holds data. It
 * then prints a header with the app name, channel and server, followed by each item's type, name
 * and status.
 */
package com.privalio.box;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privalio.box.model.ReporterItemBean;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start: launches the app (MyApplication, then Main2Activity) against the stand-in server
 * and prints what the home page shows. Run alone: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        Main2Activity activity = Robolectric.setupActivity(Main2Activity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list);
        // The cast only holds while rv_list's adapter is a BaseQuickAdapter; reading getData()
        // prints every loaded item, including rows that are not laid out on screen.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> adapter.getData().size() > 0);
        System.out.println("== " + activity.getString(R.string.app_name) + " (channel " + MyApplication.CHANNEL_NAME
                + ") against " + server.getBaseUrl());
        for (Object item : adapter.getData()) {
            // Every item is cast to ReporterItemBean, so data of any other type ends the test with
            // a ClassCastException.
            ReporterItemBean bean = (ReporterItemBean) item;
            System.out.println("  [type " + bean.getType() + "] " + bean.getName() + " - " + bean.getStatus());
        }
    }
}
