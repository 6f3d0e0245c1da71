/*
 * Builds each custom view inside a Robolectric activity from a hand-made attribute set, then
 * checks what the attributes and setters show. It covers the title bar's texts and its shared
 * click listener, the cell's texts and optional drawables, and the tab's selected and unselected
 * color and icon. It also draws the gradient button into a bitmap and checks that the keyboard
 * helper opens the input method.
 */
package com.quatator.core.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.quatator.core.R;
import com.quatator.core.extend.ContextExtentionsKt;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class CoreViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void titleBarTextsAndClicks() {
        TitleBar bar = new TitleBar(activity, Robolectric.buildAttributeSet().build());
        bar.showTitle("设置");
        bar.showRightTv("保存");
        List<Integer> clicked = new ArrayList<>();
        // One listener gets the clicks of both the back and right views, so the ids record which
        // were pressed.
        bar.setClickListener(v -> clicked.add(v.getId()));
        bar.findViewById(R.id.titleBack).performClick();
        bar.findViewById(R.id.titleRight1).performClick();

        assertEquals("设置", ((TextView) bar.findViewById(R.id.titleName)).getText().toString());
        assertEquals("保存", bar.getRightTv().getText().toString());
        // Ids arrive in click order: back first, then the right text.
        assertArrayEquals(new Integer[] {R.id.titleBack, R.id.titleRight1}, clicked.toArray());
    }

    @Test
    public void cellViewTextsAndArrows() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.leftText, "昵称")
                .addAttribute(R.attr.rightText, "小明").addAttribute(R.attr.showRightArrow, "false").build();
        CellView cell = new CellView(activity, attrs);
        // Passing null keeps the text taken from the attributes rather than clearing it.
        cell.setLeftText(null);

        assertEquals("昵称", cell.getLeftTextView().getText().toString());
        assertEquals("小明", cell.getRightTextView().getText().toString());
        // A left drawable is shown by default; setting showRightArrow to false leaves all four
        // drawables of the right text empty.
        assertNotNull(cell.getLeftTextView().getCompoundDrawables()[0]);
        assertArrayEquals(new Object[4], cell.getRightTextView().getCompoundDrawables());

        // With only showLeftDrawable false, the left drawable is gone and the right arrow still
        // appears at the end position, index 2.
        CellView plain = new CellView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.showLeftDrawable, "false").build());
        assertNull(plain.getLeftTextView().getCompoundDrawables()[0]);
        assertNotNull(plain.getRightTextView().getCompoundDrawables()[2]);
    }

    @Test
    public void mainBottomViewSelection() {
        MainBottomView tab = new MainBottomView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.showTxt, "书架").build());
        TextView text = tab.findViewById(R.id.tv_show);
        ImageView icon = tab.findViewById(R.id.iv_icon);
        assertEquals("书架", text.getText().toString());

        // Selecting the tab sets the selected color and the down arrow; deselecting sets the
        // unselected color and the up arrow.
        tab.setSelectStatus(true);
        assertEquals(ContextCompat.getColor(activity, R.color.main_color_selected), text.getCurrentTextColor());
        assertEquals(R.drawable.icon_green_arrow_down, shadowOf(icon.getDrawable()).getCreatedFromResId());
        tab.setSelectStatus(false);
        assertEquals(ContextCompat.getColor(activity, R.color.main_color_unselected), text.getCurrentTextColor());
        assertEquals(R.drawable.icon_green_arrow_up, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Without showTxt the label falls back to a default text.
        MainBottomView plain = new MainBottomView(activity, Robolectric.buildAttributeSet().build());
        assertEquals("首页", ((TextView) plain.findViewById(R.id.tv_show)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shapeButtonGradientSpansItsWidth() {
        ShapeButton button = new ShapeButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.normalStartColor, "#ff0000").addAttribute(R.attr.normalEndColor, "#0000ff").build());
        // Layout gives the button its 100-pixel width, which the gradient is expected to span.
        button.layout(0, 0, 100, 20);
        Bitmap bitmap = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(bitmap));
        // Column 0 must be mostly red and column 99 mostly blue, so the gradient runs from start
        // color to end color across the full width.
        assertTrue(Color.red(bitmap.getPixel(0, 10)) > 200);
        assertTrue(Color.blue(bitmap.getPixel(99, 10)) > 200);
    }

    @Test
    public void editTextShowsKeyboard() {
        EditText edit = new EditText(activity);
        // Attaching the field to the activity's window lets the input method show for it.
        activity.setContentView(edit);
        ContextExtentionsKt.showSoftward(edit);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
    }
}
