/*
 * Renders a RecyclerView of practice questions. Each question gets a numbered title and a nested
 * list or grid of options, whose content and tap behavior depend on the question's type string.
 * getItemViewType picks the grid layout only for type "3" and the list layout otherwise.
 * onBindViewHolder then sends "1" to a lettered text choice, "3" to options with a playable voice,
 * "4" to an image choice, and anything else to a matching exercise where taps draw lines from
 * option rows to images. Matching progress is stored on each PracticeBean, so it survives
 * rebinding, while voice playback shares one MediaPlayer and one isPlay flag across all questions.
 */
package com.mitaro.huibenbox.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.huibenbox.R;
import com.mitaro.huibenbox.base.CommonAdapter;
import com.mitaro.huibenbox.base.CommonAdapterPos;
import com.mitaro.huibenbox.base.ViewHolder;
import com.mitaro.huibenbox.bean.LineBean;
import com.mitaro.huibenbox.bean.box.OptionBean;
import com.mitaro.huibenbox.bean.box.PracticeBean;
import com.mitaro.huibenbox.util.Options;
import com.mitaro.huibenbox.view.DrawLineView;
import com.mitaro.huibenbox.view.MyGridView;
import com.mitaro.huibenbox.view.MyListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClassRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<PracticeBean> mList;
    private Context mContext;
    /**
     * View-type ids returned by getItemViewType; TYPE_C is the only one that gets the grid holder,
     * and every other id gets the list holder.
     */
    private final int TYPE_A = 2;
    private final int TYPE_C = 3;
    private final int TYPE_D = 1;
    /**
     * Row labels for image-choice questions, indexed by position modulo 11, so the row at position
     * 12 shows "B".
     */
    private String[] names = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K"};

    private MediaPlayer mediaPlayer;
    /**
     * True from the moment a voice is requested until mHandler receives HANDLER_PLAY_CODE; while
     * it is true, tapping another voice button only unchecks that button.
     */
    private boolean isPlay;
    private final int HANDLER_PLAY_CODE = 1101;
    /**
     * The no-argument Handler posts to the looper of the thread that builds the adapter, which
     * lets the playback thread hand a button back for a UI update.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is the RadioButton that audioPlay attached to the message; clearing isPlay
            // here allows the next voice to start.
            if (msg.what == HANDLER_PLAY_CODE) {
                isPlay = false;
                ((RadioButton) msg.obj).setChecked(false);
            }
        }
    };
    /**
     * Prefixes for text-choice options, indexed by option_sort rather than by row position.
     */
    private String[] letterStr = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K"};

    /**
     * The list is kept by reference, so getItemCount and binding read whatever the caller later
     * puts into it.
     */
    public ClassRoomAdapter(Context context, ArrayList<PracticeBean> list) {
        mList = list;
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Binding must agree with this choice: bindViewHolderC casts to the grid holder, and the
        // other three bind methods cast to the list holder.
        if (i == TYPE_C) {
            View view = LinearLayout.inflate(mContext, R.layout.item_question_grid, null);
            return new QuestionGridView(view);
        } else {
            View view = LinearLayout.inflate(mContext, R.layout.item_question_list, null);
            return new QuestionListView(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Comparing with "1".equals means a null question_type falls through to the matching
        // branch instead of throwing.
        if ("1".equals(mList.get(i).getQuestion_type())) {
            bindViewHolderD(viewHolder, i);
        } else if ("3".equals(mList.get(i).getQuestion_type())) {
            bindViewHolderC(viewHolder, i);
        } else if ("4".equals(mList.get(i).getQuestion_type())) {
            bindViewHolderB(viewHolder, i);
        } else {
            bindViewHolderA(viewHolder, i);
        }
    }

    /**
     * Binds a matching question, where the user picks a source row with its radio button and then
     * taps an image to connect that row to it. Everything is tracked on the model: the current row
     * index (lastPosition), its radio button, the first row's button, the drawn lines keyed by
     * target image, and the answers keyed by option name.
     */
    private void bindViewHolderA(RecyclerView.ViewHolder viewHolder, int i) {
        QuestionListView holder = (QuestionListView) viewHolder;
        final QuestionListView lHolder = holder;
        // Titles are numbered from 1, so adapter position 0 shows "1." before the description.
        holder.mTvTitle.setText((i + 1) + "." + mList.get(i).getQuestion_desc());
        final PracticeBean model = mList.get(i);
        final List<OptionBean> optionList = model.getOptionList();
        if (optionList != null && optionList.size() > 0) {
            holder.mListView.setVisibility(View.VISIBLE);
            final CommonAdapterPos adapter = new CommonAdapterPos<OptionBean>(mContext,
                    optionList, R.layout.item_question_a) {
                @Override
                public void convert(ViewHolder holder, final OptionBean t, final int position) {
                    final RelativeLayout itemView = holder.getView(R.id.item_question_view);
                    final ImageView mImage = holder.getView(R.id.item_iv_image);

                    holder.setText(R.id.item_rb_name, t.getOption_name());
                    ImageLoader.getInstance().displayImage(t.getOption_image(), mImage,
                            Options.getListOptions());
                    final RadioButton mRbName = holder.getView(R.id.item_rb_name);
                    // The first row converted while no button is recorded becomes both the current
                    // and the first button. Later binds check only the row at lastPosition,
                    // because the nested adapter reuses row views.
                    if (model.getLastRbName() == null) {
                        model.setLastRbName(mRbName);
                        model.getLastRbName().setChecked(true);
                        model.setFirstRbName(mRbName);
                    } else {
                        if (model.getLastPosition() == position) {
                            mRbName.setChecked(true);
                        } else {
                            mRbName.setChecked(false);
                        }
                    }
                    // Tapping a radio button makes that row the source of the next line; the
                    // refresh moves the check mark.
                    mRbName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            model.getLastRbName().setChecked(false);
                            model.setLastRbName(mRbName);
                            model.setLastPosition(position);
                            notifyDataSetChanged();
                        }
                    });
                    mImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //清空数据
                            if (model.getLineMap().size() == optionList.size()) {
                                // Once every row has a line, the next image tap starts a new
                                // round: all lines are removed, and the first row and position 0
                                // are selected again before this tap is handled.
                                clearLineView(lHolder.mRootView, model);
                                model.getDrawLineViewList().clear();
                                model.setLastRbName(model.getFirstRbName());
                                model.setLastPosition(0);
                                notifyDataSetChanged();
                            }
                            //如果图片已经选中过，清掉之前的连线
                            if (model.getLineMap().size() > 0) {
                                // Removes any line already leaving the current row, so each row
                                // keeps at most one outgoing line. The map is keyed by image, so
                                // the entry is removed through the LineBean's own image, and the
                                // loop breaks right after that change.
                                Set<Map.Entry<ImageView, LineBean>> entrySet = model.getLineMap().entrySet();
                                for (Map.Entry<ImageView, LineBean> entry : entrySet) {
                                    LineBean value = entry.getValue();
                                    if (value.getPosition() == model.getLastPosition()) {
                                        lHolder.mRootView.removeView(value.getDrawLineView());
                                        model.getLineMap().remove(value.getImageView());
                                        break;
                                    }
                                }
                                // If the tapped image already ends a line, only its view is
                                // removed here; its map entry is replaced by the put in
                                // selectorQuestion.
                                if (model.getLineMap().get(mImage) != null) {
                                    lHolder.mRootView.removeView(model.getLineMap().get(mImage).getDrawLineView());
                                }
                            }
                            //记录用户行为
                            model.getAnswerMap().put(model.getOptionList().get(model.getLastPosition()).getOption_name(),
                                    (position + 1) + "");

                            //绘制图形
                            selectorQuestion(model, lHolder.mRootView, itemView, mImage, position);
                            // Rows are handled in order and wrap around. With three options and
                            // current row 0, tapping the image at position 2 records first option
                            // name -> "3", draws a line from row 0 to row 2, and moves to row 1;
                            // after row 2 the index returns to 0.
                            model.setLastPosition(model.getLastPosition() + 1);
                            if (model.getLastPosition() >= model.getOptionList().size()) {
                                model.setLastPosition(0);
                            }
                            int count = 0;
                            //当连线满后对数据去回判断
                            if (model.getLineMap().size() == optionList.size()) {
                                // A row scores only if an answer was recorded for its name and
                                // equals its answer string, the 1-based image position. A full
                                // score shows a congratulation toast, anything less an
                                // encouragement.
                                for (OptionBean bean : model.getOptionList()) {
                                    if (model.getAnswerMap().get(bean.getOption_name()) != null) {
                                        if (model.getAnswerMap().get(bean.getOption_name()).equals(bean.getAnswer())) {
                                            count++;
                                        }
                                    }
                                }
                                if (count == model.getOptionList().size()) {
                                    Toast.makeText(mContext, "恭喜您!答对了", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "还差一点，请再接再厉", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Refresh so the radio check follows the new lastPosition.
                            notifyDataSetChanged();
                        }
                    });
                }
            };
            holder.mListView.setAdapter(adapter);
        } else {
            holder.mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds an image-choice question: each row loads its picture from option_name, shows a letter,
     * and a tap reports right or wrong from the option's isChecked flag.
     */
    private void bindViewHolderB(RecyclerView.ViewHolder viewHolder, int i) {
        QuestionListView holder = (QuestionListView) viewHolder;
        holder.mTvTitle.setText((i + 1) + "." + mList.get(i).getQuestion_desc());
        List<OptionBean> optionList = mList.get(i).getOptionList();
        if (optionList != null && optionList.size() > 0) {
            holder.mListView.setVisibility(View.VISIBLE);
            final CommonAdapterPos adapter = new CommonAdapterPos<OptionBean>(mContext,
                    optionList, R.layout.item_question_b) {
                @Override
                public void convert(ViewHolder holder, final OptionBean t, final int position) {
                    ImageView imageView = holder.getView(R.id.item_iv_image);
                    ImageLoader.getInstance().displayImage(t.getOption_name(), imageView,
                            Options.getListOptions());
                    ((TextView) holder.getView(R.id.item_tv_name)).setText(names[position % names.length]);
                    holder.getView(R.id.item_question_view).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (t.isChecked()) {
                                Toast.makeText(mContext, "回答正确", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, "回答错误", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            };
            holder.mListView.setAdapter(adapter);
        } else {
            holder.mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Detaches every drawn line listed on the model and empties lineMap. The list of line views is
     * left as it is, so the caller clears it afterwards, as bindViewHolderA does.
     */
    private void clearLineView(FrameLayout rootView, PracticeBean model) {
        for (DrawLineView drawLineView : model.getDrawLineViewList()) {
            rootView.removeView(drawLineView);
        }
        model.getLineMap().clear();
    }

    /**
     * 绘制从当前选项到所选图片的连线，并记录该连线
     */
    private void selectorQuestion(PracticeBean model, FrameLayout rootView, RelativeLayout itemView,
                                  ImageView mImage, int position) {
        // Widths are ints, so the arithmetic truncates: a 50-wide button gives 200/3 = 66. Y
        // values assume every row has the tapped row's height h, with row k centred at
        // h*(k+1)-h/2; for h = 120, row 0 sits at 60 and row 2 at 300.
        float startX = model.getLastRbName().getWidth() * 4 / 3;
        float endX = itemView.getWidth() - mImage.getWidth() - 50;
        float startY = itemView.getHeight() * (model.getLastPosition() + 1) - itemView.getHeight() / 2;
        float endY = itemView.getHeight() * (position + 1) - itemView.getHeight() / 2;
        DrawLineView drawLineView = new DrawLineView(mContext);
        drawLineView.setLocation(startX, startY, endX, endY);
        drawLineView.invalidate();
        // The line goes into the item's FrameLayout so it is drawn over the option list. It is
        // also recorded in drawLineViewList for bulk clearing, and in lineMap with its source row
        // and button.
        rootView.addView(drawLineView);
        model.getDrawLineViewList().add(drawLineView);
        model.getLineMap().put(mImage, new LineBean(drawLineView,
                model.getLastPosition(), model.getLastRbName(), mImage));
    }

    /**
     * Binds a voice question as a grid, where each cell shows a name and an image, and tapping its
     * radio button plays option_voice.
     */
    private void bindViewHolderC(RecyclerView.ViewHolder viewHolder, int i) {
        QuestionGridView holder = (QuestionGridView) viewHolder;
        holder.mTvTitle.setText((i + 1) + "." + mList.get(i).getQuestion_desc());
        List<OptionBean> optionList = mList.get(i).getOptionList();
        if (optionList != null && optionList.size() > 0) {
            holder.mGridView.setVisibility(View.VISIBLE);
            CommonAdapter adapter = new CommonAdapter<OptionBean>(mContext, optionList, R.layout.item_question_c) {
                @Override
                public void convert(ViewHolder holder, final OptionBean t) {
                    final RadioButton mRbName = holder.getView(R.id.item_rb_name);
                    holder.setText(R.id.item_rb_name, t.getOption_name());
                    ImageView imageView = holder.getView(R.id.item_iv_image);
                    ImageLoader.getInstance().displayImage(t.getOption_image(), imageView,
                            Options.getListOptions());
                    mRbName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // isPlay is shared across the whole adapter, so only one voice in any
                            // question can be requested at a time.
                            if (!isPlay) {
                                audioPlay(t.getOption_voice(), mRbName);
                            } else {
                                mRbName.setChecked(false);
                            }
                        }
                    });
                }
            };
            holder.mGridView.setAdapter(adapter);
        } else {
            holder.mGridView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts playback of url on a background thread and keeps radioButton until playback ends,
     * when mHandler unchecks it and clears isPlay.
     */
    private void audioPlay(final String url, final RadioButton radioButton) {
        try {
            // Set on the calling thread before the worker starts, so a second tap that arrives
            // during preparation is already refused.
            isPlay = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // One player is created lazily and reused; reset returns it to the idle
                        // state so that a new data source can be set after earlier playback.
                        if (mediaPlayer == null) {
                            mediaPlayer = new MediaPlayer();
                        }
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(url);
                        // The listeners are attached before prepareAsync; playback starts only
                        // once preparation reports ready.
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            public void onPrepared(MediaPlayer player) {
                                player.start();
                            }
                        });
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // Completion hands the button to mHandler instead of touching the
                                // view inside this callback.
                                Message message = new Message();
                                message.what = HANDLER_PLAY_CODE;
                                message.obj = radioButton;
                                mHandler.sendMessage(message);
                            }
                        });
                        mediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A voice that can't be opened ends like a finished one, so others can play.
                        mHandler.sendMessage(mHandler.obtainMessage(HANDLER_PLAY_CODE, radioButton));
                    }
                }
            }).start();
        } catch (Exception e) {
            // The outer catch covers creating and starting the worker thread; errors during
            // playback setup are handled inside run.
            e.printStackTrace();
        }
    }

    /**
     * Stops any voice in progress, then frees the shared player's resources.
     */
    public void audioRelease() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
    }

    /**
     * Binds a text-choice question: each row shows a letter prefix and the option name, and a tap
     * reports right or wrong from isChecked.
     */
    private void bindViewHolderD(RecyclerView.ViewHolder viewHolder, int i) {
        QuestionListView holder = (QuestionListView) viewHolder;
        holder.mTvTitle.setText((i + 1) + "." + mList.get(i).getQuestion_desc());
        List<OptionBean> optionList = mList.get(i).getOptionList();
        if (optionList != null && optionList.size() > 0) {
            holder.mListView.setVisibility(View.VISIBLE);
            CommonAdapter adapter = new CommonAdapter<OptionBean>(mContext, optionList, R.layout.item_question_d) {
                @Override
                public void convert(ViewHolder holder, final OptionBean t) {
                    // option_sort 0 to 10 maps to A to K with a ".", so sort 2 gives "C." plus the
                    // name; 11 and above fall back to "A·".
                    if (t.getOption_sort() >= letterStr.length) {
                        holder.setText(R.id.item_tv_name, letterStr[0] + "·" + t.getOption_name());
                    } else {
                        holder.setText(R.id.item_tv_name, letterStr[t.getOption_sort()] + "." + t.getOption_name());
                    }
                    holder.getView(R.id.item_question_view).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (t.isChecked()) {
                                Toast.makeText(mContext, "回答正确", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, "回答错误", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            };
            holder.mListView.setAdapter(adapter);
        } else {
            holder.mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The default covers "2", "4", null and any other type, so all of them use the list
        // layout.
        int type = TYPE_A;
        if ("1".equals(mList.get(position).getQuestion_type())) {
            type = TYPE_D;
        } else if ("2".equals(mList.get(position).getQuestion_type())) {
            type = TYPE_A;
        } else if ("3".equals(mList.get(position).getQuestion_type())) {
            type = TYPE_C;
        }
        return type;
    }

    /**
     * List holder shared by the matching, image-choice and text-choice questions. mRootView is the
     * FrameLayout that line views are added to and removed from.
     */
    class QuestionListView extends RecyclerView.ViewHolder {
        public MyListView mListView;
        public TextView mTvTitle;
        public FrameLayout mRootView;

        public QuestionListView(@NonNull View itemView) {
            super(itemView);
            mListView = itemView.findViewById(R.id.item_listview);
            mTvTitle = itemView.findViewById(R.id.item_tv_title);
            mRootView = itemView.findViewById(R.id.root_view);
        }
    }

    /**
     * Grid holder used only for voice questions.
     */
    class QuestionGridView extends RecyclerView.ViewHolder {
        public MyGridView mGridView;
        private TextView mTvTitle;

        public QuestionGridView(@NonNull View itemView) {
            super(itemView);
            mGridView = itemView.findViewById(R.id.item_gridview);
            mTvTitle = itemView.findViewById(R.id.item_tv_title);
        }
    }

}
