/*
 * Flattens transaction records, grouped by month, into one row list for a PinnedSectionListView.
 * Each month gives one section row followed by one item row per record. refresh stores the months,
 * rebuilds the rows in setData and notifies the list. getView inflates one of two layouts by row
 * type and reuses holders stored in the view tag. getItemViewType and getViewTypeCount keep
 * recycled views within one type, so the tag cast matches, and isItemViewTypePinned makes section
 * rows stick at the top.
 */
package com.garreria.kerkrteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.model.RecordListResponse;
import com.garreria.kerkrteacher.weight.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * The ordinals serve as view type values (ITEM 0, SECTION 1). They must stay below
     * getViewTypeCount.
     */
    private enum RecordRowType {
        ITEM, SECTION
    }

    /**
     * One flattened row. type holds a RecordRowType ordinal.
     */
    private class RecordRow {
        /** 当前项是ITEM还是SECTION */
        public int type;
        /** 当type为SECTION时,表示该月份 */
        public String title;
        /**
         * Index of the month, in the months list, that this row belongs to.
         */
        int sectionIndex;
        /**
         * This row's index in items.
         */
        int position;
        /**
         * Null for section rows and set only on item rows.
         */
        RecordListResponse.RecordEntry entry;

        RecordRow(int type, String text) {
            this.type = type;
            this.title = text;
        }

        RecordRow(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            // Null for item rows, since only the section constructor sets title.
            return title;
        }
    }

    private List<RecordRow> items = new ArrayList<>();
    private List<RecordListResponse.MonthRecords> months;
    private LayoutInflater layoutInflater;

    /**
     * The order matters: the months must be stored before setData rebuilds from them, and
     * notifying last makes the list draw the new rows.
     */
    public void refresh(List<RecordListResponse.MonthRecords> months) {
        this.months = months;
        setData();
        notifyDataSetChanged();
    }

    public RecordAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    private void setData() {
        if (months == null) {
            // With null months the old rows stay, and refresh still notifies the list.
            return;
        }
        items.clear();
        // For example, month A with 2 records and month B with 1 give A(0,0), item(0,1),
        // item(0,2), B(1,3), item(1,4), shown as (sectionIndex, position): five rows in all.
        int section = 0, position = 0;
        for (int i = 0; i < months.size(); i++) {
            // 添加Section
            RecordRow sectionRow = new RecordRow(RecordRowType.SECTION.ordinal(), months.get(i).month);
            sectionRow.sectionIndex = section;
            sectionRow.position = position++;
            items.add(sectionRow);
            // 添加item
            int size = months.get(i).records.size();

            for (int j = 0; j < size; j++) {
                RecordRow itemRow = new RecordRow(RecordRowType.ITEM.ordinal());
                itemRow.sectionIndex = section;
                itemRow.position = position++;
                itemRow.entry = months.get(i).records.get(j);
                items.add(itemRow);
            }
            section++;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is only the row index, so it does not follow a record across refreshes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordRow row = items.get(position);
        ItemHolder itemHolder = null;
        HeaderHolder headerHolder = null;
        // Because getItemViewType separates the two types, any convertView passed in was built for
        // the same type as this row.
        if (convertView == null) {
            if (row.type == RecordRowType.ITEM.ordinal()) {
                itemHolder = new ItemHolder();
                convertView = layoutInflater.inflate(R.layout.item_record_layout, null);
                itemHolder.typeView = (TextView) convertView.findViewById(R.id.tv_record_type);
                itemHolder.infoView = (TextView) convertView.findViewById(R.id.tv_record_info);
                itemHolder.timeView = (TextView) convertView.findViewById(R.id.tv_record_time);
                itemHolder.moneyView = (TextView) convertView.findViewById(R.id.tv_record_money);
                convertView.setTag(itemHolder);
            } else {
                headerHolder = new HeaderHolder();
                convertView = layoutInflater.inflate(R.layout.item_record_header_layout, null);
                headerHolder.timeView = (TextView) convertView.findViewById(R.id.tv_header_time);
                convertView.setTag(headerHolder);
            }
        } else {
            if (row.type == RecordRowType.ITEM.ordinal()) {
                itemHolder = (ItemHolder) convertView.getTag();
            } else {
                headerHolder = (HeaderHolder) convertView.getTag();
            }
        }
        // 设置值
        if (row.type == RecordRowType.ITEM.ordinal()) {
            // Type 0 is shown as income with the "收" badge and type 1 as a withdrawal with the "取"
            // badge.
            switch (row.entry.type) {
                case 0:
                    // Falls back to the fixed income label when the comment is null or empty.
                    itemHolder.infoView.setText(!CommonUtils.isNullOrEmpty(row.entry.comment) ? row
                            .entry.comment : "批改作业收入");
                    itemHolder.typeView.setText("收");
                    itemHolder.typeView.setBackgroundResource(R.drawable.bg_record_shou);
                    break;
                case 1:
                    itemHolder.infoView.setText("提现取出");
                    itemHolder.typeView.setText("取");
                    itemHolder.typeView.setBackgroundResource(R.drawable.bg_record_qu);
                    break;
                default:
                    break;
            }
            // Time and amount are shown exactly as the server sent them, as strings.
            itemHolder.timeView.setText(row.entry.createTime);
            itemHolder.moneyView.setText(row.entry.amount);
        } else {
            // A section row shows its month string.
            headerHolder.timeView.setText(items.get(position).title);
        }
        return convertView;
    }

    private class HeaderHolder {
        TextView timeView;
    }

    private class ItemHolder {
        TextView typeView;
        TextView infoView;
        TextView timeView;
        TextView moneyView;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only section rows (view type 1) stay pinned.
        return viewType == RecordRowType.SECTION.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two RecordRowType values.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return ((RecordRow) getItem(position)).type;
    }

}
