/*
 * Wraps a LetvBasePagerAdapter so a ViewPager sees many more pages than exist and can scroll in a
 * loop, forwarding most calls to the wrapped adapter. getCount compares the wrapped count with
 * mLastRealCount and calls notifyDataSetChanged when it differs, which notifies this wrapper and
 * the wrapped adapter. The instanceof check holds for any non-null adapter, so instantiateItem and
 * destroyItem pass the looped position unchanged, setPrimaryItem passes both positions, and
 * getPageTitle gets the reduced one.
 */
package com.letv.android.client.commonlib.view;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.letv.android.client.commonlib.adapter.LetvBasePagerAdapter;

public class LoopPagerAdapter extends PagerAdapter {
   private LetvBasePagerAdapter adapter;
   /**
    * Starts at 0 and is written only in getCount.
    */
   private int mLastRealCount;

   public LoopPagerAdapter(LetvBasePagerAdapter adapter) {
      this.adapter = adapter;
   }

   public PagerAdapter getPagerAdapter() {
      return this.adapter;
   }

   // More than one real page is repeated many times so the pager can scroll in a loop.
   public int getCount() {
      // Detects a change in the wrapped count on every call and notifies before returning the new
      // size.
      if(this.mLastRealCount != this.getRealCount()) {
         this.mLastRealCount = this.getRealCount();
         this.notifyDataSetChanged();
      }

      // With 3 real pages the pager sees 3000 positions, with 1 page it sees 1, and with 0 it sees
      // 0.
      return this.mLastRealCount > 1?this.mLastRealCount * 1000:(this.mLastRealCount == 1?1:0);
   }

   public int getRealCount() {
      return this.adapter.getCount();
   }

   public Object instantiateItem(ViewGroup container, int position) {
      if(this.getRealCount() == 0) {
         // An empty wrapped adapter is still asked for its item 0.
         return this.adapter.instantiateItem(container, 0);
      } else {
         // For example, position 3005 with 3 real pages gives 2.
         int realPosition = position % this.getRealCount();
         return this.adapter instanceof LetvBasePagerAdapter?this.adapter.instantiateItem(container, position):this.adapter.instantiateItem(container, realPosition);
      }
   }

   public void destroyItem(ViewGroup container, int position, Object object) {
      if(this.getRealCount() != 0) {
         int realPosition = position % this.getRealCount();
         if(this.adapter instanceof LetvBasePagerAdapter) {
            this.adapter.destroyItem(container, position, object);
         } else {
            this.adapter.destroyItem(container, realPosition, object);
         }

      }
   }

   public void finishUpdate(ViewGroup container) {
      this.adapter.finishUpdate(container);
   }

   public boolean isViewFromObject(View view, Object object) {
      return this.adapter.isViewFromObject(view, object);
   }

   public void restoreState(Parcelable bundle, ClassLoader classLoader) {
      this.adapter.restoreState(bundle, classLoader);
   }

   public Parcelable saveState() {
      return this.adapter.saveState();
   }

   public void startUpdate(ViewGroup container) {
      this.adapter.startUpdate(container);
   }

   public CharSequence getPageTitle(int position) {
      // Position 7 with 3 real pages asks for the title of page 1.
      int realPosition = position % this.getRealCount();
      return this.adapter.getPageTitle(realPosition);
   }

   public float getPageWidth(int position) {
      // The looped position is passed through unreduced.
      return this.adapter.getPageWidth(position);
   }

   public void setPrimaryItem(ViewGroup container, int position, Object object) {
      if(this.getRealCount() != 0) {
         int realPosition = position % this.getRealCount();
         if(this.adapter instanceof LetvBasePagerAdapter) {
            this.adapter.setPrimaryItem(container, position, realPosition, object);
         } else {
            this.adapter.setPrimaryItem(container, position, object);
         }

      }
   }

   public void unregisterDataSetObserver(DataSetObserver observer) {
      this.adapter.unregisterDataSetObserver(observer);
   }

   public void registerDataSetObserver(DataSetObserver observer) {
      this.adapter.registerDataSetObserver(observer);
   }

   public void notifyDataSetChanged() {
      // Observers added through registerDataSetObserver live on the wrapped adapter, so it is
      // notified after this wrapper's own listeners.
      super.notifyDataSetChanged();
      this.adapter.notifyDataSetChanged();
   }

   public int getItemPosition(Object object) {
      return this.adapter.getItemPosition(object);
   }
}
