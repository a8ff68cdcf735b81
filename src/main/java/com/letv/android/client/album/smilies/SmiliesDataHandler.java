/*
 * Base for loading one emoji set from a server and syncing it into the local database. A subclass
 * fetches the data and, before reporting success, fills mArrayEmojiBeans. verifyFetchSmiliesData
 * then does the database work on a ThreadManager worker. That work caps the list at 100 entries,
 * rewrites the stored rows for the set's type only when they differ, and posts the result back to
 * the main looper. Static helpers run the comment-emoji and color-font sets one after the other.
 */
package com.letv.android.client.album.smilies;

import android.os.Handler;

import com.letv.core.BaseApplication;
import com.letv.core.bean.EmojiBean;
import com.letv.core.db.DBManager;
import com.letv.core.network.volley.ThreadManager;
import com.letv.core.utils.LogInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成 表情包的抽象类
 */

public abstract class SmiliesDataHandler {

    private static final String TAG = SmiliesDataHandler.class.getSimpleName();
    /**
     * Shared with subclasses: filled by getSmiliesDataFromServer and read, and possibly trimmed,
     * by the background sync.
     */
    protected List<EmojiBean> mArrayEmojiBeans;

    /**
     * @param onSmilesRequestListener 请求结果回调
     */
    public abstract void getSmiliesDataFromServer(OnSmilesRequestListener onSmilesRequestListener);

    /**
     * @return 生成表情包数据的数量上限值
     */
    public abstract int getOnePageCount();

    /**
     * @return 对应表情包的数据类型值
     */
    public abstract int getSmiliesType();

    public abstract <T> T getDataPaging();


    /**
     * @return 获取数据库数据
     */
    public abstract ArrayList<EmojiBean> getSmiliesDataFromDB();


    /**
     * @param emojiBeans 服务器数据
     * @param smiliesDB  数据库数据
     * @return 服务器数据是否与数据库数据逐项一致
     */
    private boolean verifySmiliesData(List<EmojiBean> emojiBeans, List<EmojiBean> smiliesDB) {
        // Compares by index using equals, and returns true when emojiBeans is empty. For example,
        // server [a, b] against database [a, c] fails at index 1.
        for (int i = 0; i < emojiBeans.size(); i++) {
            EmojiBean emojiBean = emojiBeans.get(i);
            if (smiliesDB.size() > i && emojiBean.equals(smiliesDB.get(i))) {
                continue;
            } else {
                return false;
            }
        }
        return true;
    }


    /**
     * The failure is posted to the main looper so the listener runs on the UI thread even when
     * called from the worker.
     */
    private void postFailed(final OnSmilesRequestListener onSmilesRequestListener) {
        new Handler(BaseApplication.getInstance().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (null != onSmilesRequestListener) {
                    onSmilesRequestListener.onFailed();
                }
            }
        });
    }

    /**
     * 检查并更新表情包数据
     *
     * @param onSmilesRequestListener 请求结果回调
     */
    public void verifyFetchSmiliesData(final OnSmilesRequestListener onSmilesRequestListener) {
        // The subclass's success callback starts the background sync.
        getSmiliesDataFromServer(new OnSmilesRequestListener() {
            @Override
            public void onSuccess() {
                ThreadManager.getInstance().add(new ThreadManager.GlobalRunnable() {
                    @Override
                    public Object run() {
                        LogInfo.log(TAG, "checkEmojiData mArrayEmojiBeans >>> ");
                        // A null or empty list ends the work and reports a failure to the listener.
                        if (null == mArrayEmojiBeans) {
                            postFailed(onSmilesRequestListener);
                            return null;
                        }
                        LogInfo.log(TAG, "checkEmojiData mArrayEmojiBeans size >>> " + mArrayEmojiBeans.size());
                        // subList keeps only the first 100 entries. For example, 130 fetched beans
                        // become 100 before the comparison and the insert.
                        if (mArrayEmojiBeans.size() > 100) {
                            mArrayEmojiBeans = mArrayEmojiBeans.subList(0, 100);
                        }
                        if (mArrayEmojiBeans.size() == 0) {
                            LogInfo.log(TAG, "checkEmojiData mArrayEmojiBeans size == 0 ");
                            postFailed(onSmilesRequestListener);
                            return null;
                        }
                        final ArrayList<EmojiBean> smiliesDB = getSmiliesDataFromDB();
                        // An empty database for this set gets a plain insert with no delete.
                        if (smiliesDB == null || smiliesDB.size() == 0) {
                            LogInfo.log(TAG, "addEmoji size >>> " + mArrayEmojiBeans.size());
                            DBManager.getInstance().getEmojiHandler().batchAddEmoji(mArrayEmojiBeans);
                        } else {
                            // A rewrite happens only when the sizes differ or some index holds an
                            // unequal bean. It deletes every row of this set's type and then
                            // inserts the whole list. An identical list is left untouched.
                            if (!(smiliesDB.size() == mArrayEmojiBeans.size() && verifySmiliesData(mArrayEmojiBeans, smiliesDB))) {
                                LogInfo.log(TAG, "!mArrayEmojiBeans.contains type : " + getSmiliesType());
                                DBManager.getInstance().getEmojiHandler().deleteAllEmojiByType(getSmiliesType());
                                DBManager.getInstance().getEmojiHandler().batchAddEmoji(mArrayEmojiBeans);
                            }
                        }
                        new Handler(BaseApplication.getInstance().getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != onSmilesRequestListener) {
                                    onSmilesRequestListener.onSuccess();
                                }
                            }
                        });

                        return null;
                    }
                });
            }

            @Override
            public void onFailed() {
                // A server failure is passed straight through on whatever thread the subclass
                // calls it, with no post to the main looper.
                if (null != onSmilesRequestListener) {
                    onSmilesRequestListener.onFailed();
                }
            }
        });
    }

    public static void verifyFetchAllSmilesData() {
        // Both syncs start at once without waiting for each other. Only exceptions thrown while
        // starting them are caught; later failures go to a null listener.
        try {
            getCommentEmojiDataHandler().verifyFetchSmiliesData(null);
            getColorFontDataHandler().verifyFetchSmiliesData(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void verifyFetchAllSmilesData(final OnSmilesRequestListener onSmilesRequestListener) {
        getCommentEmojiDataHandler().verifyFetchSmiliesData(new OnSmilesRequestListener() {
            @Override
            public void onSuccess() {
                // The color-font sync starts only after the comment-emoji sync succeeds. A failure
                // in either step reports onFailed once, and success is reported only after both
                // succeed.
                getColorFontDataHandler().verifyFetchSmiliesData(new OnSmilesRequestListener() {
                    @Override
                    public void onSuccess() {
                        if (null != onSmilesRequestListener) {
                            onSmilesRequestListener.onSuccess();
                        }
                    }

                    @Override
                    public void onFailed() {
                        if (null != onSmilesRequestListener) {
                            onSmilesRequestListener.onFailed();
                        }
                    }
                });
            }

            @Override
            public void onFailed() {
                if (null != onSmilesRequestListener) {
                    onSmilesRequestListener.onFailed();
                }
            }
        });
    }


    /**
     * Each call builds a new handler, so nothing is shared between calls through these factories.
     */
    public static CommentEmojiDataHandler getCommentEmojiDataHandler() {
        return new CommentEmojiDataHandler();
    }

    public static CommentColorFontDataHandler getColorFontDataHandler() {
        return new CommentColorFontDataHandler();
    }

    public interface OnSmilesRequestListener {
        /**
         * 请求成功
         */
        void onSuccess();

        /**
         * 请求失败
         */
        void onFailed();
    }

}
