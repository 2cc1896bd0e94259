/*
 * Turns a list of titles into grid cells. getCount reports the size of the title list. getView
 * inflates one grid_single layout per cell, keeps its TextView in a ViewHolder stored as the
 * view's tag, and on a recycled view reads that tag back before setting the title for the
 * position.
 */
package com.telrania.paidsurveylst;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomGrid extends BaseAdapter {
    private Context mContext;
    private final ArrayList<String> web;
    private final ArrayList<String> links;

    public CustomGrid(Context c, ArrayList<String> web, ArrayList<String> links) {
        mContext = c;
        this.web = web;
        this.links = links;

    }


    @Override
    public int getCount() {
        // The grid shows one cell per title, so 18 titles give 18 cells.
        return web.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getItemViewType returns 0 for every position, so both rowType == 0 branches below always
        // run.
        int rowType = getItemViewType(position);

        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_single, null);
            holder = new ViewHolder();

            holder.txt = convertView.findViewById(R.id.grid_text);

            // Storing the holder as the tag lets a recycled view skip findViewById on later calls.
            convertView.setTag(holder);

        } else {
            // view already defined, retrieve view holder
            if (rowType == 0) {
                holder = (ViewHolder) convertView.getTag();
            }
        }
        // RowType0 design
        if (rowType == 0) {
            // Any exception while setting the text, such as a position past the end of the list,
            // is only logged, and the cell is returned with whatever text it already had.
            try {
                holder.txt.setText(web.get(position));
            } catch (Exception e) {
                Log.v("ADAPTER", "Adapter Exception : " + e.getMessage());
            }
        }
        return convertView;
    }


    public class ViewHolder {
        public TextView txt;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
