/*
 * Shows a solution section made of a ubb content view plus a note group of up to three thumbnail
 * images, where tapping a thumbnail posts a message asking for the matching full-size image. The
 * five-argument render first lets the base class set the label and call renderContent, which
 * renders the (course id, option) pair into the ubb view. It then lays out the thumbnails. Child
 * views are looked up inside contentView on first use and cached in fields, so adjustFontSize,
 * renderContent and render work whichever runs first. Thumbnail i and full image i are paired only
 * by their position in the two lists.
 */
package com.sytatra.tiku.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.QuestionOption;
import com.sytatra.tiku.message.CommonUiRefreshMessage;
import com.sytatra.tiku.message.CommonUiRefreshMessageType;
import com.sytatra.tiku.ui.ITextResizable;
import com.sytatra.tiku.ui.UniUbbView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 随堂笔记
 */
public class SolutionNoteSectionUbbView extends SolutionSectionView<LinearLayout, Pair<String, QuestionOption>> implements ITextResizable {
    /**
     * Found by id inside the inflated content layout on first use and reused afterwards.
     */
    private UniUbbView ubbView;

    //笔记
    private LinearLayout mNoteGroup;
    /**
     * Three fixed slots, so only the first three entries of the thumbnail list are ever shown.
     */
    private ImageView mThumb_1;
    private ImageView mThumb_2;
    private ImageView mThumb_3;

    public SolutionNoteSectionUbbView(Context context) {
        super(context);
    }

    public SolutionNoteSectionUbbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SolutionNoteSectionUbbView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void adjustFontSize(int fontSize) {
        if (null == ubbView) {
            // adjustFontSize may run before any render, so the ubb view is looked up here as well.
            ubbView = contentView.findViewById(R.id.solution_ubb);
        }
        ubbView.adjustFontSize(fontSize);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.view_solution_note_section_ubb;
    }

    /**
     * thumb holds the image URIs for the slots and img the full images posted on tap; img is final
     * because the click listeners capture it. Example: thumb has two entries and img one, so slots
     * 1 and 2 show, slot 3 stays hidden, and tapping slot 2 posts nothing because img.size() > 1
     * is false.
     */
    public void render(int labelResId, String txt, Pair<String, QuestionOption> data, List<String> thumb, final List<String> img) {
        // A null data skips renderContent, so the ubb view keeps what it showed before.
        super.render(labelResId, txt, data);

        if (null == mNoteGroup) {
            mNoteGroup = contentView.findViewById(R.id.note_view_group);
        }
        if (null == mThumb_1) {
            mThumb_1 = contentView.findViewById(R.id.thumb_1);
        }
        if (null == mThumb_2) {
            mThumb_2 = contentView.findViewById(R.id.thumb_2);
        }
        if (null == mThumb_3) {
            mThumb_3 = contentView.findViewById(R.id.thumb_3);
        }
        if (null == ubbView) {
            ubbView = contentView.findViewById(R.id.solution_ubb);
        }
        // A null or empty thumb list hides the note group.
        if (null != thumb && thumb.size() > 0) {
            // All slots are hidden first so that slots from an earlier render with a longer list
            // do not stay visible.
            mNoteGroup.setVisibility(View.VISIBLE);
            mThumb_1.setVisibility(View.GONE);
            mThumb_2.setVisibility(View.GONE);
            mThumb_3.setVisibility(View.GONE);
            if (thumb.size() > 0) {
                mThumb_1.setVisibility(View.VISIBLE);
                // ImageLoader loads the URI into the slot asynchronously; the shared instance must
                // have been initialised beforehand.
                ImageLoader.getInstance().displayImage(thumb.get(0), mThumb_1);
                mThumb_1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guards against an img list shorter than thumb; the tap then does
                        // nothing.
                        if (null != img && img.size() > 0) {
                            // The image URI travels under DATA_KEY, and whichever receiver handles
                            // ON_BIG_IMAGE_SHOW shows the image.
                            CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_BIG_IMAGE_SHOW)
                                    .put(CommonUiRefreshMessage.DATA_KEY,img.get(0))
                                    .post();
                        }
                    }
                });
            }
            if (thumb.size() > 1) {
                mThumb_2.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(thumb.get(1), mThumb_2);
                mThumb_2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != img && img.size() > 1) {
                            CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_BIG_IMAGE_SHOW)
                                    .put(CommonUiRefreshMessage.DATA_KEY, img.get(1))
                                    .post();
                        }
                    }
                });
            }
            if (thumb.size() > 2) {
                mThumb_3.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(thumb.get(2), mThumb_3);
                mThumb_3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != img && img.size() > 2) {
                            CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_BIG_IMAGE_SHOW)
                                    .put(CommonUiRefreshMessage.DATA_KEY,img.get(2))
                                    .post();
                        }
                    }
                });
            }
        } else {
            // No thumbnails, so the whole note group is removed from the layout.
            mNoteGroup.setVisibility(View.GONE);
        }
    }

    @Override
    protected void renderContent(LinearLayout contentView, Pair<String, QuestionOption> data) {
        if (null == ubbView) {
            // The parameter shadows the field, so this. selects the field; the base class passes
            // that same field as the argument.
            ubbView = this.contentView.findViewById(R.id.solution_ubb);
        }
        ubbView.render(data.first, data.second);
    }
}
