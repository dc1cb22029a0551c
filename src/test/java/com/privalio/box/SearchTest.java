/*
 * Reaches SearchActivity the way a user does, from the home page's tv_search. The test takes the
 * intent that the home activity started and builds the search activity from it. openSearch sets
 * the search field and waits until the hot list shows 4 entries, so each test begins on a loaded
 * screen. The tests then type a key and follow the match and result lists into a download, make a
 * download fail, submit an empty key, and check that a video item without an icon binds on the
 * home, mine and search lists.
 */
package com.privalio.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privalio.box.model.ReporterItemBean;
import com.privalio.box.ui.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Search, opened from the home page. */
public class SearchTest extends AppTest {

    private SearchActivity search;

    private void openSearch() {
        Main2Activity home = Robolectric.setupActivity(Main2Activity.class);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_list);
        // The home list must have data before the click, so the search screen opens only after the
        // home page's own requests have been answered.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > 0);
        home.findViewById(R.id.tv_search).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The activity is built from the intent the click queued, so it receives whatever extras
        // the home page put in.
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        RecyclerView hot = (RecyclerView) search.findViewById(R.id.rv_hot);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) hot.getAdapter()).getData().size() == 4);
    }

    private BaseQuickAdapter<?, ?> adapterOf(int listId) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) search.findViewById(listId)).getAdapter();
    }

    @Test
    public void typedKeyOpensMatchingResultsWhoseItemDownloadsThenBackAndCancel() {
        openSearch();
        EditText key = (EditText) search.findViewById(R.id.et_search_key);
        key.setText("直播");
        RecyclerView match = (RecyclerView) search.findViewById(R.id.rv_search_match);
        // Setting the text alone, with no search action, shows the match list with the typed key
        // as its first entry.
        assertEquals(View.VISIBLE, match.getVisibility());
        assertEquals("直播", adapterOf(R.id.rv_search_match).getData().get(0));

        clickRow(match, 0);
        // Choosing a match hides the ll_search panel and loads results. The test expects two
        // items, each with the key in its name.
        assertEquals(View.GONE, search.findViewById(R.id.ll_search).getVisibility());
        RecyclerView results = (RecyclerView) search.findViewById(R.id.rv_result);
        waitFor(() -> adapterOf(R.id.rv_result).getData().size() == 2);
        for (Object item : adapterOf(R.id.rv_result).getData()) {
            assertTrue(((ReporterItemBean) item).getName().contains("直播"));
        }
        clickRow(results, 0);
        assertEquals("live.apk", waitForInstaller());

        // Back first returns from the results to the search panel. Only tv_cancel then finishes
        // the activity.
        search.onBackPressed();
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search).getVisibility());
        search.findViewById(R.id.tv_cancel).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void aFailedDownloadHidesItsPopup() {
        openSearch();
        ReporterItemBean bean = new ReporterItemBean();
        // A bare item whose path the test expects the server to fail. After the failure toast, no
        // popup may be left showing.
        bean.setPath(server.getBaseUrl() + "/files/missing.apk");
        search.startDownLoad(bean);
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(popupShowing());
    }

    @Test
    public void aVideoWithoutAnIconShowsOnTheHomeMineAndSearchPages() throws Exception {
        // Every request gets the same type 2 item, which has a videoList but no icon, as its list
        // item and its banner, with an empty hot list. Each page must bind it without an image.
        String video = "{\"type\":2,\"itemId\":\"v1\",\"name\":\"无图视频\",\"videoList\":[{\"path\":\"v.mp4\"}]}";
        answerAll(200, "{\"code\":200,\"message\":\"\",\"data\":{\"reporterList\":[" + video + "],\"banner\":["
                + video + "],\"hot\":[]}}");
        Main2Activity home = Robolectric.setupActivity(Main2Activity.class);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_list);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        // The row at position 1 is clicked and the mine tab opened. The test passes only if
        // rv_history also binds a row at position 1.
        clickRow(list, 1);
        home.findViewById(R.id.rb_right).performClick();
        RecyclerView history = (RecyclerView) home.findViewById(R.id.rv_history);
        waitFor(() -> history.findViewHolderForAdapterPosition(1) != null);

        home.findViewById(R.id.tv_search).performClick();
        Intent intent;
        // Earlier clicks may have started other activities, so started intents are taken until the
        // one for SearchActivity comes up.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!SearchActivity.class.getName().equals(intent.getComponent().getClassName()));
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        RecyclerView banner = (RecyclerView) search.findViewById(R.id.rv_banner);
        waitFor(() -> banner.findViewHolderForAdapterPosition(0) != null);
    }

    @Test
    public void searchingAnEmptyKeyAsksForOne() {
        openSearch();
        EditText key = (EditText) search.findViewById(R.id.et_search_key);
        // The search action with nothing typed is refused: the input_key prompt shows and the
        // ll_search panel stays in place.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.input_key), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search).getVisibility());
    }
}
