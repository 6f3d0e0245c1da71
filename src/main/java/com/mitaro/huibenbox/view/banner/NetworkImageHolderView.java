/*
 * Builds and fills one banner page for a LibraryAdBean. createView inflates the layout and keeps
 * the image and text views in fields. It also waits for the first layout to make the image square.
 * UpdateUI then loads the image URL through Universal Image Loader and sets the text. UpdateUI
 * relies on those fields, so it works only on an instance whose createView has already run.
 */
package com.mitaro.huibenbox.view.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.huibenbox.R;
import com.mitaro.huibenbox.bean.LibraryAdBean;
import com.mitaro.huibenbox.util.Options;
import com.mitaro.huibenbox.util.ScreenUtils;
import com.mitaro.huibenbox.view.banner.holder.Holder;

/**
 * 类描述：图片来自网络
 */
public class NetworkImageHolderView implements Holder<LibraryAdBean> {
    private ImageView imageView;
    private TextView textView;
    @Override
    public View createView(Context context) {
        View view = View.inflate(context, R.layout.adaper_library_bottom,null);
        imageView = view.findViewById(R.id.iv_show);
        // Copies the width and height from the XML params before any layout, so the listener edits
        // this copy.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageView.getLayoutParams());;
        // The listener removes itself after the first layout: setting the params again on every
        // layout would request layout after layout without end.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Uses the measured height as the width to make the image square, e.g. a height of
                // 120 px gives a width of 120 px.
                layoutParams.width = imageView.getHeight();
                layoutParams.topMargin = ScreenUtils.Dp2Px(context,1.5f);
                layoutParams.bottomMargin = ScreenUtils.Dp2Px(context,1.5f);
                imageView.setLayoutParams(layoutParams);

            }
        });
        textView = view.findViewById(R.id.tv_msg);
        // Centre-crop fills the square image by trimming whatever does not fit.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }

    @Override
    public void UpdateUI(final Context context, int position, LibraryAdBean data) {
        ImageLoader.getInstance().displayImage(data.getImg_url(),imageView, Options.getListOptions());
        textView.setText(data.getContent());
    }
}
