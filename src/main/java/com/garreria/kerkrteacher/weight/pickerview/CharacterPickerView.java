/*
 * Two side-by-side single-choice ListViews; the first holds options1, and the second is filled
 * from secondOptions at the first column's choice. setPicker fills only the first column. The
 * second column is filled by setSelectOptions with two arguments, which a tap on the first column
 * also calls, with a second index of 0.
 */
package com.garreria.kerkrteacher.weight.pickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Text picker of one or two columns (e.g. province and city, or a grade). A tap on an entry
 * selects it; the second column then shows the entries of the first column's choice. The listener
 * hears each choice that a tap makes, not the ones that setSelectOptions sets.
 */
public class CharacterPickerView extends LinearLayout implements AdapterView.OnItemClickListener {

    public interface CharacterPickerListener {
        void onOptionChanged(CharacterPickerView view, int option1, int option2, int option3);
    }

    private final ListView firstColumn;
    private final ListView secondColumn;
    /**
     * Null in single-column mode. Each inner list holds the second column's entries for the
     * first-column entry at the same index.
     */
    private List<List<String>> secondOptions;
    private CharacterPickerListener listener;

    public CharacterPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        firstColumn = column(context);
        secondColumn = column(context);
    }

    private ListView column(Context context) {
        ListView column = new ListView(context);
        column.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        column.setOnItemClickListener(this);
        // Width 0 with weight 1 splits the row evenly between the columns, or gives it all to the
        // first column when the second is GONE.
        addView(column, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return column;
    }

    public void setPicker(List<String> options1) {
        setPicker(options1, null);
    }

    public void setPicker(List<String> options1, List<List<String>> options2) {
        secondOptions = options2;
        firstColumn.setAdapter(adapter(options1));
        // Neither fills nor clears the second column; it keeps its old entries until
        // setSelectOptions(int, int) runs.
        secondColumn.setVisibility(options2 == null ? GONE : VISIBLE);
    }

    private ArrayAdapter<String> adapter(List<String> options) {
        // A null list gives an empty column instead of failing.
        return new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice,
                options == null ? new ArrayList<String>() : options);
    }

    public void setSelectOptions(int option1) {
        firstColumn.setItemChecked(option1, true);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1);
        // A first index past the end of secondOptions leaves the second column as it was.
        if (secondOptions != null && option1 < secondOptions.size()) {
            secondColumn.setAdapter(adapter(secondOptions.get(option1)));
            secondColumn.setItemChecked(option2, true);
        }
    }

    public void setOnOptionChangedListener(CharacterPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap in the first column reloads the second column and checks its first entry; a tap in
        // the second column only reports.
        if (parent == firstColumn) setSelectOptions(position, 0);
        if (listener != null) {
            // The third option is always 0, and the second is 0 in single-column mode.
            listener.onOptionChanged(this, firstColumn.getCheckedItemPosition(),
                    secondOptions == null ? 0 : secondColumn.getCheckedItemPosition(), 0);
        }
    }
}
