/*
 * Builds a list or grid page from two subclass factories and defers its data load until the page
 * is both prepared and visible. onCreateView creates a container view and adapter, then wraps the
 * container in a PublicLoadLayout. onViewCreated attaches the adapter, scrolls to the selected
 * item, and marks the page prepared. lazyLoad runs from onViewCreated, from the visibility hint
 * and from the load layout's retry callback. The first run that passes its checks asks the
 * registered listener to load data, and setData or setHadLoadData records that data arrived. After
 * that, further runs only tell the adapter to redraw.
 */
package com.letv.android.client.commonlib.fragement;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.letv.android.client.commonlib.adapter.EpisodeRecyclerAdapter;
import com.letv.android.client.commonlib.adapter.LetvBaseAdapter;
import com.letv.android.client.commonlib.adapter.PageCardRecyclerAdapter;
import com.letv.android.client.commonlib.view.PublicLoadLayout;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.UIsUtils;

import java.util.List;

/**
 * Fragment that loads its page data only once it is both prepared and visible to the user.
 */
public abstract class LazyLoadBaseFragment<V extends View, A> extends Fragment {
    private V mContainerView;
    /**
     * Changed only by setUserVisibleHint and false by default, so a host that never reports the
     * page visible never triggers a load.
     */
    protected boolean isVisible;

    /**
     * Set once the view has been created and the adapter attached.
     */
    private boolean isPrepared;

    /**
     * Set once data has been delivered; later visibility only refreshes the adapter.
     */
    private boolean hadLoadData;
    private PublicLoadLayout mRoot;
    private View mLineView;

    /**
     * Defaults to 0, so without setSelectPosition the page scrolls to the first item.
     */
    private int mSelectPosition;

    private String title = "";
    protected A mAdapter;
    /**
     * Null until setContainerViewLayoutParam is called; onCreateView then fills in a match-parent
     * default and keeps it for later view recreations.
     */
    private LinearLayout.LayoutParams mContainerViewLP;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reset on every view creation because the adapter below is new and empty, so the next
        // allowed lazyLoad fetches data again.
        hadLoadData = false;
        mAdapter = createAdapter();
        mContainerView = createContainerView();
        // Both factories must return non-null; otherwise view creation fails with
        // IllegalArgumentException.
        if (mContainerView == null || mAdapter == null) {
            throw new IllegalArgumentException("mContainerView \u6216\u8005 mAdapter \u4e0d\u80fd\u4e3anull!!!");
        }
        if (mContainerViewLP == null) {
            mContainerViewLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        mContainerView.setLayoutParams(mContainerViewLP);
        mRoot = PublicLoadLayout.createPage(getActivity(), mContainerView);
        mRoot.setBackgroundColor(Color.TRANSPARENT);
        // Retries from the load layout pass through lazyLoad, so they obey the same prepared and
        // visible checks and, once data has loaded, only redraw the adapter.
        mRoot.setRefreshData(new PublicLoadLayout.RefreshData() {
            @Override
            public void refreshData() {
                lazyLoad();
            }
        });

        View.OnClickListener rootOnClickListener = getRootOnClickListener();
        if(rootOnClickListener!= null){
            mRoot.setOnClickListener(rootOnClickListener);
        }
        return mRoot;

    }

    /**
     * A hook for subclasses; the default null leaves the root without a click listener.
     */
    public View.OnClickListener getRootOnClickListener(){
        return  null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLineView != null) {
            mLineView.setBackgroundColor(UIsUtils.isLandscape(getContext()) ? 0x1dffffff : 0xffdddddd);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mContainerView != null) {
            // Pairs the adapter with the container by runtime type; a pairing matching no branch
            // leaves the container without an adapter and raises no error, and
            // EpisodeRecyclerAdapter is attached only to a RecyclerView.
            if (mAdapter instanceof LetvBaseAdapter && mContainerView instanceof AbsListView) {
                ((AbsListView) mContainerView).setAdapter((LetvBaseAdapter) mAdapter);
            } else if (mAdapter instanceof PageCardRecyclerAdapter && mContainerView instanceof RecyclerView) {
                ((RecyclerView) mContainerView).setAdapter((PageCardRecyclerAdapter) mAdapter);
            } else if (mAdapter instanceof EpisodeRecyclerAdapter) {
                if (mContainerView instanceof RecyclerView) {
                    ((RecyclerView) mContainerView).setAdapter((EpisodeRecyclerAdapter) mAdapter);
                }
            }
        }
        selectPosition();
        // isPrepared must be set before this lazyLoad call, or its guard would return at once and
        // the first load would wait for the next visibility change.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    private void onInvisible() {

    }

    private void onVisible() {
        lazyLoad();
    }

    private LoadPageDataListener loadPageDataListener;

    /**
     * Loads page data the first time; afterwards only refreshes the adapter.
     */
    private void lazyLoad() {
        // Both flags are needed: before onViewCreated there is no adapter to fill, and while
        // hidden the load is postponed.
        if (!isPrepared || !isVisible) return;

        // With no listener registered, lazyLoad does nothing at all, not even the adapter redraw.
        if (loadPageDataListener != null) {
            if (hadLoadData) {
                if (mAdapter instanceof LetvBaseAdapter) {
                    ((LetvBaseAdapter) mAdapter).notifyDataSetChanged();
                } else if (mAdapter instanceof PageCardRecyclerAdapter) {
                    ((PageCardRecyclerAdapter) mAdapter).notifyDataSetChanged();
                } else if (mAdapter instanceof EpisodeRecyclerAdapter) {
                    if (mContainerView instanceof RecyclerView) {
                        ((EpisodeRecyclerAdapter) mAdapter).notifyDataSetChanged();
                    }
                }
                return;
            }
            // hadLoadData is set only through setData with a non-empty list or through
            // setHadLoadData, so until one of them runs, every visibility change or retry calls
            // loadPageData again.
            loadPageDataListener.loadPageData();
        }
    }

     public String getTitle() {
         return title;
     }

     public void setTitle(String title) {
         this.title = title;
     }

     public A getAdapter() {
         return mAdapter;
     }

     /**
      * Public so a caller can mark the page as loaded even when it had no items to pass to
      * setData.
      */
     public void setHadLoadData() {
         this.hadLoadData = true;
     }

     public <T> void setData(List<T> dataList) {
         // When the list is reported empty, or the adapter is null, the adapter keeps its old
         // contents and hadLoadData stays unchanged.
         if (!BaseTypeUtils.isListEmpty(dataList) && mAdapter != null) {
             if (mAdapter instanceof LetvBaseAdapter) {
                 ((LetvBaseAdapter) mAdapter).setList(dataList);
             } else if (mAdapter instanceof PageCardRecyclerAdapter) {
                 ((PageCardRecyclerAdapter) mAdapter).setList(dataList);
             } else if (mAdapter instanceof EpisodeRecyclerAdapter) {
                 ((EpisodeRecyclerAdapter) mAdapter).setList(dataList);
             }
             setHadLoadData();
         }
     }

     public void setLoadPageDataListener(LoadPageDataListener loadPageDataListener) {
         this.loadPageDataListener = loadPageDataListener;
     }

     public interface LoadPageDataListener {
         void loadPageData();
     }

     /**
      * Before the view exists, both container checks in selectPosition fail, so only the position
      * is stored and onViewCreated applies it later.
      */
     public void selectPlayVideoPositon(int position) {
         setSelectPosition(position);
         selectPosition();
     }

     protected void setSelectPosition(int position) {
         this.mSelectPosition = position;
     }

     /**
      * Scrolls the container so that the selected position is shown one row below the top.
      */
     private void selectPosition() {
         if (mContainerView instanceof AbsListView) {
             int previousP = 0;
             if (mContainerView instanceof GridView) {
                 // For example, a GridView with 3 columns and selected position 7 gives 7 - 3 = 4;
                 // position 1 gives max(-2, 0) = 0.
                 previousP = Math.max(mSelectPosition - ((GridView) mContainerView).getNumColumns(), 0);
             } else if (mContainerView instanceof ListView) {
                 // For example, position 5 in a ListView gives 4; other AbsListView kinds keep
                 // previousP at 0.
                 previousP = Math.max(mSelectPosition - 1, 0);
             }

             // A final copy is needed so the anonymous Runnable can capture the value.
             final int finalPreviousPosition = previousP;
             if (asyncSetSelection()) {
                 // Posting to the main looper defers the selection until queued work such as a
                 // pending layout has run; a new Handler is created on each call.
                 Handler mHandler = new Handler(Looper.getMainLooper());
                 mHandler.post(new Runnable() {
                     @Override
                     public void run() {
                         // The type is checked again because the Runnable runs later.
                         if (mContainerView instanceof AbsListView) {
                             ((AbsListView) mContainerView).setSelection(finalPreviousPosition);
                         }
                     }
                 });
             } else {
                 if (mContainerView instanceof AbsListView) {
                     ((AbsListView) mContainerView).setSelection(previousP);
                 }
             }
         } else if (mContainerView instanceof RecyclerView) {
             // If no layout manager is set, neither branch matches and no scroll happens.
             RecyclerView.LayoutManager layoutManager = ((RecyclerView) mContainerView).getLayoutManager();
             // GridLayoutManager extends LinearLayoutManager, so it must be tested first; in the
             // other order a grid would step back one item instead of one row.
             if (layoutManager instanceof GridLayoutManager) {
                 GridLayoutManager lm = (GridLayoutManager) layoutManager;
                 // For example, span count 2 and position 9 give 7, which is scrolled to the top
                 // with zero offset.
                 int previousP = Math.max(mSelectPosition - lm.getSpanCount(), 0);
                 ((GridLayoutManager) layoutManager).scrollToPositionWithOffset(previousP, 0);
             } else if (layoutManager instanceof LinearLayoutManager) {
                 // For example, position 0 gives max(-1, 0) = 0.
                 int previousP = Math.max(mSelectPosition - 1, 0);
                 ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(previousP, 0);
             }
         }
     }

     public abstract V createContainerView();

     public abstract A createAdapter();

    /**
     * true posts the list selection to the main looper, false sets it immediately.
     */
    protected boolean asyncSetSelection() {
        // Subclasses override this to return false when the selection must be applied
        // synchronously.
        return true;
    }

     /**
      * Set the {@link android.view.ViewGroup.LayoutParams} for mContainerView
      */
     public void setContainerViewLayoutParam(LinearLayout.LayoutParams mContainerViewLP) {
         // Takes effect only if called before onCreateView, which is where the parameters are
         // applied to the container.
         this.mContainerViewLP = mContainerViewLP;
     }

     @Override
     public void onDetach() {
         super.onDetach();
         // The child fragment manager is left in place: AndroidX destroys and replaces it itself
         // right after onDetach and would fail on a cleared one.
     }

    /**
     * loading, loadComplete and loadError forward to the load layout and do nothing until
     * onCreateView has built it.
     */
    public void loading(){
        if(mRoot!=null){
            mRoot.loading(false);
        }
    }

    public void loadComplete(){
        if(mRoot !=null){
            mRoot.finish();
        }
    }

    public void loadError(){
        if(mRoot!=null){
            mRoot.netError(false);
        }
    }

 }
