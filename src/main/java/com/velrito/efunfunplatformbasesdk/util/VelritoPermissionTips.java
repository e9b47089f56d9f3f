/*
 * Shows a modal dialog that lists requested permissions as a single row of icons with titles and
 * descriptions, plus a button to continue. The constructor measures the screen, builds a dialog
 * that cannot be dismissed, sets its width and calls onCreate, which binds the child views, scales
 * them from the screen width and attaches the adapter. Callers then fill the list with setText,
 * add a listener and call show, chaining the calls. The next button calls the listener and then
 * closes the dialog through cancel.
 */
package com.velrito.efunfunplatformbasesdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrito.efunfunplatformbasesdk.adapter.VelritoPermissionAdapter;
import com.velrito.efunfunplatformbasesdk.dto.VelritoPermissionInfo;
import com.velrito.efunfunplatformbasesdk.permission.VelritoPermissionsGroup;
import com.velrito.utils.ScreenUtil;
import com.velrito.view.ResLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限相关信息提示dialog
 */
public class VelritoPermissionTips{
	
	private Activity activity;
	private Dialog dialog;
	public View view;

	private TextView velrito_permission_title, velrito_permission_msg;
	private GridView velrito_gridview;
	private HorizontalScrollView velrito_hsv;
	private Button velrito_permission_next;
	private LinearLayout velrito_layout_inner, velrito_layout;
	
	private onClickListener clickListener;
	
	private ScreenUtil screenUtil;
	private int screenWidth, screenHeight;
	private VelritoPermissionAdapter mGDPermissionAdapter;
	/**
	 * Shared with the adapter: setText edits this list in place and then tells the adapter to
	 * refresh.
	 */
	private List<VelritoPermissionInfo> listPermission;
	
	/**
	 * Lets show be called from any thread, because the dialog itself is shown on the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	
	public VelritoPermissionTips(Activity activity) {
		super();
		this.activity = activity;
		
		DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenUtil = new ScreenUtil();
        screenUtil.setWidthAndHighByActivity(activity);
        // Style, layout and view ids are looked up by name in the host app's resources, so these
        // names must exist there; getIdentifier returns 0 for a missing one.
        dialog = new Dialog(activity, activity.getResources().getIdentifier("velrito_tips_style", "style", activity.getPackageName())); 	
        dialog.setCanceledOnTouchOutside(false);
        view = View.inflate(activity, activity.getResources().getIdentifier("velrito_permission_tips", "layout", activity.getPackageName()),null);
        dialog.setContentView(view);
        // Neither an outside touch nor the back key closes the dialog; the next button does,
        // through cancel.
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Example: the dialog is 62.5% of the screen width, 1200 px on a 1920 px wide screen.
        lp.width = (int) (screenWidth * 0.625f);
        dialog.getWindow().setAttributes(lp);
        // Binds and sizes the child views right away, so setText works as soon as the constructor
        // returns.
        onCreate();
	}
	
	public void onCreate(){
		
		velrito_permission_title = view.findViewById(activity.getResources().getIdentifier("velrito_permission_title", "id", activity.getPackageName()));
		velrito_permission_msg = view.findViewById(activity.getResources().getIdentifier("velrito_permission_msg", "id", activity.getPackageName()));
		velrito_gridview = view.findViewById(activity.getResources().getIdentifier("velrito_gridview", "id", activity.getPackageName()));
		velrito_permission_next = view.findViewById(activity.getResources().getIdentifier("velrito_permission_next", "id", activity.getPackageName()));
		velrito_layout = view.findViewById(activity.getResources().getIdentifier("velrito_layout", "id", activity.getPackageName()));
		velrito_layout_inner = view.findViewById(activity.getResources().getIdentifier("velrito_layout_inner", "id", activity.getPackageName()));
		velrito_hsv = view.findViewById(activity.getResources().getIdentifier("velrito_hsv", "id", activity.getPackageName()));

        
        //布局高度
        screenUtil.setViewLayoutMagin(velrito_layout_inner, 0.010416667f, 3);
        screenUtil.setViewLayoutMagin(velrito_layout_inner, 0.010416667f, 4);
        
        //标题
        velrito_permission_title.setTextSize(0, screenWidth * 0.03125f);
        // Text sizes use unit 0, which is pixels, as a fraction of screen width; the title above
        // is 60 px on a 1920 px wide screen.
        screenUtil.setViewLayoutMagin(velrito_permission_title, 0.052083333f, 1);
        
        
        //消息  ---
        velrito_permission_msg.setTextSize(0, screenWidth * 0.015625f);
        screenUtil.setViewLayoutMagin(velrito_permission_msg, 0.03906250f, 1);
        
        //权限图标  绿色布局
        //没有需要其他设置的
        //宽度由内部子View计算
        screenUtil.setViewLayoutMagin(velrito_hsv, 0.041666668f, 1);
        
    	//继续按钮  ---
        velrito_permission_next.setTextSize(0, screenWidth * 0.026041666f);
        screenUtil.setViewLayoutMagin(velrito_permission_next, 0.026041666f, 1);
        screenUtil.setViewLayoutMagin(velrito_permission_next, 0.026041666f, 2);
    
        
        //GridView
        velrito_gridview.setSelector(new ColorDrawable(0));
        // The list starts empty, so the grid shows nothing until setText fills it.
        listPermission = new ArrayList<VelritoPermissionInfo>();
		mGDPermissionAdapter = new VelritoPermissionAdapter(activity, listPermission);
		velrito_gridview.setAdapter(mGDPermissionAdapter);
		
        //标题
        velrito_permission_title.setText(ResLoader.getString(activity, "velrito_permission_tpis_title") + ResLoader.getString(activity, "app_name"));
        //消息
        velrito_permission_msg.setText(ResLoader.getString(activity, "velrito_permission_tpis_msg1") + ResLoader.getString(activity, "app_name") + ResLoader.getString(activity, "velrito_permission_tpis_msg2"));
        //继续按钮
        velrito_permission_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener runs before the dialog closes, and the dialog closes even when no
				// listener is set.
				if(null != clickListener){
	        		clickListener.onNext();
	        	}
				cancel();
			}
		});
            
	}
	
	/**
	 * Rebuilds the list from permission names and resizes the grid so all entries sit in one row
	 * inside the horizontal scroll view; returns this for chaining.
	 */
	public VelritoPermissionTips setText(List<String> list){
    	listPermission.clear();
		for(String p : list){
			int type = VelritoPermissionsGroup.getCheckType(p);
			// Names whose type is -1 are skipped; every other name adds its own entry, so two
			// names of the same type show twice.
			if(type != -1){
				VelritoPermissionInfo pinfo = new VelritoPermissionInfo();
				pinfo.setIcon(ResLoader.getDrawable(activity, "velrito_permission_icon" + type));
				pinfo.setTitle(ResLoader.getString(activity, "velrito_permission_text"  + type));
				System.out.println("type:" + type);
				try {
					// Icon, title and description come from resources named by type, and only a
					// failed description lookup falls back to unknown.
					pinfo.setDescription(ResLoader.getString(activity, "velrito_permission_des"  + type));
				} catch (Exception e) {
					pinfo.setDescription("unknown");
					e.printStackTrace();
				}
				listPermission.add(pinfo);
			}
		}
		int size = listPermission.size();
		int width = (int)(screenWidth * 0.13541666667f);
		int spacing = (int)(screenWidth * 0.00520833333f);
		int height = (int)(screenWidth * 0.18229166667f);
		// Example: on a 1280 px wide screen, truncation gives width 173, spacing 6 and height 233,
		// so three entries need 173 + 179 * 2 = 531 px; with an empty list the grid keeps one
		// cell's width.
		int totalWidth = width;
        if (listPermission.size() > 1) {
            totalWidth += (width + spacing) * (size - 1);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(totalWidth, height);
        velrito_gridview.setLayoutParams(params);
        velrito_gridview.setColumnWidth(width);
        velrito_gridview.setHorizontalSpacing(spacing);
        velrito_gridview.setStretchMode(GridView.NO_STRETCH);
        // One column per entry keeps every entry in a single row, and the fixed total width lets
        // the scroll view scroll across it.
        velrito_gridview.setNumColumns(size);
        mGDPermissionAdapter.notifyDataSetChanged();
        return this;
	}
	
	/**
	 * Returns this so setup can be chained before show.
	 */
	public VelritoPermissionTips setOnClickListener(onClickListener listener){
    	clickListener = listener;
    	return this;
	}
	
	public interface onClickListener{
		void onNext();
	}
	
	public void show() {
		// isShowing is checked now, but the dialog is shown later when the main thread runs the
		// posted task.
		if (!dialog.isShowing()) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					dialog.show();
				}
			});
		}
	}

	public void cancel() {
		// Does nothing when the dialog is not showing.
		if (dialog.isShowing()) {
			dialog.cancel();
		}
	}
}
