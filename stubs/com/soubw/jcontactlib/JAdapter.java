/*
 * Stand-in for jcontactlib's com.soubw.jcontactlib.JAdapter (library not served here): a list adapter
 * of contacts grouped by their first letter. Rows are a first-letter header (dataType 1, the
 * firstWordLayout) before each group and one row per contact (dataType 0, the rowHeadLayout); the
 * subclass fills them in convert(). It sets itself on the JListView, whose empty view is emptyView.
 */
package com.soubw.jcontactlib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Flattens the contacts into rows, adding a header row before any contact whose non-null first
 * word differs from the last one seen, so first words A, A, B give header A, A, A, header B, B.
 * notifyDataSetChanged rebuilds the rows, and getView inflates the header or row layout only when
 * no view is recycled, otherwise reusing the holder in its tag.
 */
public abstract class JAdapter extends BaseAdapter {
    public static final int TYPE_CONTACT = 0;
    public static final int TYPE_FIRST_WORD = 1;

    protected final Context mContext;
    private final List<? extends JContacts> data;
    private final int firstWordLayout;
    private final int rowHeadLayout;
    protected final int dataPhoneLayout;
    protected final int dataEmailLayout;
    private final List<Object[]> rows = new ArrayList<>();

    public JAdapter(Context context, List<? extends JContacts> jListsData, JListView jListView, int firstWordLayout,
                    int rowHeadLayout, int dataPhoneLayout, int dataEmailLayout, View emptyView) {
        this.mContext = context;
        this.data = jListsData != null ? jListsData : new ArrayList<JContacts>();
        this.firstWordLayout = firstWordLayout;
        this.rowHeadLayout = rowHeadLayout;
        this.dataPhoneLayout = dataPhoneLayout;
        this.dataEmailLayout = dataEmailLayout;
        buildRows();
        if (jListView != null) {
            if (emptyView != null) {
                jListView.setEmptyView(emptyView);
            }
            jListView.setAdapter(this);
        }
    }

    private void buildRows() {
        rows.clear();
        String last = null;
        for (JContacts c : data) {
            String word = c.getjFirstWord();
            if (word != null && !word.equals(last)) {
                rows.add(new Object[]{c, TYPE_FIRST_WORD});
                last = word;
            }
            rows.add(new Object[]{c, TYPE_CONTACT});
        }
    }

    @Override
    public void notifyDataSetChanged() {
        buildRows();
        super.notifyDataSetChanged();
    }

    public abstract void convert(JViewHolder holder, JContacts item, int dataType);

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position)[0];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return (Integer) rows.get(position)[1];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        JViewHolder holder;
        if (convertView == null) {
            View v = LayoutInflater.from(mContext).inflate(
                    type == TYPE_FIRST_WORD ? firstWordLayout : rowHeadLayout, parent, false);
            holder = new JViewHolder(v);
        } else {
            holder = (JViewHolder) convertView.getTag();
        }
        convert(holder, (JContacts) getItem(position), type);
        return holder.getConvertView();
    }
}
