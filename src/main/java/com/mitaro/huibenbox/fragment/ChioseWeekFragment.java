/*
 * Shows one week of a weekly learning plan as up to three read, three watch and three listen
 * slots, each an image plus caption. onCreateView binds the views and reads the page position from
 * the arguments. It then looks up in ChioseWeekActivity.isOpenList whether that week is unlocked,
 * and calls setAlpha, setTitleCion and setData in that order. setData fills the slots from the
 * static lists on LibraryFragment, picking items whose weekday matches the position. A click on an
 * unlocked week opens TxtActivity, VideoActivity or AudioActivity with the slot's item as JSON; a
 * locked week shows an alert instead. onResume and onPause report page start and end to analytics.
 */
package com.mitaro.huibenbox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.huibenbox.R;
import com.mitaro.huibenbox.activity.AudioActivity;
import com.mitaro.huibenbox.activity.ChioseWeekActivity;
import com.mitaro.huibenbox.activity.TxtActivity;
import com.mitaro.huibenbox.activity.VideoActivity;
import com.mitaro.huibenbox.bean.AudioBean;
import com.mitaro.huibenbox.bean.BooksVideoBean;
import com.mitaro.huibenbox.util.CommonUtil;
import com.mitaro.huibenbox.util.Options;
import com.mitaro.huibenbox.util.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ChioseWeekFragment extends Fragment implements View.OnClickListener {
    /**
     * Intent extra names under which onClick puts the clicked item's JSON: listenKey for audio,
     * readKey for books, watchKey for video. They are public static and not final, so reassigning
     * one changes the key for every instance.
     */
    public static String listenKey = "audio";
    public static String readKey = "book";
    public static String watchKey = "video";
    private ImageView title_icon;
    private ImageView listen_one_iv;
    private ImageView listen_two_iv;

    /**
     * Set in onCreateView from the screen width on a 750-unit scale. setIconParams applies them
     * only to the read and watch images.
     */
    private int imgHeight;
    private int imgWidth;
    private int topMargin;


    private ImageView listen_three_iv;
    private ImageView read_one_iv;
    private ImageView read_two_iv;
    private ImageView read_three_iv;
    private ImageView watch_one_iv;
    private ImageView watch_two_iv;
    private ImageView watch_three_iv;
    private TextView read_one_tv;
    private TextView read_two_tv;
    private TextView read_three_tv;
    private TextView watch_one_tv;
    private TextView watch_two_tv;
    private TextView watch_three_tv;
    private TextView listen_one_tv;
    private TextView listen_two_tv;
    private TextView listen_three_tv;

    /**
     * Beans bound to the nine slots by setData and read back by onClick. A slot stays null when
     * fewer than three items match the week.
     */
    private BooksVideoBean bookone;
    private BooksVideoBean booktwo;
    private BooksVideoBean bookthree;
    private BooksVideoBean videoone;
    private BooksVideoBean videotwo;
    private BooksVideoBean videothree;
    private AudioBean audioone;
    private AudioBean audiotwo;
    private AudioBean audiothree;

    /**
     * Starts false, so the week stays locked (dimmed images, blocked clicks) unless isOpenList
     * exists and its entry says otherwise.
     */
    private Boolean isOpen=false;
    /**
     * setData points these at LibraryFragment's static lists; it assigns references rather than
     * building new lists.
     */
    private List<BooksVideoBean> listBooks=null;
    private List<BooksVideoBean> listVideo=null;
    private List<AudioBean> listAudio=null;

    /**
     * Opacity that setAlpha gives all nine images when the week is locked.
     */
    private float alpha=0.3f;

    private ChioseWeekActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No parent is passed, so the inflated view is not attached here; the returned view is
        // attached by the fragment system.
        View contextView = inflater.inflate(R.layout.activity_chiose_week_item, null);
        // Example: on a 1080 px wide screen, height is 1080*125/750 = 180 and width is
        // 1080*130/750 = 187 after integer division.
        imgHeight= ScreenUtils.getScreenWidth(getActivity())*125/750;
        imgWidth= ScreenUtils.getScreenWidth(getActivity())*130/750;
        // Gap of 4 dp above each resized image, converted to pixels for the current density.
        topMargin= ScreenUtils.Dp2Px(getActivity(),4.0f);
        title_icon=contextView.findViewById(R.id.title_icon_iv);
        //read
        read_one_iv=contextView.findViewById(R.id.read_one_iv);
        read_one_iv.setOnClickListener(this);
        read_two_iv=contextView.findViewById(R.id.read_two_iv);
        read_two_iv.setOnClickListener(this);
        read_three_iv=contextView.findViewById(R.id.read_three_iv);
        read_three_iv.setOnClickListener(this);
        //watch
        watch_one_iv=contextView.findViewById(R.id.watch_one_iv);
        watch_one_iv.setOnClickListener(this);
        watch_two_iv=contextView.findViewById(R.id.watch_two_iv);
        watch_two_iv.setOnClickListener(this);
        watch_three_iv=contextView.findViewById(R.id.watch_three_iv);
        watch_three_iv.setOnClickListener(this);
        //listen
        listen_one_iv=contextView.findViewById(R.id.listen_one_iv);
        listen_one_iv.setOnClickListener(this);
        listen_two_iv=contextView.findViewById(R.id.listen_two_iv);
        listen_two_iv.setOnClickListener(this);
        listen_three_iv=contextView.findViewById(R.id.listen_three_iv);
        listen_three_iv.setOnClickListener(this);

        read_one_tv=contextView.findViewById(R.id.read_one_tv);
        read_two_tv=contextView.findViewById(R.id.read_two_tv);
        read_three_tv=contextView.findViewById(R.id.read_three_tv);

        watch_one_tv=contextView.findViewById(R.id.watch_one_tv);
        watch_two_tv=contextView.findViewById(R.id.watch_two_tv);
        watch_three_tv=contextView.findViewById(R.id.watch_three_tv);

        listen_one_tv=contextView.findViewById(R.id.listen_one_tv);
        listen_two_tv=contextView.findViewById(R.id.listen_two_tv);
        listen_three_tv=contextView.findViewById(R.id.listen_three_tv);


        // Arguments must be set through newInstance or getArguments() returns null here. A bundle
        // without "position" gives 0, which selects the last week.
        int position=getArguments().getInt("position");
        // When the activity has no list, isOpen keeps its false default and the page renders
        // locked.
        if(ChioseWeekActivity.isOpenList!=null) {
            // position 0 is the last week, stored at index 11
            int index=position-1;
            if(index==-1){
                index=11;
            }
            isOpen=ChioseWeekActivity.isOpenList.get(index);
        }

        // Order matters: setAlpha reads the isOpen just computed, and all three calls need the
        // views bound above.
        setAlpha();
        setTitleCion(position);
        setData(position);
        return contextView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Only delegates to the superclass; all setup happens in onCreateView.
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The bundle should carry an int "position" from 0 to 11; onCreateView reads it unchecked.
     */
    public static ChioseWeekFragment newInstance(Bundle bundle) {
        ChioseWeekFragment fragment = new ChioseWeekFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Scans each list in order and puts each matching item into the first slot whose caption is
     * still empty, so a fourth match in a category is dropped. It relies on the captions starting
     * empty. Slots one and two get a two-space placeholder when the content is empty, but slot
     * three does not. Example: with matching books A, B, C, D where C has empty content, C fills
     * slot three, D then also finds slot three empty and replaces it, so bookthree ends up as D.
     */
    public void setData(int position){
        listBooks= LibraryFragment.listBooks;
        listVideo=LibraryFragment.listVideo;
        listAudio=LibraryFragment.listAudio;

        if(listBooks!=null){
            for (BooksVideoBean item:listBooks){
                // Week pages 1 to 11 show items whose weekday equals the position; page 0 shows
                // weekday 12.
                if(item.getWeekday()==position||(position==0&&item.getWeekday()==12)) {
                    if(TextUtils.isEmpty(read_one_tv.getText().toString())) {
                        read_one_tv.setText(item.getContent());
                        String content=item.getContent();
                        if(TextUtils.isEmpty(content)){
                            // The placeholder makes the caption non-empty, so the next matching
                            // item moves on to slot two instead of overwriting this one.
                            read_one_tv.setText("  ");
                        }

                        // Each read and watch image is cropped to fill the fixed-size box that
                        // setIconParams gives it.
                        read_one_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        setIconParams(read_one_iv);
                        ImageLoader.getInstance().displayImage(item.getImg_main(), read_one_iv, Options.getListOptions());
                        bookone=item;
                    }else if(TextUtils.isEmpty(read_two_tv.getText().toString())){
                        read_two_tv.setText(item.getContent());

                        if(TextUtils.isEmpty(item.getContent())){
                            read_two_tv.setText("  ");
                        }

                        read_two_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        setIconParams(read_two_iv);
                        ImageLoader.getInstance().displayImage(item.getImg_main(), read_two_iv, Options.getListOptions());
                        booktwo=item;
                    }else if(TextUtils.isEmpty(read_three_tv.getText().toString())){
                        read_three_tv.setText(item.getContent());


                        read_three_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        setIconParams(read_three_iv);
                        ImageLoader.getInstance().displayImage(item.getImg_main(), read_three_iv, Options.getListOptions());
                        bookthree=item;

                    }
                }
            }
        }
        // Same slot filling as for books, but these images load with the
        // Options.getListOptions(30) overload.
        if(listVideo!=null){
            for (BooksVideoBean item:listVideo){
                if(item.getWeekday()==position||(position==0&&item.getWeekday()==12)) {
                    if(TextUtils.isEmpty(watch_one_tv.getText().toString())) {
                        watch_one_tv.setText(item.getContent());
                        if(TextUtils.isEmpty(item.getContent())){
                            watch_one_tv.setText("  ");
                        }
                        watch_one_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        setIconParams(watch_one_iv);
                        // Uses the overload with argument 30, unlike the book and audio images in
                        // this method.
                        ImageLoader.getInstance().displayImage(item.getImg_main(), watch_one_iv, Options.getListOptions(30));
                        videoone=item;
                    }else if(TextUtils.isEmpty(watch_two_tv.getText().toString())){
                        watch_two_tv.setText(item.getContent());
                        if(TextUtils.isEmpty(item.getContent())){
                            watch_two_tv.setText("  ");
                        }
                        watch_two_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        setIconParams(watch_two_iv);
                        ImageLoader.getInstance().displayImage(item.getImg_main(), watch_two_iv, Options.getListOptions(30));
                        videotwo=item;
                    }else if(TextUtils.isEmpty(watch_three_tv.getText().toString())){
                        watch_three_tv.setText(item.getContent());
                        watch_three_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        setIconParams(watch_three_iv);
                        ImageLoader.getInstance().displayImage(item.getImg_main(), watch_three_iv, Options.getListOptions(30));
                        videothree=item;
                    }
                }
            }
        }
        // Audio slots get neither a scale type nor setIconParams, so those images keep the size
        // and scaling from the layout.
        if(listAudio!=null){
            for (AudioBean item:listAudio){
                if(item.getWeekday()==position||(position==0&&item.getWeekday()==12)) {
                    if(TextUtils.isEmpty(listen_one_tv.getText().toString())) {
                        listen_one_tv.setText(item.getContent());
                        if(TextUtils.isEmpty(item.getContent())){
                            listen_one_tv.setText("  ");
                        }
                        ImageLoader.getInstance().displayImage(item.getImg_main(), listen_one_iv, Options.getListOptions());
                        audioone=item;
                    }else if(TextUtils.isEmpty(listen_two_tv.getText().toString())){
                        listen_two_tv.setText(item.getContent());
                        if(TextUtils.isEmpty(item.getContent())){
                            listen_two_tv.setText("  ");
                        }
                        ImageLoader.getInstance().displayImage(item.getImg_main(), listen_two_iv, Options.getListOptions());
                        audiotwo=item;
                    }else if(TextUtils.isEmpty(listen_three_tv.getText().toString())){
                        // No placeholder here either: an empty caption leaves slot three open to a
                        // later matching item.
                        listen_three_tv.setText(item.getContent());
                        ImageLoader.getInstance().displayImage(item.getImg_main(), listen_three_iv, Options.getListOptions());
                        audiothree=item;
                    }
                }
            }
        }
    }

    /**
     * Gives the image a fixed size, centers it in its parent and adds a top margin. The parent is
     * expected to be a RelativeLayout.
     */
    private void setIconParams(ImageView imageView) {

        // Since getLayoutParams() is typed as ViewGroup.LayoutParams, this constructor copies only
        // width and height. Any rules or margins from the layout are lost, and the lines below
        // override the size anyway.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(imageView.getLayoutParams());
        param.height = imgHeight;
        param.width = imgWidth;
        param.topMargin = topMargin;
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(param);
    }
    public void setTitleCion(int position){
        // Position 0 gets the week12 icon, matching the weekday-12 mapping in setData; any
        // position outside 0 to 11 leaves the layout's icon.
        switch (position){
            case 0:
                title_icon.setImageResource(R.mipmap.week12);
                break;
            case 1:
                title_icon.setImageResource(R.mipmap.week1);
                break;
            case 2:
                title_icon.setImageResource(R.mipmap.week2);
                break;
            case 3:
                title_icon.setImageResource(R.mipmap.week3);
                break;
            case 4:
                title_icon.setImageResource(R.mipmap.week4);
                break;
            case 5:
                title_icon.setImageResource(R.mipmap.week5);
                break;
            case 6:
                title_icon.setImageResource(R.mipmap.week6);
                break;
            case 7:
                title_icon.setImageResource(R.mipmap.week7);
                break;
            case 8:
                title_icon.setImageResource(R.mipmap.week8);
                break;
            case 9:
                title_icon.setImageResource(R.mipmap.week9);
                break;
            case 10:
                title_icon.setImageResource(R.mipmap.week10);
                break;
            case 11:
                title_icon.setImageResource(R.mipmap.week11);
                break;

        }
    }
    /**
     * Only dims; nothing here resets alpha to 1, so an unlocked week keeps the layout's opacity.
     */
    public void  setAlpha(){
        if(!isOpen){
            read_one_iv.setAlpha(alpha);
            read_two_iv.setAlpha(alpha);
            read_three_iv.setAlpha(alpha);

            watch_one_iv.setAlpha(alpha);
            watch_two_iv.setAlpha(alpha);
            watch_three_iv.setAlpha(alpha);

            listen_one_iv.setAlpha(alpha);
            listen_two_iv.setAlpha(alpha);
            listen_three_iv.setAlpha(alpha);

        }
    }

    @Override
    public void onClick(View v) {

        // Any exception from serializing the bean or starting the activity is caught and printed,
        // so a failed tap just does nothing visible.
        try {
            // The lock check comes before the switch, so a locked week shows a message that the
            // plan has not reached this week, whichever image was tapped.
            if(!isOpen){
                CommonUtil.ShowAlertDialog(getContext(),"学习计划还未进行到这个星期");
                return;
            }
            switch (v.getId()){
                case R.id.read_one_iv:
                    // The extra is the JSON of the bean that setData stored for this slot, which
                    // is null when fewer items matched.
                    startActivity(new Intent(getActivity(), TxtActivity.class).putExtra(readKey, JSON.toJSONString(bookone)));
                    break;
                case R.id.read_two_iv:
                    startActivity(new Intent(getActivity(), TxtActivity.class).putExtra(readKey, JSON.toJSONString(booktwo)));
                    break;
                case R.id.read_three_iv:
                    startActivity(new Intent(getActivity(), TxtActivity.class).putExtra(readKey, JSON.toJSONString(bookthree)));
                    break;


                case R.id.watch_one_iv:
                    startActivity(new Intent(getActivity(), VideoActivity.class).putExtra(watchKey, JSON.toJSONString(videoone)));
                    break;
                case R.id.watch_two_iv:
                    startActivity(new Intent(getActivity(), VideoActivity.class).putExtra(watchKey, JSON.toJSONString(videotwo)));
                    break;
                case R.id.watch_three_iv:
                    startActivity(new Intent(getActivity(), VideoActivity.class).putExtra(watchKey, JSON.toJSONString(videothree)));
                    break;


                case R.id.listen_one_iv:
                    startActivity(new Intent(getActivity(), AudioActivity.class).putExtra(listenKey, JSON.toJSONString(audioone)));
                    break;
                case R.id.listen_two_iv:
                    startActivity(new Intent(getActivity(), AudioActivity.class).putExtra(listenKey, JSON.toJSONString(audiotwo)));
                    break;
                case R.id.listen_three_iv:
                    startActivity(new Intent(getActivity(), AudioActivity.class).putExtra(listenKey, JSON.toJSONString(audiothree)));
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so analytics can pair
        // them.
        MobclickAgent.onPageStart("ChioseWeekFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChioseWeekFragment");
    }
}
