/*
 * Robolectric tests of VestBaseDialog on a bare activity. Each test opens one kind of dialog,
 * drives its views by id through view(), and checks what the listener put in handedOn and whether
 * getDialog is still showing.
 */
package com.bratetia.majiabao;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetia.majiabao.common.view.VestBaseDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dialog library on an activity. */
@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    private Activity activity;
    /**
     * One helper serves all the dialogs; getDialog gives the dialog it last opened, and null
     * before the first one.
     */
    private VestBaseDialog dialogs;
    /**
     * Records what each listener received, in order, so a test can check both the values and the
     * number of calls.
     */
    private final List<String> handedOn = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialogs = new VestBaseDialog(activity);
    }

    private <T extends View> T view(int id) {
        return dialogs.getDialog().findViewById(id);
    }

    @Test
    public void actionSheetShowsTheIconOfItsType() {
        // Types 1 to 4 map, in this order, to the four icons; type t is checked against icons[t -
        // 1].
        int[] icons = {R.mipmap.icon_dialog_report_vest, R.mipmap.icon_dialog_del_vest, R.mipmap.icon_dialog_out_vest, R.mipmap.icon_dialog_cancel_vest};
        for (int type = 1; type <= 4; type++) {
            dialogs.showBottomDialog(type, v -> handedOn.add("icon"));
            ImageView icon = view(R.id.img_dialog_report);
            assertEquals(icons[type - 1], shadowOf(icon.getDrawable()).getCreatedFromResId());
            // Each icon click adds one entry, so four types leave four entries; the cancel button
            // must close the sheet before the next type opens.
            icon.performClick();
            view(R.id.tv_dialog_cancel).performClick();
            assertFalse(dialogs.getDialog().isShowing());
        }
        assertEquals(4, handedOn.size());
    }

    @Test
    public void confirmSheetShowsTheTipsNarrowerThanTheScreen() {
        dialogs.showBottomDialog("sure?", v -> handedOn.add("yes"));
        assertEquals("sure?", ((TextView) view(R.id.tv_tips)).getText().toString());
        float density = activity.getResources().getDisplayMetrics().density;
        // The expected width is the screen width minus 60 dp, rounded as DensityUtils.dp2px
        // rounds: at density 2 and 1080 px, 1080 − 120 = 960.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels - (int) (60 * density + 0.5F),
                ((View) view(R.id.tv_tips).getParent()).getLayoutParams().width);
        view(R.id.tv_dialog_report).performClick();
        assertEquals(Arrays.asList("yes"), handedOn);
    }

    @Test
    public void chatDeleteConfirmLeavesClosingToTheCaller() {
        // No dialog exists yet, and dismissDialog must then do nothing rather than throw.
        assertNull(dialogs.getDialog());
        dialogs.dismissDialog();
        dialogs.showChatDelDialog(v -> handedOn.add("delete"));
        view(R.id.tv_dialog_config).performClick();
        assertEquals(Arrays.asList("delete"), handedOn);
        // Unlike the editor and select dialogs, this dialog stays open after the confirm click.
        assertTrue(dialogs.getDialog().isShowing());
        dialogs.dismissDialog();
        assertFalse(dialogs.getDialog().isShowing());
    }

    @Test
    public void nicknameEditorCountsToSixAndSavesOnlyText() {
        // Type 1 is the nickname editor, with a limit of six characters shown as count/limit.
        dialogs.showUpdateDialog(1, handedOn::add);
        EditText field = view(R.id.edt_msg_content);
        View save = view(R.id.btn_save);
        assertEquals("0/6", ((TextView) view(R.id.tv_tip_input)).getText().toString());
        assertFalse(save.isEnabled());
        // The keyboard is expected only once 100 ms of main-looper time have run, which lets a
        // delayed request to show it take effect.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        field.setText("abcdefgh");
        // Input past the limit is cut to the first six characters, not refused: abcdefgh keeps
        // abcdef.
        assertEquals("abcdef", field.getText().toString());
        assertEquals("6/6", ((TextView) view(R.id.tv_tip_input)).getText().toString());
        field.setText("");
        // Save follows the text: empty text disables it, and any text enables it; saving hands on
        // the text and closes the dialog.
        assertFalse(save.isEnabled());
        field.setText("Tom");
        assertTrue(save.isEnabled());
        save.performClick();
        assertEquals(Arrays.asList("Tom"), handedOn);
        assertFalse(dialogs.getDialog().isShowing());
    }

    @Test
    public void signatureEditorCountsToThirty() {
        // Type 2 is the signature editor: the same dialog with a limit of 30.
        dialogs.showUpdateDialog(2, handedOn::add);
        EditText field = view(R.id.edt_msg_content);
        assertEquals("0/30", ((TextView) view(R.id.tv_tip_input)).getText().toString());
        field.setText("0123456789012345678901234567890123");
        assertEquals(30, field.length());
        assertEquals("30/30", ((TextView) view(R.id.tv_tip_input)).getText().toString());
    }

    @Test
    public void selectGridHandsOnTheTappedItemOrNothing() {
        dialogs.showSelectDialog(Arrays.asList("a", "b", "c", "d"), "pick", handedOn::add);
        // Confirming with no cell picked hands on an empty string and closes the dialog.
        view(R.id.tv_config).performClick();
        assertFalse(dialogs.getDialog().isShowing());

        dialogs.showSelectDialog(Arrays.asList("a", "b", "c", "d"), "pick", handedOn::add);
        // Idling lets the RecyclerView lay out its rows, so getChildAt can find them.
        shadowOf(getMainLooper()).idle();
        RecyclerView grid = view(R.id.rcy_content);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Child 3 is the fourth item, d; after idling, its background is the marked drawable of
        // VestSelectTextAdapter.
        grid.getChildAt(3).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(R.drawable.bg_meet_text_answer, shadowOf(grid.getChildAt(3).getBackground()).getCreatedFromResId());
        view(R.id.tv_config).performClick();
        assertEquals(Arrays.asList("", "d"), handedOn);
    }
}
