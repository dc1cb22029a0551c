package com.privalio.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.privalio.box.data.SharedPreference;
import com.privalio.box.model.ReporterItemBean;
import com.privalio.box.utils.GsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The update through DownloadManager, and PackageReceiver. */
public class UpdateTest extends AppTest {

    @Test
    public void newerVersionIsDownloadedAndItsReceiverStartsTheInstaller() {
        Robolectric.setupActivity(Main2Activity.class);
        Context app = RuntimeEnvironment.getApplication();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The query has no filter, so the count counts every queued download; any second download
        // the app enqueues keeps it from being exactly 1.
        waitFor(() -> manager.query(new DownloadManager.Query()).getCount() == 1);
        Cursor cursor = manager.query(new DownloadManager.Query());
        cursor.moveToFirst();
        String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
        assertEquals(server.getBaseUrl() + "/files/box-1.4.0.apk", uri);
        long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));

        // Sent through the application, so the receivers registered for ACTION_DOWNLOAD_COMPLETE
        // get the id just read from the cursor.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        assertEquals("box-1.4.0.apk", waitForInstaller());
    }

    @Test
    public void addedPackageIsReportedOnlyWhenItIsTheLastDownload() {
        ReporterItemBean bean = new ReporterItemBean();
        bean.setItemId("r01");
        bean.setPackageName("com.privalio.demo.live");
        // The bean under file_msg is the last download. The assertions expect a report only when
        // its packageName matches the added package, and the report to carry its itemId, r01.
        SharedPreference.setStringPreference("file_msg", GsonUtils.toJson(bean));

        // The unrelated package goes first, so the later assertTrue can only come from the
        // matching package and not from an earlier report.
        packageAdded("com.other.app");
        assertFalse(logged("MobclickAgent", "package_added"));
        packageAdded("com.privalio.demo.live");
        assertTrue(logged("MobclickAgent", "package_added"));
        assertTrue(logged("MobclickAgent", "itemId=r01"));
    }

    /** Delivers PACKAGE_ADDED to the receivers that the manifest registers for it. */
    private static void packageAdded(String packageName) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
        // Robolectric resolves the receivers from the manifest's intent filters. Demanding exactly
        // one makes a missing or doubled registration fail here, instead of giving zero or two
        // reports.
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(intent);
        assertEquals(1, receivers.size());
        for (BroadcastReceiver receiver : receivers) {
            // onReceive is called directly on the test thread, so whatever it logs is written
            // before packageAdded returns.
            receiver.onReceive(app, intent);
        }
    }
}
