/*
 * Renders a mixed list of BaseListInfo items, choosing one of four row layouts from each item's
 * runtime class. getItemViewType maps the class to a TYPE_ constant, and getView dispatches on it
 * to a builder. Each builder inflates or reuses a row, caches its views in a holder stored in the
 * tag, and binds the item. Row controls receive their position as a tag so a view can be traced
 * back to its item. The snatch button is wired to SnatchClickListener, which works with this
 * adapter's context.
 */
package com.mz.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mz.beans.BaseListInfo;
import com.mz.beans.LineInfo;
import com.mz.beans.MyIncomeListInfo;
import com.mz.beans.RobInfo;
import com.mz.beans.RobListInfo;
import com.mz.lib.app.AppHelper;
import com.mz.lib.app.ImageOptions;
import com.mz.lib.util.AppUtils;
import com.mz.tour.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * <p>文件描述：《招呼首页或其他页面的出游申请列表》<p>
 */
public class TravelListAdapter extends BaseAdapter {
	
	public static final int TYPE_LINE = 0;
	
	public static final int TYPE_MY_INCOME = 1;
	
	public static final int TYPE_ROB_LIST = 2;

	public  static final int TYPE_ROB = 3 ;
	
	private LayoutInflater inflater;
	
	private ArrayList<BaseListInfo> items;
	
	/**
	 * Package-private so that SnatchClickListener can check the session and start activities with
	 * it.
	 */
	final Context context;
	
	/**
	 * Defaults to 1 and changes only through setViewTypeCount.
	 */
	private int viewTypeCount = 1;
	
	private int topMargin;
	
	public static final int TOP_MARGIN_DP = 12;
	
	public TravelListAdapter(Context context, ArrayList<BaseListInfo> items) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
        final float density = AppUtils.getScreenDensity(context);
        // TOP_MARGIN_DP is converted to pixels once. For example, 12 dp at density 2.0 gives 24
        // px, and at density 1.5 gives 18 px; the int cast drops any fraction.
        topMargin = (int)(TOP_MARGIN_DP * density);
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
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Every builder receives the same convertView, so each one checks the holder type in its
		// tag before reusing it.
		switch (getItemViewType(position)) {
		case TYPE_ROB_LIST:
			view = buildNoCoverView(convertView, position);
			break;
		case TYPE_MY_INCOME:
			view = buildIncomeView(convertView, position);
			break;
		case TYPE_ROB:
			view = buildRobView(convertView, position);
			break;
		case TYPE_LINE:
		default:
			view = buildLineView(convertView, position);
			break;
		}
		return view;
	}
	
	private View buildIncomeView(View convertView, int position) {
		IncomeViewHolder viewHolder = null;
		// A recycled row is reused only if it carries an IncomeViewHolder; any other holder type
		// means a fresh list_item_my_income row is inflated.
		if (convertView == null || !(convertView.getTag() instanceof IncomeViewHolder)) {
			convertView = inflater.inflate(R.layout.list_item_my_income, null);
			viewHolder = new IncomeViewHolder();
			viewHolder.totalBalanceButton = (Button) convertView.findViewById(R.id.btn_total_balance);
			viewHolder.discountButton = (Button) convertView.findViewById(R.id.btn_ticket_dijin);
			viewHolder.reduceButton = (Button) convertView.findViewById(R.id.btn_ticket_youhui);
			viewHolder.discountTitle = convertView.findViewById(R.id.btn_ticket_dijin_title);
			viewHolder.reduceTitle = convertView.findViewById(R.id.btn_ticket_youhui_title);
			viewHolder.ruleHelpButton = convertView.findViewById(R.id.btn_rule_help);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (IncomeViewHolder) convertView.getTag();
		}
		// The cast holds because getView routes here only for items that getItemViewType classed
		// as MyIncomeListInfo.
		MyIncomeListInfo item = (MyIncomeListInfo) items.get(position);
		// The position tags are refreshed on every bind, since a recycled row may have belonged to
		// another position.
		viewHolder.discountTitle.setTag(Integer.valueOf(position));
		viewHolder.reduceTitle.setTag(Integer.valueOf(position));
		viewHolder.ruleHelpButton.setTag(Integer.valueOf(position));
		viewHolder.totalBalanceButton.setText("" + item.incomeSum);
		viewHolder.discountButton.setText("" + item.discountIncome);
		viewHolder.reduceButton.setText("" + item.reduceIncome);
		return convertView;
	}
	
	private View buildLineView(View convertView, int position) {
		LineViewHolder viewHolder = null;
		// buildRobView fills the same LineViewHolder from the same layout, so a row built by
		// either method passes this check.
		if (convertView == null || !(convertView.getTag() instanceof LineViewHolder)) {
			convertView = inflater.inflate(R.layout.list_item_travel_line, null);
			viewHolder = new LineViewHolder();
			viewHolder.photoView = (ImageView) convertView.findViewById(R.id.iv_photo);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.coverView = convertView.findViewById(R.id.btn_travel_line_list_item_cover);
            viewHolder.shareButton = (Button) convertView.findViewById(R.id.btn_share);
            viewHolder.shareButton.setVisibility(View.VISIBLE);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.freeView = convertView.findViewById(R.id.tv_free);
			viewHolder.interestCountView = (TextView) convertView.findViewById(R.id.tv_interest_count);
			viewHolder.viewCountView = (TextView) convertView.findViewById(R.id.tv_view_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (LineViewHolder) convertView.getTag();
		}
		BaseListInfo line = items.get(position);
		viewHolder.titleView.setText(String.valueOf(line.name));
		viewHolder.coverView.setTag(Integer.valueOf(position));
		viewHolder.shareButton.setTag(Integer.valueOf(position));
		// The image loader is set up on demand, because displayImage needs an initialized
		// ImageLoader instance.
		if (!ImageLoader.getInstance().isInited()) {
			AppHelper.initImageLoader(context);
		}
		ImageLoader.getInstance().displayImage(line.imageUrl, viewHolder.photoView, ImageOptions.getInstance().getTravelLineOptions());
		// Only LineInfo rows get the discount text, counters and share label; for any other class,
		// the time text is just cleared. For example, a null discountDesc with forwardNum 3 gives
		// an empty time text and a share label made of the share string, two spaces and 3.
		if (line instanceof LineInfo) {
			LineInfo aLine = (LineInfo) line;
			String s = aLine.discountDesc;
			if (s == null) {
				s = "";
			}
			viewHolder.timeView.setText(s);
			// The top margin is reapplied on each bind; this cast requires the time view's layout
			// params to be LinearLayout ones.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.timeView.getLayoutParams();
			layoutParams.topMargin = topMargin;
			viewHolder.timeView.setLayoutParams(layoutParams);
			viewHolder.interestCountView.setText(aLine.interestNum + "");
			viewHolder.viewCountView.setText(aLine.clickNum + "");
			viewHolder.shareButton.setText(context.getString(R.string.share) + "  " + aLine.forwardNum);
			
		} else {
			viewHolder.timeView.setText("");
		}
		return convertView;
	}
	
	// 抢单列表的LIST
	private View buildRobView(View convertView, int position) {
		// Rob rows reuse the travel line layout with the title and share button hidden, and the
		// item's name goes into the time view instead.
		LineViewHolder viewHolder = null;
		if (convertView == null || !(convertView.getTag() instanceof LineViewHolder)) {
			convertView = inflater.inflate(R.layout.list_item_travel_line, null);
			viewHolder = new LineViewHolder();
			viewHolder.photoView = (ImageView) convertView.findViewById(R.id.iv_photo);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.titleView.setVisibility(View.GONE);
			viewHolder.coverView = convertView.findViewById(R.id.btn_travel_line_list_item_cover);
			viewHolder.shareButton = (Button) convertView.findViewById(R.id.btn_share);
			viewHolder.shareButton.setVisibility(View.GONE);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.freeView = convertView.findViewById(R.id.tv_free);
			viewHolder.interestCountView = (TextView) convertView.findViewById(R.id.tv_interest_count);
			viewHolder.viewCountView = (TextView) convertView.findViewById(R.id.tv_view_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (LineViewHolder) convertView.getTag();
		}
		
		BaseListInfo line = items.get(position);
		viewHolder.timeView.setText(String.valueOf(line.name));
		viewHolder.coverView.setTag(Integer.valueOf(position));
		if (!ImageLoader.getInstance().isInited()) {
			AppHelper.initImageLoader(context);
		}
		ImageLoader.getInstance().displayImage(line.imageUrl, viewHolder.photoView, ImageOptions.getInstance().getTravelLineOptions());
		// The cast holds because getView calls this method only for items that getItemViewType
		// classed as RobInfo.
		RobInfo aRob = (RobInfo)line ;
		viewHolder.interestCountView.setText("" + aRob.interestNum);
		viewHolder.viewCountView.setText("" + aRob.clickNum);
		return convertView;
	}
	
	private View buildNoCoverView(View convertView, int position) {
		RobViewHolder viewHolder = null;
		// A fresh list_item_travel_line_no_cover row is inflated unless the recycled view's tag
		// already holds a RobViewHolder; the snatch button gets its click listener once, at
		// inflation.
		if (convertView == null || !(convertView.getTag() instanceof RobViewHolder)) {
			convertView = inflater.inflate(R.layout.list_item_travel_line_no_cover, null);
			viewHolder = new RobViewHolder();
			viewHolder.coverButton = (ImageButton) convertView.findViewById(R.id.btn_travel_line_list_item_cover);
			viewHolder.snatchButton = (ImageButton) convertView.findViewById(R.id.btn_travel_line_list_item_snach);
			viewHolder.snatchButton.setOnClickListener(new SnatchClickListener(this));
		} else {
			viewHolder = (RobViewHolder) convertView.getTag();
		}
		BaseListInfo line = items.get(position);
		viewHolder.coverButton.setTag(Integer.valueOf(position));
		if (!ImageLoader.getInstance().isInited()) {
			AppHelper.initImageLoader(context);
		}
		// Every such row shows the fixed gift drawable rather than an image taken from the item.
		viewHolder.coverButton.setBackgroundResource(R.drawable.gift);
		return convertView;
	}
	
	@Override
	public int getItemViewType(int position) {
		// The checks run in this order, so the first matching class wins; an item of none of these
		// classes is drawn as a line row.
		BaseListInfo info = items.get(position);
		if (info instanceof LineInfo) {
			return TYPE_LINE;
		} else if (info instanceof MyIncomeListInfo) {
			return TYPE_MY_INCOME;
		} else if (info instanceof RobListInfo){
			return  TYPE_ROB_LIST ;
		} else if (info instanceof RobInfo) {
			return TYPE_ROB ;
		}
		return TYPE_LINE;
	}
	
	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}
	
	public void setViewTypeCount(int count) {
		viewTypeCount = count;
	}
	
	static class IncomeViewHolder {
		
		public Button totalBalanceButton;
		
		public Button discountButton;
		
		public Button reduceButton;
		
		public Button helpButton;
		
		public View reserveView;
		
		public View discountTitle;
		
		public View reduceTitle;
		
		public View ruleHelpButton;
	}
	
	static class RobViewHolder {//抢单列表
		
		public ImageButton coverButton;

		private ImageButton snatchButton;
	}
	
	/**
	 * Shared by line rows and rob rows, which both inflate list_item_travel_line.
	 */
	static class LineViewHolder {
		
		public ImageView photoView;
		
		public TextView titleView;
		
		public View coverView;
		
		public TextView timeView;
		
		public View freeView;
		
		public TextView interestCountView;
		
		public TextView viewCountView;
		
		public Button shareButton;
	}
}
