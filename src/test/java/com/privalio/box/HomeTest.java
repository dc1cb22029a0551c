/*
 * Starts Main2Activity under Robolectric against the AppTest server and checks the home screen
 * from end to end. It covers the start-up report and update check, the ad list loaded page by page
 * from /api/ad/list/v9, the floating DragButton window, the hidden title taps and the two-tab bar.
 * Most tests call startHome first, which sets the shared activity and adapter fields and waits for
 * the first page; the list helpers read those fields. Failures are staged with answerAll and
 * undone with restoreServer, and the network is cut by clearing the shadow ConnectivityManager's
 * active network info.
 */
package com.privalio.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.privalio.box.model.MyBean;
import com.privalio.box.model.RepoterBean;
import com.privalio.box.view.DragButton;
import com.youth.banner.view.BannerViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The start, the home list, the floating video, five taps and the tab bar. */
public class HomeTest extends AppTest {

    private Main2Activity activity;
    private BaseQuickAdapter<?, ?> adapter;

    /**
     * Must run before list() or adapter are used. Its wait ends once the first page has put at
     * least one item in the adapter.
     */
    private void startHome() {
        activity = Robolectric.setupActivity(Main2Activity.class);
        adapter = (BaseQuickAdapter<?, ?>) list().getAdapter();
        waitFor(() -> adapter.getData().size() > 0);
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.rv_list);
    }

    @Test
    public void startReportsTheChannelAndChecksForAnUpdate() {
        startHome();
        // Only the upgrade post is waited for. The report body is read right after it, so the test
        // expects the channel report to be recorded by then.
        waitFor(() -> server.received("/api/app/upgrade/v1").size() == 1);
        JsonObject report = server.received("/api/apk/active/report/v1").get(0);
        assertEquals("privalio", report.get("channel").getAsString());
        assertEquals("1.3.8", server.received("/api/app/upgrade/v1").get(0).get("version").getAsString());
        // There are two pages: index 0, the home list, and index 1, the page that rb_right selects
        // in the tab test.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_fragment)).getAdapter().getCount());
    }

    @Test
    public void homeFillsBannerNewsAndGridThenPagesToTheEnd() {
        startHome();
        // Page 1 holds 10 items. Scrolling to the last one loads page 2 and brings the count to
        // 14, and the next scroll to the end asks for page 3.
        assertEquals(10, adapter.getData().size());
        assertEquals(2, ((BannerViewPager) activity.findViewById(R.id.bannerViewPager)).getAdapter().getCount());
        assertEquals(2, ((ViewFlipper) activity.findViewById(R.id.flip_tv)).getChildCount());
        list().scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> adapter.getData().size() == 14);
        list().scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> server.received("/api/ad/list/v9").size() == 3);
        assertEquals("3", server.received("/api/ad/list/v9").get(2).get("page").getAsString());
        // Page 3 added nothing, so scrolling away and back to the end must not post a fourth
        // request.
        list().scrollToPosition(0);
        list().scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> true);
        assertEquals("the empty page ends the list", 3, server.received("/api/ad/list/v9").size());
    }

    /** Scrolls to the top, then to the end, so that the last item is bound again (no view is kept aside). */
    private void scrollToTheEnd() {
        list().setItemViewCacheSize(0);
        list().scrollToPosition(0);
        // Idling after each scroll lets the layout run, so that the second scroll really returns
        // to the end and binds the last item again.
        shadowOf(Looper.getMainLooper()).idle();
        list().scrollToPosition(adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNextPageThatFailsIsAskedForAgain() throws Exception {
        startHome();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // The live network info is kept so that it can be put back. While it is cleared, the
        // load-more attempt must end with the no-network toast and no popup left showing.
        shadowOf(manager).setActiveNetworkInfo(null);
        scrollToTheEnd();
        waitFor(() -> "网络不可用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(popupShowing());
        shadowOf(manager).setActiveNetworkInfo(network);
        // The network is back, but every answer is now HTTP 500, so the same next page fails a
        // second way.
        answerAll(500, "");
        scrollToTheEnd();
        waitFor(() -> "HTTP 500".equals(ShadowToast.getTextOfLatestToast()));
        restoreServer();
        // With the normal answers restored, the third scroll succeeds and the list goes from 10 to
        // 14, so neither failure used up page 2.
        scrollToTheEnd();
        waitFor(() -> adapter.getData().size() == 14);
        assertEquals("2", server.received("/api/ad/list/v9").get(0).get("page").getAsString());
    }

    @Test
    public void aPageWithoutItemsShowsTheFooter() throws Exception {
        // Every path answers with an envelope whose reporterList is empty. The adapter then holds
        // no data yet reports 2 items, the extra rows the test calls the footer.
        answerAll(200, "{\"code\":200,\"message\":\"\",\"data\":{\"reporterList\":[]}}");
        activity = Robolectric.setupActivity(Main2Activity.class);
        adapter = (BaseQuickAdapter<?, ?>) list().getAdapter();
        waitFor(() -> adapter.getItemCount() == 2);
        assertTrue(adapter.getData().isEmpty());
    }

    @Test
    public void noNetworkShowsItsToast() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cleared before the activity starts, so the very first load is refused and
        // no list request is posted at all.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity = Robolectric.setupActivity(Main2Activity.class);
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received("/api/ad/list/v9").isEmpty());
    }

    @Test
    public void floatingVideoPausesDownloadsDragsAndCloses() {
        // Gives the floating video URL a 60000 ms duration and a preparation delay of 0, so that
        // ShadowMediaPlayer knows this data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getBaseUrl() + "/files/video1.mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        startHome();
        DragButton window = (DragButton) activity.findViewById(R.id.fl_layout);
        // onVisible is called each time the condition is checked, until the window turns visible.
        waitFor(() -> {
            activity.onVisible();
            return window.getVisibility() == View.VISIBLE;
        });
        // A click on the window starts the app download, which must reach the installer as
        // live.apk and log the window_download event.
        window.performClick();
        assertEquals("live.apk", waitForInstaller());
        assertTrue(logged("StatService", "window_download"));

        // The gesture goes down at (5, 5), moves to (60, 60) and lifts: a 55 px drag on each axis,
        // which must shift the window's x by more than 0.1.
        float x = window.getX();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 60, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 60, 60, 0));
        assertNotEquals(x, window.getX(), 0.1f);

        // a tap on the word 关闭 closes the window as a tap on iv_clear does
        View word = window.findViewById(R.id.tv_clear);
        // Centre of tv_clear in the window's own coordinates. It is the parent's offset, plus the
        // word's offset, plus half the word's size, because the word sits one level below the
        // window.
        float wordX = ((View) word.getParent()).getLeft() + word.getLeft() + word.getWidth() / 2f;
        float wordY = ((View) word.getParent()).getTop() + word.getTop() + word.getHeight() / 2f;
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wordX, wordY, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, wordX, wordY, 0));
        // Idling lets the close run before the visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, window.getVisibility());
        assertTrue(logged("StatService", "close_video"));
    }

    @Test
    public void fiveQuickTapsOnTheTitleShowTheChannelConfig() {
        startHome();
        TextView title = (TextView) activity.findViewById(R.id.tv_title);
        String before = title.getText().toString();
        // Each of the first five taps comes 1000 ms of looper time after the one before, which is
        // too far apart for the taps to count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            title.performClick();
        }
        assertEquals("slow taps change nothing", before, title.getText().toString());
        // These five taps come with no time between them, so the title is replaced by the channel
        // config, whose text holds adminId 1 and ends with ===privalio.
        for (int i = 0; i < 5; i++) {
            title.performClick();
        }
        assertTrue(title.getText().toString().endsWith("===privalio"));
        assertTrue(title.getText().toString().contains("\"adminId\":\"1\""));
    }

    @Test
    public void tabBarSwitchesPagesOrOpensMyMiniProgram() {
        startHome();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_fragment);
        RadioButton right = (RadioButton) activity.findViewById(R.id.rb_right);
        RadioButton left = (RadioButton) activity.findViewById(R.id.rb_left);
        View tabs = activity.findViewById(R.id.rg_tab);
        assertTrue("the unselected tab shows whole", right.getBottom() <= tabs.getHeight());
        right.performClick();
        assertEquals(1, pager.getCurrentItem());
        // Checking rb_right also switches its top drawable to the ic_mine mipmap.
        assertEquals(R.mipmap.ic_mine, shadowOf(right.getCompoundDrawables()[1]).getCreatedFromResId());
        // A 100 ms idle lets the tab change settle before left's bottom is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue("the unselected tab shows whole", left.getBottom() <= tabs.getHeight());
        left.performClick();
        assertEquals(0, pager.getCurrentItem());

        // A bean whose mineMiniPro has enable 1 and a ys id makes rb_right open that mini program
        // instead of switching pages. The pager therefore stays at 0 and the right tab is left
        // unchecked.
        RepoterBean bean = new RepoterBean();
        bean.setData(new RepoterBean.DataBean());
        MyBean mine = new MyBean();
        mine.setEnable(1);
        mine.setYsId("gh_mine0000005");
        bean.getData().setMineMiniPro(mine);
        activity.mineMiniPro(bean);
        right.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(right.isChecked());
    }
}
