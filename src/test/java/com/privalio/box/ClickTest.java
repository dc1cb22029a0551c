/*
 * End-to-end Robolectric tests of the home screen against the ApiServer. They click app rows,
 * banners, mini-program and video rows and the mine page's history, then check the installer
 * launch, toasts, preferences, logged events and popup state. Each test starts Main2Activity and
 * waits for the home list to fill. Row positions refer to where the ApiServer's home answer places
 * each item.
 */
package com.privalio.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privalio.box.OkHttpUtils.HttpTaskUtil;
import com.privalio.box.OkHttpUtils.ResultCallback;
import com.privalio.box.data.SharedPreference;
import com.privalio.box.fragment.LeftFragment;
import com.privalio.box.model.ReporterItemBean;
import com.privalio.box.utils.StringUtils;
import com.youth.banner.view.BannerViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;

/** Clicks on the home items of each type, and the mine page. */
public class ClickTest extends AppTest {

    private Main2Activity activity;
    private RecyclerView list;

    private void startHome() {
        // setupActivity brings the activity to resumed, and that sends the home request.
        activity = Robolectric.setupActivity(Main2Activity.class);
        list = (RecyclerView) activity.findViewById(R.id.rv_list);
        // The list fills only after the server's answer has been handled on the main looper.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > 0);
    }

    private LeftFragment leftFragment() {
        // Searches the fragments currently attached and fails the test when none is a
        // LeftFragment.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LeftFragment) {
                return (LeftFragment) fragment;
            }
        }
        throw new AssertionError("no LeftFragment");
    }

    /** How many of this process's open files are that file (or its deleted copies). */
    private static long openHandles(File file) throws IOException {
        String path = file.getCanonicalPath();
        // Each entry in /proc/self/fd is a symlink to an open file, so this count works only on
        // Linux.
        try (Stream<Path> handles = Files.list(Paths.get("/proc/self/fd"))) {
            return handles.filter(handle -> {
                try {
                    // The prefix match also counts a link whose target gained a " (deleted)"
                    // suffix after the file was removed.
                    return Files.readSymbolicLink(handle).toString().startsWith(path);
                } catch (IOException e) {
                    return false;
                }
            }).count();
        }
    }

    @Test
    public void appClickDownloadsTheApkStartsTheInstallerAndKeepsHistory() throws IOException {
        startHome();
        // Row 1 is an app whose package is saved as live.apk.
        clickRow(list, 1);
        assertEquals("live.apk", waitForInstaller());
        // The loading popup must be gone once the installer opens.
        assertFalse(popupShowing());
        List<ReporterItemBean> history = StringUtils.getData(activity, "look_history");
        assertEquals("r01", history.get(0).getItemId());
        assertTrue(SharedPreference.getPreference("file_msg", "").contains("com.privalio.demo.live"));
        // Reading and writing the history must not leave its file open.
        assertEquals("the history file is closed", 0, openHandles(new File(MyApplication.cacheFile, "look_history")));
    }

    @Test
    public void aDownloadStillOpensTheInstallerWhenTheHomeScreenClosesFirst() {
        ActivityController<Main2Activity> controller = Robolectric.buildActivity(Main2Activity.class).setup();
        activity = controller.get();
        list = (RecyclerView) activity.findViewById(R.id.rv_list);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > 0);
        clickRow(list, 1);
        // Destroying the screen before the download finishes checks that the installer still opens
        // without the home screen.
        controller.pause().stop().destroy();
        assertEquals("live.apk", waitForInstaller());
    }

    @Test
    public void bannerClickDownloadsTheChosenApp() {
        startHome();
        BannerViewPager banner = (BannerViewPager) activity.findViewById(R.id.bannerViewPager);
        // Banner pages are added only after the banner data arrives.
        waitFor(() -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        assertEquals("live.apk", waitForInstaller());
        assertTrue(logged("StatService", "banner_click"));
    }

    @Test
    public void downloadRefusesEmptyOrBadPathsAndOpensACachedApkAtOnce() throws Exception {
        startHome();
        ReporterItemBean bean = new ReporterItemBean();
        bean.setPath("");
        // An empty path is refused with the lost_road toast.
        leftFragment().startDownLoad(bean);
        assertEquals(activity.getString(R.string.lost_road), ShadowToast.getTextOfLatestToast());
        bean.setPath("not a link");
        leftFragment().startDownLoad(bean);
        assertEquals(activity.getString(R.string.link_error), ShadowToast.getTextOfLatestToast());

        // A file with that name already in the cache directory counts as downloaded.
        assertTrue(new File(activity.getCacheDir(), "cached.apk").createNewFile());
        bean.setPath(server.getBaseUrl() + "/files/cached.apk");
        leftFragment().startDownLoad(bean);
        // Checked without waiting, because a cached package opens the installer straight away.
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("cached.apk", installer.getData().getLastPathSegment());
        assertFalse(popupShowing());
        // The activity's own startDownLoad reaches the same cached file.
        activity.startDownLoad(bean);
        assertEquals("cached.apk", waitForInstaller());
        assertFalse(popupShowing());

        bean.setPath(server.getBaseUrl() + "/files/missing.apk");
        // A file the server does not have ends in the failure toast, and no popup stays open.
        leftFragment().startDownLoad(bean);
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(popupShowing());
    }

    @Test
    public void miniProgramClickOpensItAndCountsTheOpen() {
        startHome();
        clickRow(list, 2);
        // Opening mini-program r02 increments a counter stored under its id.
        assertEquals(1, SharedPreference.getPreference("r02", 0));
        assertTrue(logged("StatService", "open_mini"));
        // Opening it starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void verifiedMiniProgramClickDownloadsTheChosenApp() {
        startHome();
        // Reports the event that makes the mini-program at row 5 count as verified; the test then
        // expects a download rather than an open.
        HttpTaskUtil.doJsonTask("/api/mp/fl/event/report", "{\"identity\":\"" + MyApplication.DEVICE_ID
                + "\",\"originId\":\"gh_quiz0000002\"}", new ResultCallback<Object>(activity), "report");
        // Waits until the server has recorded the report before clicking.
        waitFor(() -> server.received("/api/mp/fl/event/report").size() == 1);
        clickRow(list, 5);
        assertEquals("live.apk", waitForInstaller());
    }

    @Test
    public void videoClickPlaysTheVideoWhoseButtonDownloadsAndBackCloses() {
        startHome();
        clickRow(list, 3);
        // A video row starts VideoActivity instead of a download.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from that same intent so its extras reach it.
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        VideoActivity video = controller.get();
        assertTrue(video.<com.privalio.box.view.MyVideoView>findViewById(R.id.videoPlayer).getGSYVideoManager().isPlaying());

        video.findViewById(R.id.btn_download).performClick();
        assertEquals("live.apk", waitForInstaller());
        video.findViewById(R.id.back_layout).performClick();
        // The back layout finishes the screen.
        assertTrue(video.isFinishing());
        controller.pause().stop().destroy();
        // The watch-time event has been logged by the time the screen is destroyed.
        assertTrue(logged("MobclickAgent", "video_look_time"));

        // started without its item or video, the screen still opens and its button still downloads
        intent.removeExtra("item");
        intent.removeExtra("video");
        video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        video.findViewById(R.id.btn_download).performClick();
        assertEquals("live.apk", waitForInstaller());
    }

    @Test
    public void minePageListsHistoryClicksClearsAndOpensFeedback() {
        startHome();
        // Downloading row 1 first puts exactly one entry into the viewing history.
        clickRow(list, 1);
        waitForInstaller();
        // rb_right switches to the mine page.
        activity.findViewById(R.id.rb_right).performClick();
        RecyclerView history = (RecyclerView) activity.findViewById(R.id.rv_history);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) history.getAdapter()).getData().size() == 1);
        // Position 1 holds the only history item, so position 0 holds something else.
        clickRow(history, 1);
        assertEquals("live.apk", waitForInstaller());

        // These controls are looked up inside the history list, so they belong to one of its rows.
        history.findViewById(R.id.iv_clear).performClick();
        assertEquals("缓存已清除!", ShadowToast.getTextOfLatestToast());
        history.findViewById(R.id.btn_floating).performClick();
        // The floating button starts FeedBackActivity.
        Intent feedback = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(feedback);
        assertEquals(FeedBackActivity.class.getName(), feedback.getComponent().getClassName());
    }
}
