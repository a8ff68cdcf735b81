/*
 * Wraps another RecyclerView adapter and adds a loading row at the end, the start, or both, while
 * the matching keep-on-appending flag is set. Binding a loading row asks the
 * RequestToLoadMoreListener for more data on a later main-loop turn and marks that side as
 * pending, so binding the same row again sends no second request. The caller ends each cycle with
 * onDataReadyAfter or onDataReadyBefore, which clears the pending mark and says whether the row
 * should stay. Positions are shifted by one while the leading row is shown, and mapped back before
 * any call reaches the wrapped adapter.
 */
package com.letv.android.client.commonlib.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.letv.android.client.commonlib.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class EndlessRecyclerViewAdapter extends RecyclerViewAdapterWrapper {

    /**
     * Layout inflated for both loading rows; the two-argument constructor uses
     * R.layout.item_loading.
     */
    private final int pendingViewResId;
    private final Context context;
    /**
     * View types of the loading rows. The wrapped adapter must not use 999 or 888 for its own
     * rows, or onCreateViewHolder would build a loading holder for them.
     */
    public static final int TYPE_PENDING_AFTER = 999;
    public static final int TYPE_PENDING_BEFORE = 888;
    private RequestToLoadMoreListener requestToLoadMoreListener;

    /**
     * The keepOnAppending flags decide whether each loading row exists; the dataPending flags
     * record that a request for that side was sent and not yet answered.
     */
    private AtomicBoolean keepOnAppendingAfter;
    private AtomicBoolean keepOnAppendingBefore;
    private AtomicBoolean dataPendingAfter;
    private AtomicBoolean dataPendingBefore;
    /**
     * Fixed height in pixels for the loading rows; zero or less keeps the inflated layout's own
     * height.
     */
    private int pendingHeight;

    public EndlessRecyclerViewAdapter(Context context, RecyclerView.Adapter wrapped, int pendingViewResId,
                                      boolean keepOnAppendingAfter,boolean keepOnAppendingBefore) {
        super(wrapped);
        this.context=context;
        this.pendingViewResId = pendingViewResId;
        this.keepOnAppendingAfter = new AtomicBoolean(keepOnAppendingAfter);
        this.keepOnAppendingBefore = new AtomicBoolean(keepOnAppendingBefore);
        this.dataPendingAfter = new AtomicBoolean(false);
        this.dataPendingBefore = new AtomicBoolean(false);
    }

    public EndlessRecyclerViewAdapter(Context context,RecyclerView.Adapter wrapped) {
        this(context,wrapped, R.layout.item_loading, false,false);
    }

    public EndlessRecyclerViewAdapter(Context context, int pendingViewResId, RecyclerView.Adapter wrapped) {
        this(context,wrapped, pendingViewResId, false,false);
    }

    public void setRequestToLoadMoreListener(RequestToLoadMoreListener requestToLoadMoreListener) {
        this.requestToLoadMoreListener = requestToLoadMoreListener;
    }

    private void stopAppending() {
        setKeepOnAppendingAfter(false);
        setKeepOnAppendingBefore(false);
        getWrappedAdapter().notifyDataSetChanged();

    }

    /**
     * Ends a load cycle at the end of the list. The XOR is true only when the row's presence
     * changes, e.g. from shown to hidden, so the wrapped adapter is notified just then. If the row
     * stays, clearing the pending mark lets its next bind request again.
     */
    public void onDataReadyAfter(boolean keepOnAppending) {
        dataPendingAfter.set(false);
        boolean stopPending=keepOnAppendingAfter.get() ^ keepOnAppending;
        if(stopPending){
            getWrappedAdapter().notifyDataSetChanged();
        }
        setKeepOnAppendingAfter(keepOnAppending);

    }

    /**
     * Same as onDataReadyAfter, for the leading row.
     */
    public void onDataReadyBefore(boolean keepOnAppending) {
        dataPendingBefore.set(false);
        boolean stopPending=keepOnAppendingBefore.get() ^ keepOnAppending;
        if(stopPending){
            getWrappedAdapter().notifyDataSetChanged();
        }
        setKeepOnAppendingBefore(keepOnAppending);

    }

    public void setPendingHeight(int pendingHeight) {
        this.pendingHeight=pendingHeight;
    }

    public void setKeepOnAppendingAfter(boolean newValue){
        this.keepOnAppendingAfter.set(newValue);
    }

    public void setKeepOnAppendingBefore(boolean newValue){
        this.keepOnAppendingBefore.set(newValue);
    }

    /**
     * Shows both loading rows again and clears both pending marks, so the next bind of either row
     * sends a fresh request.
     */
    public void restartAppending(){
        this.dataPendingAfter.set(false);
        setKeepOnAppendingAfter( true);
        this.dataPendingBefore.set(false);
        setKeepOnAppendingBefore(true);
        getWrappedAdapter().notifyDataSetChanged();
    }

    private View getPendingView(final ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(pendingViewResId, parent, false);
    }

    @Override
    public int getItemCount() {
        // Example: 10 wrapped items with both loading rows shown gives 12; with neither shown, 10.
        return super.getItemCount() + (keepOnAppendingAfter.get() ? 1 : 0)+(keepOnAppendingBefore.get() ? 1 : 0);
    }

    @Override
    public int getItemViewType(final int position) {
        // The trailing row is checked first, so with an empty wrapped adapter and only the
        // trailing flag set, the single position 0 is the trailing loading row.
        if (keepOnAppendingAfter.get() && position == getItemCount() - 1) {
            return TYPE_PENDING_AFTER;
        }
        if(keepOnAppendingBefore.get() && position==0){
            return TYPE_PENDING_BEFORE;
        }
        return super.getItemViewType(getWrappedAdapterPosition(position));
    }

    @Override
    public long getItemId(final int position) {
        // Loading rows have no stable id.
        if ((keepOnAppendingAfter.get() && position == getItemCount() - 1)
                || (keepOnAppendingBefore.get() && position == 0)) {
            return RecyclerView.NO_ID;
        }
        return super.getItemId(getWrappedAdapterPosition(position));
    }

    /**
     * Removes the leading row's offset: with the leading row shown, position 5 maps to wrapped
     * position 4; without it the position is passed through unchanged.
     */
    private int getWrappedAdapterPosition(final int position) {
        return keepOnAppendingBefore.get()?(position-1):position;
    }

    //Below: delegate
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return (viewType == TYPE_PENDING_AFTER ||viewType == TYPE_PENDING_BEFORE)
                ? new PendingViewHolder(getPendingView(parent))
                : super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (getItemViewType(position) == TYPE_PENDING_AFTER) {
            setPendingHeight(viewHolder);
            // The pending mark stops repeat requests while the row is rebound, for example on
            // scrolling, until onDataReadyAfter is called.
            if (dataPendingAfter.get() == false){
                dataPendingAfter.set(true);
                if (requestToLoadMoreListener != null) {
                    // Posting defers the callback until after this bind returns, so the listener
                    // can change the adapter's data outside RecyclerView's layout pass.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                        @Override
                        public void run() {
                            requestToLoadMoreListener.onAfterLoadMoreRequested();
                        }
                    });
                }

            }
        }
        else if(getItemViewType(position) == TYPE_PENDING_BEFORE){
            setPendingHeight(viewHolder);
            if(dataPendingBefore.get()==false){
                dataPendingBefore.set(true);
                if (requestToLoadMoreListener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                        @Override
                        public void run() {
                            requestToLoadMoreListener.onBeforeLoadMoreRequested();
                        }
                    });
                }

            }

        }
        else {
            super.onBindViewHolder(viewHolder, getWrappedAdapterPosition(position));
        }
    }

    /**
     * Only a positive pendingHeight replaces the layout params, with wrap-content width.
     */
    private void setPendingHeight(RecyclerView.ViewHolder viewHolder){
        if(pendingHeight>0){
            viewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.WRAP_CONTENT,
                    pendingHeight));
        }

    }

    public boolean getBeforeAble(){
        return keepOnAppendingBefore.get();
    }

    public boolean getAfterAble(){
        return keepOnAppendingAfter.get();
    }

    static class PendingViewHolder extends RecyclerView.ViewHolder {

        public PendingViewHolder(View itemView) {
            super(itemView);
        }

    }



    /**
     * Both callbacks run on the main thread, at most once per side until the matching onDataReady
     * call.
     */
    public interface RequestToLoadMoreListener {

        void onAfterLoadMoreRequested();
        void onBeforeLoadMoreRequested();
    }
}
