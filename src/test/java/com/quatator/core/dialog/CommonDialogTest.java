/*
 * Drives the shared dialog through its two-button and one-button helpers inside a Robolectric
 * activity, and checks which texts each variant shows and which views it hides. Each dialog is
 * found as the fragment tagged "common" after the main looper is idled. Every button press appends
 * to a shared log, so the last assertion also checks the order in which the three dialogs reached
 * the callback.
 */
package com.quatator.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.quatator.core.R;
import com.quatator.core.base.callback.CommonDialogCallBack;
import com.quatator.core.extend.ContextExtentionsKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {
    /**
     * Holds one word per callback in call order; it is never cleared, so it spans all three
     * dialogs.
     */
    private final StringBuilder calls = new StringBuilder();
    private final CommonDialogCallBack callBack = new CommonDialogCallBack() {
        public void invokeLeft() { calls.append("left "); }
        public void invokeRight() { calls.append("right "); }
        public void invokeLarge() { calls.append("large "); }
    };
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    private View shown() {
        // Lets the pending fragment transaction commit; without it findFragmentByTag returns null
        // here and the test fails before any check.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag("common").requireView();
    }

    private String text(View v, int id) {
        // Hidden views give "-" so one joined string shows both the texts and the visibility, e.g.
        // "温馨提示 - 知道了" means the left button is hidden.
        return v.findViewById(id).getVisibility() == View.VISIBLE ? ((TextView) v.findViewById(id)).getText().toString() : "-";
    }

    @Test
    public void twoButtonsThenOneButton() {
        ContextExtentionsKt.show2BtnDialog(activity, "标题", "内容", "取消", "退出", callBack);
        View v = shown();
        assertEquals("标题 内容 取消 退出", text(v, R.id.commonTitle) + " " + text(v, R.id.commonContent) + " "
                + text(v, R.id.btnCommonLeft) + " " + text(v, R.id.btnCommonRight));
        v.findViewById(R.id.btnCommonLeft).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The left button must both call invokeLeft and dismiss the dialog, which takes effect
        // only after the looper runs the removal.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("common"));

        // The overload without a title must hide the title view instead of showing it empty.
        ContextExtentionsKt.show2BtnDialog(activity, "内容", "取消", "退出", callBack);
        v = shown();
        assertEquals("-", text(v, R.id.commonTitle));
        v.findViewById(R.id.btnCommonRight).performClick();

        // With one button, the title falls back to a default text, the left button is hidden, and
        // the single label goes on the right button.
        ContextExtentionsKt.show1BtnDialog(activity, "已保存", "知道了", callBack);
        v = shown();
        assertEquals("温馨提示 - 知道了", text(v, R.id.commonTitle) + " " + text(v, R.id.btnCommonLeft) + " "
                + text(v, R.id.btnCommonRight));
        v.findViewById(R.id.btnCommonRight).performClick();
        // Both right presses hit the same view id but reach different callbacks: invokeRight for
        // the two-button dialog, invokeLarge for the one-button one.
        assertEquals("left right large ", calls.toString());
    }
}
