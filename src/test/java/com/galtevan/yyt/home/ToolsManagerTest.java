/*
 * Exercises the toolbox editor that the home page's setting button opens. The editor shows chosen
 * tools and tools still available, and the operation icon on a row moves that row across. Chosen
 * tools are capped at three, and the right button saves the current order. editor() must run after
 * login, because it builds the main screen and fills the fields that each test reads afterwards.
 * The refusal test edits the server's seed in place and adds the removed feature back before it
 * retries the save.
 */
package com.galtevan.yyt.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.galtevan.yyt.R;
import com.galtevan.yyt.Stand;
import com.galtevan.yyt.home.activity.ToolsManagerActivity;
import com.galtevan.yyt.main.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.galtevan.yyt.home.HomeSteps.forgetStarted;
import static com.galtevan.yyt.home.HomeSteps.home;
import static com.galtevan.yyt.home.HomeSteps.login;
import static com.galtevan.yyt.home.HomeSteps.main;
import static com.galtevan.yyt.Stand.nextStarted;
import static com.galtevan.yyt.home.HomeSteps.row;
import static com.galtevan.yyt.Stand.start;
import static com.galtevan.yyt.Stand.tap;
import static com.galtevan.yyt.Stand.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The toolbox editor, opened from the home toolbox, and the order it saves.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsManagerTest {

    /**
     * All four fields stay null until editor() assigns them.
     */
    private MainActivity main;
    private Intent edit;
    private RecyclerView chosen;
    private RecyclerView more;

    @BeforeClass
    public static void server() {
        Stand.server();
    }

    /** The editor as the toolbox's setting button opens it. */
    private ToolsManagerActivity editor() {
        main = main();
        // Clears earlier started intents, so nextStarted yields the one the setting button
        // launched.
        forgetStarted();
        tap(home(main).getView().findViewById(R.id.btn_tools_setting));
        // Kept so the editor's result can later be handed to the main screen as the answer to this
        // request.
        edit = nextStarted();
        ToolsManagerActivity editor = start(ToolsManagerActivity.class, edit);
        chosen = editor.findViewById(R.id.recycler_chosen);
        more = editor.findViewById(R.id.recycler_can_choose);
        return editor;
    }

    private static String tool(RecyclerView toolbox, int position) {
        // The name label of the row at the given position.
        return text(row(toolbox, position), R.id.tv_item_name);
    }

    @Test
    public void aChangedToolboxIsSavedAndShownOnHome() {
        login("zhangsan");
        ToolsManagerActivity editor = editor();
        assertEquals("待跟进订单", tool(chosen, 0));
        assertEquals("查看报表", tool(more, 0));

        // Removing chosen row 0 and then adding available row 0 moves "查看报表" into the chosen list,
        // where the saved order places it third.
        tap(row(chosen, 0).findViewById(R.id.iv_op));
        tap(row(more, 0));
        tap(editor.findViewById(R.id.right_btn));

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Delivering the result and then idling lets the home toolbox redraw from the saved order.
        shadowOf(main).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        Stand.idle();
        RecyclerView toolbox = home(main).getView().findViewById(R.id.tools_recycler_view);
        assertEquals("全部订单", tool(toolbox, 0));
        assertEquals("订单日历", tool(toolbox, 1));
        assertEquals("查看报表", tool(toolbox, 2));

        // The server keeps the order: the next start shows it too.
        toolbox = home(main()).getView().findViewById(R.id.tools_recycler_view);
        // A freshly built main screen reloads the toolbox, and its three items show that the order
        // was kept.
        assertEquals(3, toolbox.getAdapter().getItemCount());
        assertEquals("全部订单", tool(toolbox, 0));
        assertEquals("查看报表", tool(toolbox, 2));
    }

    @Test
    public void plusAddsTheToolItStandsOnAfterAnEarlierOneWasTaken() {
        login("zhangsan");
        editor();
        // Chosen starts with three tools: two removals at row 0 bring it to 3→2→1, with each
        // following tool sliding up into row 0.
        tap(row(chosen, 0).findViewById(R.id.iv_op));
        tap(row(chosen, 0).findViewById(R.id.iv_op));
        tap(row(more, 0).findViewById(R.id.iv_op));
        // The name is read before the tap, because the row then leaves the available list and the
        // next tool takes its place.
        String next = tool(more, 0);
        tap(row(more, 0).findViewById(R.id.iv_op));
        assertEquals("查看报表", tool(chosen, 1));
        assertEquals(next, tool(chosen, 2));
    }

    @Test
    public void aFourthToolIsRefused() {
        login("zhangsan");
        editor();
        // With three tools already chosen, adding any more is refused and both counts stay at 3
        // and 2.
        tap(row(more, 1).findViewById(R.id.iv_op));
        assertEquals("亲,快捷工具最多添加三个哦!", ShadowToast.getTextOfLatestToast());
        assertEquals(3, chosen.getAdapter().getItemCount());
        assertEquals(2, more.getAdapter().getItemCount());
    }

    @Test
    public void aSaveTheServerRefusesKeepsTheEditorOpenWithItsMessage() {
        StubServer s = login("zhangsan");
        ToolsManagerActivity editor = editor();
        // The seed array is changed in place, so the server's next answer no longer lists
        // view_reports for that role.
        JsonArray allowed = s.seed("home").getAsJsonObject("roleFeatures").getAsJsonArray("L_STORE_PL_ADMIN");
        allowed.remove(new JsonPrimitive("view_reports"));
        tap(editor.findViewById(R.id.right_btn));
        assertEquals("没有该工具的权限", ShadowToast.getTextOfLatestToast());
        // After the refusal, the editor stays open instead of finishing.
        assertFalse(editor.isFinishing());

        // The editor takes another try.
        allowed.add("view_reports");
        // With the feature back in the seed, the same editor instance now saves successfully.
        tap(editor.findViewById(R.id.right_btn));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }
}
