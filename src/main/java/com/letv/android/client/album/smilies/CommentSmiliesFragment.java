/*
 * Hosts the comment input's smilies panel, with two tabs for standard emoji and color fonts shown
 * through one SmiliesViewPagerFragment. It asks SmiliesDataHandler to make sure the smilies data
 * is fetched. It then builds one page fragment per data page from the matching handler:
 * EmojiGridFragment for emoji and ColorFontFragment for color fonts. Taps on any page come back
 * through onSmiliesIconClick and onSmiliesBackspaceClick and are written into the inherited edit
 * text. currentSelectType remembers the last tab, so a successful fetch redraws that same tab.
 */
package com.letv.android.client.album.smilies;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.letv.android.client.album.R;
import com.letv.android.client.commonlib.view.PublicLoadLayout;
import com.letv.core.bean.EmojiBean;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.TipUtils;
import com.rockerhieu.emojicon.EmojiconEditText;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class CommentSmiliesFragment extends SmiliesFragment implements View.OnClickListener, SmiliesFragment.OnSmiliesClickLinstener {

    private CommentEmojiDataHandler mCommentEmojiDataHandler;

    private CommentColorFontDataHandler mColorFontDataHandler;

    private SmiliesViewPagerFragment mEmojiViewPagerFragment;

    private RelativeLayout mColorFontLinear;

    private RelativeLayout mEmojiLinear;

    private int currentSelectType = 0; // 当前显示颜文字还是emoji表情；0为默认值，未选择过任何种类表情；1为Emoji表情；2为颜文字表情；

    private InputMethodManager imm;

    private int curHeight;

    private TextView mColorFontTitle;

    /**
     * Static, so only the first instance created in the process fetches from onCreateView; later
     * instances rely on the retry callback or on data already stored.
     */
    private static final AtomicBoolean mFirstRequest = new AtomicBoolean(true);

    public static CommentSmiliesFragment newInstance() {
        return new CommentSmiliesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private View contentView;

    private PublicLoadLayout mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = PublicLoadLayout.createPage(mContext, R.layout.comment_emoji_layout);
        contentView = mView.findViewById(R.id.emoji_content_view);
        // The panel stays hidden until showSmilies is called, even after the data loads.
        contentView.setVisibility(View.INVISIBLE);
        mView.setRefreshData(new PublicLoadLayout.RefreshData() {
            public void refreshData() {
                fetchData();
            }
        });
        mCommentEmojiDataHandler = SmiliesDataHandler.getCommentEmojiDataHandler();
        mColorFontDataHandler = SmiliesDataHandler.getColorFontDataHandler();
        // getAndSet(false) flips the flag atomically, so two instances cannot both see true.
        if(mFirstRequest.getAndSet(false)){
        	fetchData();
        }
        return mView;
    }

    private void fetchData() {
        mView.loading(false);
        SmiliesDataHandler.verifyFetchAllSmilesData(new SmiliesDataHandler.OnSmilesRequestListener() {

			@Override
			public void onSuccess() {
	            // Redraws the tab chosen last; while currentSelectType is still 0, the color-font
	            // tab is shown.
	            if (currentSelectType == 1) {
	                showEmojiData();
	            } else {
	                showColorFontData();
	            }
	            mView.finish();
			}

			@Override
			public void onFailed() {
				mView.dataError(false);
			}
		});
    }

    private View emojiLine, colorFontLine;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Matches the panel height to the stored soft-keyboard height.
        updateSmiliesHeight(PreferencesManager.getInstance().getSoftKeyboardHeight());
        mEmojiViewPagerFragment = new SmiliesViewPagerFragment();
        // The pager has to exist before any show method runs, since each one hands its page list
        // to it.
        mFragmentManager.beginTransaction().replace(R.id.emoji_viewpage_content, mEmojiViewPagerFragment).commit();
        emojiLine = mView.findViewById(R.id.emjio_divide_line);
        colorFontLine = mView.findViewById(R.id.color_font_divide_line);
        mColorFontTitle = (TextView) mView.findViewById(R.id.emoji_color_font_title);
        mEmojiLinear = (RelativeLayout) mView.findViewById(R.id.emoji_linear);
        mEmojiLinear.setOnClickListener(this);
        mColorFontLinear = (RelativeLayout) mView.findViewById(R.id.emoji_color_font_linear);
        mColorFontLinear.setOnClickListener(this);
        if (mEmojiEditText != null && mEmojiEditText instanceof EmojiconEditText) {
            ((EmojiconEditText) mEmojiEditText).setUseSystemDefault(false);
        }
        mColorFontTitle.setText(TipUtils.getTipMessage("700069", "(.W.)"));
    }

    public void updateSmiliesHeight(int height) {
        // Skips the work when the view is not built yet or the height is unchanged.
        if (mView != null && height != curHeight) {
            LogInfo.log("smiliesdebug", "height: " + height);
            this.curHeight = height;
            mView.getLayoutParams().height = curHeight;
            mView.requestLayout();
        }
    }

    /**
     * The chosen tab gets the f1f1f1 background and the other tab gets fafafa; the divider that
     * stays visible is the one belonging to the tab not chosen.
     */
    private void setSelectBtnState(boolean isEmojiSelect) {
        if (isEmojiSelect) {
            mEmojiLinear.setBackgroundColor(mContext.getResources().getColor(R.color.letv_color_f1f1f1));
            mColorFontLinear.setBackgroundColor(mContext.getResources().getColor(R.color.letv_color_fafafa));
            colorFontLine.setVisibility(View.VISIBLE);
            emojiLine.setVisibility(View.GONE);
        } else {
            mEmojiLinear.setBackgroundColor(mContext.getResources().getColor(R.color.letv_color_fafafa));
            mColorFontLinear.setBackgroundColor(mContext.getResources().getColor(R.color.letv_color_f1f1f1));
            colorFontLine.setVisibility(View.GONE);
            emojiLine.setVisibility(View.VISIBLE);
        }
    }

    private void showEmojiData() {
        mView.loading(false);
        // Each page arrives padded to 20 entries, so with the backspace cell appended below, a
        // page holds 21 items.
        ArrayList<ArrayList<EmojiBean>> emojiDataPaging = mCommentEmojiDataHandler.getDataPaging();
        if (emojiDataPaging != null && emojiDataPaging.size() > 0) {
            ArrayList<Fragment> list = new ArrayList<Fragment>();
            for (int i = 0; i < emojiDataPaging.size(); i++) {
                ArrayList<EmojiBean> arrayList = emojiDataPaging.get(i);
                EmojiBean emojiBean = new EmojiBean();
                // marks the trailing backspace cell of each page
                emojiBean.type = 3;
                arrayList.add(emojiBean);
                EmojiGridFragment emojiFragment = EmojiGridFragment.newInstance(arrayList);
                emojiFragment.setonEmojiClickLinstener(this);
                list.add(emojiFragment);
            }
            mEmojiViewPagerFragment.updateEmojiViewPager(list);
            setSelectBtnState(true);
            mView.finish();
        } else {
            mView.dataError(false);
        }
    }

    @Override
    public void showSmilies() {
        contentView.setVisibility(View.VISIBLE);
        // Loads emoji only while the pager has no adapter; later calls just reveal the panel with
        // its current tab.
        if (mEmojiViewPagerFragment.isViewPagerAdapterNull()) {
            currentSelectType = 1;
            showEmojiData();
        }
    }

    @Override
    public void hideSmilies() {
        contentView.setVisibility(View.INVISIBLE);
        // Hiding the panel brings the soft keyboard back for the same edit text.
        imm.showSoftInput(mEmojiEditText, 0);
    }

    private void showColorFontData() {
        ArrayList<ArrayList<ArrayList<EmojiBean>>> colorFontDataPaging = mColorFontDataHandler.getDataPaging();
        // A non-null result always has content on its first line, since getDataPaging returns null
        // otherwise.
        if (colorFontDataPaging != null) {
            ArrayList<Fragment> list = new ArrayList<Fragment>();
            for (int i = 0; i < colorFontDataPaging.size(); i++) {
                ColorFontFragment colorFontFragment = ColorFontFragment.newInstance(colorFontDataPaging.get(i));
                colorFontFragment.setOnEmojiClickLinstener(this);
                list.add(colorFontFragment);
            }
            mEmojiViewPagerFragment.updateEmojiViewPager(list);
            setSelectBtnState(false);
        } else {
            mView.dataError(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.emoji_linear) {
            // The type is set after the tab is drawn; fetchData's success handler uses it to pick
            // the tab on a retry.
            showEmojiData();
            currentSelectType = 1;
        } else if (id == R.id.emoji_color_font_linear) {
            showColorFontData();
            currentSelectType = 2;
        }
    }

    @Override
    public void onSmiliesIconClick(EmojiBean emojiBean) {
        // input and backspace come from SmiliesFragment and act on the inherited edit text.
        input(mEmojiEditText, emojiBean);
    }

    @Override
    public void onSmiliesBackspaceClick() {
        backspace(mEmojiEditText);
    }

}
