// Stands in for the velrito platform SDK (not rebuilt here).
package com.velrito.efunfunplatformbasesdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrito.efunfunplatformbasesdk.dto.VelritoPermissionInfo;

import java.util.List;

/** One item per permission: icon, title and description, built in code. */
public class VelritoPermissionAdapter extends BaseAdapter {
    private final Context context;
    private final List<VelritoPermissionInfo> list;

    public VelritoPermissionAdapter(Context context, List<VelritoPermissionInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout item = (LinearLayout) convertView;
        if (item == null) {
            item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.addView(new ImageView(context));
            item.addView(new TextView(context));
            item.addView(new TextView(context));
        }
        VelritoPermissionInfo info = list.get(position);
        ((ImageView) item.getChildAt(0)).setImageDrawable(info.getIcon());
        ((TextView) item.getChildAt(1)).setText(info.getTitle());
        ((TextView) item.getChildAt(2)).setText(info.getDescription());
        return item;
    }
}
