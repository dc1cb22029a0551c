/*
 * Checks, under Robolectric, the rules behind the screens: StringUtils' download choices and view
 * history, MiniProgram.toMini, and how ResultCallback handles the server's answer. Installed apps
 * are faked by adding a PackageInfo to the shadow package manager. Mini program open counts live
 * in SharedPreference under the item id. Each test therefore builds fresh ReporterItemBean values
 * with item(). The envelope tests post through HttpTaskUtil.doJsonTask and read back the lines a
 * Recorder collected.
 */
package com.privalio.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.privalio.box.OkHttpUtils.HttpTaskUtil;
import com.privalio.box.OkHttpUtils.ResultCallback;
import com.privalio.box.data.SharedPreference;
import com.privalio.box.model.ReporterItemBean;
import com.privalio.box.model.SearchBean;
import com.privalio.box.typehandle.MiniProgram;
import com.privalio.box.utils.GsonUtils;
import com.privalio.box.utils.StringUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/** The rules the screens rest on: which item to download, the history, mini program checks, the envelope. */
public class RulesTest extends AppTest {

    /**
     * The same application context is passed to every helper, so the package manager that
     * install() changes is the one the helpers query.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The tests pass type 0 for apps that have a package name and type 1 for mini programs, which
     * get null. The path is built from the item id.
     */
    private static ReporterItemBean item(int type, String itemId, String packageName) {
        ReporterItemBean bean = new ReporterItemBean();
        bean.setType(type);
        bean.setItemId(itemId);
        bean.setPackageName(packageName);
        bean.setPath("http://127.0.0.1:1/" + itemId + ".apk");
        return bean;
    }

    /**
     * A package installed here stays installed for the rest of the test, which the choice tests
     * rely on when they call it step by step.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void installChoiceTakesTheFirstAppNotInstalledElseTheFirstElseTheDefault() {
        ReporterItemBean a = item(0, "a", "p.a");
        ReporterItemBean b = item(0, "b", "p.b");
        // With p.a installed, the first item not yet installed, b, is chosen. Once both are
        // installed, the first item, a, is chosen. A null list yields a default item with id
        // apk000.
        install("p.a");
        assertSame(b, StringUtils.installChoice(Arrays.asList(a, b), context));
        install("p.b");
        assertSame(a, StringUtils.installChoice(Arrays.asList(a, b), context));
        assertEquals("apk000", StringUtils.installChoice(null, context).getItemId());
    }

    @Test
    public void installChoiceWithMiniTakesMiniProgramsOnlyWhenAskedAndWithinTheirLimit() {
        ReporterItemBean mini = item(1, "m", null);
        mini.setCheck(1);
        mini.setNumber(2);
        ReporterItemBean app = item(0, "x", "p.x");
        List<ReporterItemBean> list = Arrays.asList(mini, app);
        // The mini program has check 1 and number 2. It is chosen only when the flag is true, and
        // once its count stored under "m" reaches 2 the app wins instead. With check 2 the count
        // no longer stops it.
        assertSame(app, StringUtils.installChoiceWithMini(list, context, false));
        assertSame(mini, StringUtils.installChoiceWithMini(list, context, true));
        SharedPreference.setPreference("m", 2);
        assertSame(app, StringUtils.installChoiceWithMini(list, context, true));
        mini.setCheck(2);
        assertSame(mini, StringUtils.installChoiceWithMini(list, context, true));

        ReporterItemBean first = item(0, "f", "p.f");
        install("p.f");
        install("p.x");
        // With check 0 the mini program is passed over. With every app installed, the choice falls
        // back to the first item, f.
        mini.setCheck(0);
        assertSame(first, StringUtils.installChoiceWithMini(Arrays.asList(first, mini, app), context, true));
    }

    @Test
    public void installChoice2CountsDownloadsAsTakenAndFallsBackToTheDefault() {
        ReporterItemBean a = item(0, "a", "p.a");
        ReporterItemBean b = item(0, "b", "p.b");
        // A downloading item counts as taken: with a downloading and b free, b is chosen. Once b
        // is also installed nothing is free and the default apk000 comes back. After b's install
        // flag is set, a is returned even though it is still marked as downloading.
        a.setDownloadding(true);
        assertSame(b, StringUtils.installChoice2(Arrays.asList(a, b), context));
        install("p.b");
        assertEquals("apk000", StringUtils.installChoice2(Arrays.asList(a, b), context).getItemId());
        b.setInstall(true);
        assertSame(a, StringUtils.installChoice2(Arrays.asList(a, b), context));
    }

    @Test
    public void toBrowserOpensThePageInAnyBrowserWithoutTheStockOne() throws Exception {
        // Registers one browser activity that handles https VIEW intents. With checkActivities on,
        // starting an intent that nothing resolves throws, so the started intent must be the https
        // one.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(browser, filter);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        StringUtils.toBrowser(context);
        assertEquals("https", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getScheme());
    }

    @Test
    public void historyKeepsEachItemOnceNewestLastAndAtMostEleven() {
        // Viewing r1, r2 and then r1 again keeps each id once, with the newest last: [r2, r1].
        // Adding r3 to r13 makes 13 distinct ids; only the last eleven, r3 to r13, are kept, so r1
        // and r2 drop off the front.
        StringUtils.pdIsCache(item(0, "r1", null), context);
        StringUtils.pdIsCache(item(0, "r2", null), context);
        List<ReporterItemBean> history = StringUtils.pdIsCache(item(0, "r1", null), context);
        assertEquals(Arrays.asList("r2", "r1"), ids(StringUtils.getData(context, "look_history")));
        assertEquals(2, history.size());
        for (int i = 3; i <= 13; i++) {
            StringUtils.pdIsCache(item(0, "r" + i, null), context);
        }
        List<ReporterItemBean> kept = StringUtils.getData(context, "look_history");
        assertEquals(11, kept.size());
        assertEquals("r3", kept.get(0).getItemId());
        assertEquals("r13", kept.get(10).getItemId());
    }

    private static List<String> ids(List<ReporterItemBean> items) {
        List<String> ids = new ArrayList<>();
        for (ReporterItemBean item : items) {
            ids.add(item.getItemId());
        }
        return ids;
    }

    @Test
    public void miniProgramOpensUpToItsNumberThenDownloadsAnApp() {
        ReporterItemBean mini = item(1, "r02", null);
        mini.setYsId("gh_sign0000001");
        mini.setCheck(1);
        mini.setNumber(2);
        List<ReporterItemBean> downloads = new ArrayList<>();
        List<ReporterItemBean> apps = Arrays.asList(item(0, "a01", "p.live"));
        for (int i = 0; i < 3; i++) {
            // With number 2, the first two calls open the mini program and raise the count under
            // r02 to 2. The third call hands the first app to the callback, with r02 as its
            // connect id.
            MiniProgram.toMini(mini, context, "icon", apps, downloads::add);
        }
        assertEquals(2, SharedPreference.getPreference("r02", 0));
        assertEquals(1, downloads.size());
        assertEquals("a01", downloads.get(0).getItemId());
        assertEquals("r02", downloads.get(0).getConnectId());
    }

    @Test
    public void miniProgramCheck2DownloadsOnlyOnceTheServerHasItsReport() {
        ReporterItemBean mini = item(1, "r05", null);
        mini.setYsId("gh_quiz0000002");
        mini.setCheck(2);
        List<ReporterItemBean> downloads = new ArrayList<>();
        List<ReporterItemBean> apps = Arrays.asList(item(0, "a01", "p.live"));
        // With check 2, the first call only posts a verify request for this device and logs
        // open_mini; it hands no download on.
        MiniProgram.toMini(mini, context, "icon", apps, downloads::add);
        waitFor(() -> logged("StatService", "open_mini"));
        assertTrue(downloads.isEmpty());
        assertEquals(MyApplication.DEVICE_ID, server.received("/api/mp/fl/event/verify").get(0).get("identity").getAsString());

        // The report for this device and origin is posted through the same HttpTaskUtil. After
        // that, a second toMini call passes the app to the download callback.
        Recorder report = new Recorder();
        HttpTaskUtil.doJsonTask("/api/mp/fl/event/report",
                "{\"identity\":\"" + MyApplication.DEVICE_ID + "\",\"originId\":\"gh_quiz0000002\"}", report, "report");
        waitFor(() -> report.calls.size() == 1);
        MiniProgram.toMini(mini, context, "icon", apps, downloads::add);
        waitFor(() -> downloads.size() == 1);
        assertEquals("a01", downloads.get(0).getItemId());
    }

    /** Records what a ResultCallback is handed, keeping its default error handling. */
    private static class Recorder extends ResultCallback<Object> {
        final List<String> calls = new ArrayList<>();

        Recorder() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onSuccessString(String data, String message, int code) {
            calls.add(code + " " + message + " " + data);
        }

        @Override
        public void onResultError(String message) {
            super.onResultError(message);
            calls.add("error " + message);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            super.onError(call, e, id);
            calls.add("failure");
        }
    }

    /**
     * Posts an empty JSON object to path and returns once the Recorder holds exactly one outcome.
     */
    private static Recorder post(String path) {
        Recorder recorder = new Recorder();
        HttpTaskUtil.doJsonTask(path, "{}", recorder, "test");
        waitFor(() -> recorder.calls.size() == 1);
        return recorder;
    }

    @Test
    public void resultCallbackHandsOnTheDataMessageAndCodeOfARealAnswer() {
        Recorder recorder = post(ApiUrl.GET_SEARCH_LIST);
        String call = recorder.calls.get(0);
        assertTrue(call.startsWith("200 成功 {"));
        // Dropping the prefix of code and message leaves the data JSON, which is parsed as a
        // SearchBean with 4 hot entries.
        SearchBean search = GsonUtils.gson2Bean(call.substring("200 成功 ".length()), SearchBean.class);
        assertEquals(4, search.getHot().size());
    }

    @Test
    public void resultCallbackPassesAnyCodeAndReportsNoEnvelopeBadStatusAndNetworkFailure() throws Exception {
        // A 200 reply whose envelope carries code 500 still goes to onSuccessString, with null
        // data printed as the word null.
        answerAll(200, "{\"code\":500,\"message\":\"忙\",\"data\":null}");
        assertEquals("500 忙 null", post(ApiUrl.UPDATE).calls.get(0));
        // A body that is not an envelope goes to onResultError with the body as its message, and
        // the default handling shows it as a toast.
        answerAll(200, "hello");
        assertEquals("error hello", post(ApiUrl.UPDATE).calls.get(0));
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // A 404 status also ends in onResultError.
        answerAll(404, "{\"code\":404}");
        assertTrue(post(ApiUrl.UPDATE).calls.get(0).startsWith("error "));
        answerAll(200, "");
        // With the server stopped, the call fails before any answer, so it reaches onError and its
        // default toast.
        stopServer();
        assertEquals("failure", post(ApiUrl.UPDATE).calls.get(0));
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
    }
}
