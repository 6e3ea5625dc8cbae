/*
 * Shows teacher offers as one text row each in the platform's simple_list_item_1 layout, whose
 * root is a TextView. The list passed in backs the adapter, so it displays that same list.
 */
package com.ralnetor.kinsschool.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralnetor.kinsschool.model.TeacherSpecialOfferResponse;

import java.util.ArrayList;

public class SpecialofferListTeacherAdapter extends ArrayAdapter<TeacherSpecialOfferResponse.ResultBean> {

    public SpecialofferListTeacherAdapter(Activity activity, ArrayList<TeacherSpecialOfferResponse.ResultBean> list) {
        super(activity, android.R.layout.simple_list_item_1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView reuses or inflates the row and sets the item's toString(); the next line
        // overwrites it with messagetitle, and a null title gives an empty row.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getMessagetitle());
        return row;
    }
}
