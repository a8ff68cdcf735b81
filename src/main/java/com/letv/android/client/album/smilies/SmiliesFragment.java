/*
 * Base fragment for an emoji panel that types into an EditText given by the host.
 * attachSmiliesFragment records the target field and puts the fragment into a container.
 * Subclasses route grid clicks to input, which inserts at the cursor, and to backspace. The
 * fragment keeps the application context and the child FragmentManager from onAttach, and clears
 * the framework's child manager field again on detach.
 */
package com.letv.android.client.album.smilies;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.letv.core.bean.EmojiBean;

import java.lang.reflect.Field;

/**
 * 表情包Fragment
 */
public abstract class SmiliesFragment extends Fragment {

    protected FragmentManager mFragmentManager;
    protected Context mContext;

    /**
     * 要操作的表情编辑框
     */
    protected EditText mEmojiEditText;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The application context is stored, not the activity.
        mContext = activity.getApplicationContext();
        mFragmentManager = getChildFragmentManager();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Reflection sets Fragment's private mChildFragmentManager to null on every detach. If
            // that field is missing or cannot be written, detach throws a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * 获取评论区表情包 Fragment 对象
     */
    public static CommentSmiliesFragment getCommentEmojiFragment() {
        return CommentSmiliesFragment.newInstance();
    }


    /**
     * 设置表情包插入位置
     *
     * @param fragmentManager 表情包 FragmentManager
     * @param frameLayoutId   布局
     * @param emojiEditText   要插入位置的editText
     */
    public void attachSmiliesFragment(FragmentManager fragmentManager, int frameLayoutId, EditText emojiEditText) {
        // The target field is stored before the transaction, so it is already set when the
        // fragment's views are created.
        mEmojiEditText = emojiEditText;
        // commitAllowingStateLoss lets the replace go through after the host has saved its state,
        // but the change can then be lost on restore.
        fragmentManager.beginTransaction().replace(frameLayoutId, this).commitAllowingStateLoss();
    }

    /**
     * 是否显示中
     */
    public boolean isShow() {
        // Reflects only the hidden flag, so a fragment that was never added still reports true.
        return !isHidden();
    }

    /**
     * 显示表情包
     */
    public abstract void showSmilies();

    /**
     * 隐藏表情包
     */
    public abstract void hideSmilies();

    /**
     * 删除
     */
    protected void backspace(EditText text) {
        // The deletion is left to the EditText's own key handling, through one synthesized key
        // event sent straight to it, instead of editing the text here.
        KeyEvent event = new KeyEvent(0L, 0L, 0, 67, 0, 0, 0, 0, 6);
        text.dispatchKeyEvent(event);
    }

    /**
     * 在光标位置输入字符串
     */
    protected void input(EditText src, EmojiBean emoji) {
        if (src == null || emoji == null) {
            return;
        }
        int start = src.getSelectionStart();
        int end = src.getSelectionEnd();
        // A negative selection start means there is no cursor, so the emoji is appended at the
        // end.
        if (start < 0) {
            src.append(emoji.emoji);
        } else {
            // min and max cover a selection made backwards. For example, "abc" with the selection
            // from 2 to 1 replaces "b" to give "a" + emoji + "c".
            src.getText().replace(Math.min(start, end), Math.max(start, end), emoji.emoji, 0, emoji.emoji.length());
        }
        // After inserting a bean of type 2, the EditText's click handler is triggered.
        if (emoji.type == 2) {
            src.callOnClick();
        }
    }

    /**
     * 表情点击回调
     */
    public interface OnSmiliesClickLinstener {
        /**
         * 点击表情回调
         */
        public void onSmiliesIconClick(EmojiBean emojiBean);

        /**
         * 点击删除回调
         */
        public void onSmiliesBackspaceClick();
    }
}
