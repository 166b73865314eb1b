/*
 * Shows a line's detail panel over a list. showLine binds the line's text and picks a cover
 * bitmap, either the cached image or a default drawable. It then places the panel at the row's top
 * with the row's height and animates the height toward the picture height while the top margin
 * moves to zero. resetScroll plays both animations back. When the height animation ends with a
 * target of zero or less, the panel hides and drops its bitmap; otherwise the collect controls are
 * bound. init must run after the children exist and before showLine, because it sets the photo
 * view, the height bounds and both scrollers.
 */
package com.mz.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.mz.beans.BaseListInfo;
import com.mz.beans.LineInfo;
import com.mz.beans.RobInfo;
import com.mz.lib.app.ImageOptions;
import com.mz.lib.util.AppUtils;
import com.mz.tour.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * 列表页面详情组件
 */
public class TravelLineDetailPhotoPaper extends RelativeLayout{
	
	private final static int dimColor=0x33000000;
	
	private ImageView photoView;
	private BaseListInfo lineInfo;
	private float density;
	/**
	 * Set in init to 60% and 90% of the screen height; for example, a 1920 px screen gives 1152
	 * and 1728.
	 */
	private int minHeight;
	private int maxHeight;
	/**
	 * The top passed to the last showLine, which resetScroll uses to move the margin back.
	 */
	private int lastTopMargin;
	
	private HeightScroller heightScroller;
	private TopScroller topScroller;
	
	private Button collectButton;
	private View youhuiView;
	/**
	 * Row height in pixels; each showLine starts the panel at this height.
	 */
	private int itemHeight;
	private Activity activity;
	
	public TravelLineDetailPhotoPaper(Context context) {
		super(context);
		
	}
	public TravelLineDetailPhotoPaper (Context context, AttributeSet attrs) {  
        super(context, attrs);  
        
    }  
	public BaseListInfo getLineInfo(){
		return lineInfo;
	}
	
    public void setActivity(Activity activity){
    	this.activity=activity;
    }

    @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	
	public void init(){
		density=AppUtils.getScreenDensity(this.getContext());
		
		int screenHeight=AppUtils.getScreenSize(getContext()).y;
		maxHeight=(int)(screenHeight*0.9);
		minHeight=(int)(screenHeight*0.6);
		heightScroller=new HeightScroller();
		topScroller=new TopScroller();
		
		itemHeight=getResources().getDimensionPixelSize(R.dimen.height_travel_list_item);
		photoView=(ImageView) findViewById(R.id.tv_travel_detail_photo);
		
	}
	
	public void setCollectButton(Button button){
		this.collectButton=button;
	}
	
	/**
	 * Only a LineInfo is shown; any other type returns before any state changes.
	 */
	public void showLine(BaseListInfo info, int top){
		if(info instanceof LineInfo){
			lineInfo=info;
			bindInfo((LineInfo)info);
		}else{
			return;
		}
		Bitmap bitmap=null;
		int height;
		boolean exist=false;
		
		// The disk cache is checked first, so the synchronous load runs only when a cached file
		// exists; otherwise the default cover is used.
		if(info.imageUrl!=null){
			File imageFile = ImageLoader.getInstance().getDiskCache().get(info.imageUrl);
			exist=imageFile != null && imageFile.exists();
		}
		
		if(exist){
			bitmap=ImageLoader.getInstance().loadImageSync(
					info.imageUrl, ImageOptions.getInstance().getTravelLineOptions());
		}
		if(bitmap==null){
			//p1,计算高度
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_default_travel_line_cover_big);
			height=bitmap.getHeight();
		}else{
			// The height is scaled and falls back to the midpoint when out of range. For example,
			// a 900 px bitmap at density 2 gives 600, which is below 1152, so the height becomes
			// (1728+1152)/2 = 1440.
			height=(int)((bitmap.getHeight()*density)/3);
			if(height<minHeight||height>maxHeight){
				height=(maxHeight+minHeight)/2;
			}
		}
		//p2,显示图片
		photoView.setImageBitmap(bitmap);
		
		//重置size
		
		LayoutParams params=(LayoutParams)getLayoutParams();
		
		// Starting at the row's height and top makes the panel appear to grow out of the tapped
		// row.
		params.height=itemHeight;//initHeight
		params.topMargin=top;
		setLayoutParams(params);
		setVisibility(View.VISIBLE);
		
		// hOffset is the growth animated on top of the row height; for example, 1440 - 300 = 1140.
		int hOffset=height-itemHeight;
		//hOffset可能等于0,需要把节点滚动一下
		if(hOffset==0){
			// A zero target would make onFinished treat the end as a collapse and hide the panel,
			// so a small positive value is used to keep it shown.
			hOffset=40;
		}
		heightScroller.animateTo(hOffset);
		
		lastTopMargin=top;
		if(top!=0){
			// TopScroller subtracts each step from the margin, so scrolling by top moves the
			// margin from top down to 0.
			topScroller.animateTo(top);
		}
	}
	
	/**
	 * Shows the collect button and its parent, and sets the text and icon to the line's collected
	 * state.
	 */
	private void bindCollect(LineInfo info){
		if(collectButton!=null){
			collectButton.setVisibility(View.VISIBLE);
		}
		setCollected(info.hasCollected());
		setCollectVisible(true);
	}
	
	private void bindInfo(LineInfo info){
		TextView titleText=(TextView)findViewById(R.id.tv_travel_detail_title);
		titleText.setText(info.name);
		TextView priceText=(TextView)findViewById(R.id.tv_travel_detail_price);
		priceText.setText(getResources().getString(R.string.rmb_sign)+AppUtils.formatFloat(info.martPrice));
		TextView youhuiText=(TextView)findViewById(R.id.tv_travel_detail_youhui);
		youhuiText.setText(info.deductDesc);
		youhuiView=youhuiText;
		TextView enNameText=(TextView)findViewById(R.id.tv_travel_detail_enName);
		if(TextUtils.isEmpty(info.enName)){
			enNameText.setVisibility(View.GONE);
		}else{
			enNameText.setVisibility(View.VISIBLE);
			enNameText.setText(""+info.enName);
		}
		TextView locText=(TextView)findViewById(R.id.tv_travel_detail_loc);
		locText.setText(""+info.travelTo);
	}
	
	
	private void bindRob(RobInfo info){
		if(collectButton!=null){
			collectButton.setVisibility(View.GONE);
		}
		setCollectVisible(false);
	}
		
	/**
	 * Toggles the button's parent, so anything sharing that parent shows or hides with it; this
	 * does nothing before setCollectButton.
	 */
	private void setCollectVisible(boolean visible){
		if(collectButton!=null){
			View wrap=(View)collectButton.getParent();
			wrap.setVisibility(visible?View.VISIBLE:View.GONE);
		}
	}
	
	public void setCollected(boolean collected){
		if(collectButton!=null) {
			Drawable drawable ;
			if(collected){
				 drawable= getResources().getDrawable(R.drawable.btn_collect_pressed);
				collectButton.setText(R.string.collected);
			}else{
				 drawable= getResources().getDrawable(R.drawable.btn_collect_normal);
				collectButton.setText(R.string.collect);
			}
			 // setCompoundDrawables draws nothing without bounds, so the bounds are set from the
			 // drawable's minimum size.
			 drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight()); //设置边界
			 collectButton.setCompoundDrawables(drawable,null,null,null);//画在左边
	    }
	}
	
	/**
	 * Negating the last height target shrinks the panel back to the row height, and the resulting
	 * negative target makes onFinished hide it. The margin returns from 0 to lastTopMargin.
	 */
	public void resetScroll(){
		heightScroller.animateTo(-heightScroller.getTarget());

		if(lastTopMargin!=0){
			topScroller.animateTo(-lastTopMargin);
		}
		setCollectVisible(false);
	}
	
	/**
	 * Runs when a height animation ends expanded.
	 */
	private void refresh(){
		if(lineInfo!=null){
			bindCollect((LineInfo) lineInfo);
		}
	}
	
	private String getResString(int resId){
		return getContext().getString(resId);
	}
	
	
	/**
	 * Clearing the bitmap drops the view's reference to it once the panel is gone.
	 */
	private void hidePhoto(){
		if(getVisibility()==View.VISIBLE){
			setVisibility(View.GONE);
			//释放bitmap
			photoView.setImageBitmap(null);
		}
	}
	
	
	//滚动高度
	
	private class HeightScroller implements Runnable{
		private Scroller scroller;
		private int lastOffset;

	    /**
	     * Stays at Integer.MAX_VALUE until the first animateTo.
	     */
	    int target=Integer.MAX_VALUE;

	    public HeightScroller(){
	        scroller=new Scroller(getContext(),new AccelerateDecelerateInterpolator());
	    }

	    private void cancelPending(){
	        removeCallbacks(this);
	    }

	    /**
	     * A negative velocity starts at Integer.MAX_VALUE and flings downward; a positive one
	     * starts at 0. A zero velocity returns without posting a frame.
	     */
	    public void fling(int velocityY){
	        if(velocityY==0){
	            return;
	        }else{
	            cancelPending();
	            lastOffset=velocityY<0?Integer.MAX_VALUE:0;
	            scroller.fling(0, lastOffset, 0, velocityY, 0, 0, 0, Integer.MAX_VALUE);
	        }
	        post(this);
	    }

	    public int getTarget(){
	        return target;
	    }

	    /**
	     * Any running scroll is stopped and any pending frame removed first, so only one frame
	     * callback is queued. The Scroller then runs from 0 to y over 200 ms, and lastOffset
	     * resets to 0 to match.
	     */
	    public void animateTo(int y){
	        forceFinish();
	        target=y;
	        cancelPending();
	        lastOffset=0;
	        scroller.startScroll(0, 0, 0, target, 200);
	        post(this);
	    }

	    public void stop(){
	        forceFinish();
	    }

	    private void forceFinish(){
	        if(!scroller.isFinished()){
	            scroller.forceFinished(true);
	        }
	    }

	    /**
	     * Each frame applies only the change since the previous frame; for example, positions 0,
	     * 300 and 700 add 300 and then 400. The Scroller reports the final position once before
	     * returning false, so the closing call applies nothing and finishes.
	     */
	    @Override
	    public void run() {
	        Scroller scroller=this.scroller;
	        boolean more=scroller.computeScrollOffset();
	        int y=scroller.getCurrY();
	        int offset=y-lastOffset;

	        if(more){
	            applyHeight(offset);

	            lastOffset=y;
	            post(this);
	        }else{
	            forceFinish();
	            onFinished();
	        }
	    }

	    private void applyHeight(int offsetY){
	    	ViewGroup.LayoutParams pms=getLayoutParams();
	    	
	    	pms.height+=offsetY;
	    	setLayoutParams(pms);
	    }

	    /**
	     * A target of zero or less means the panel collapsed, so it is hidden; a positive target
	     * means it expanded.
	     */
	    private void onFinished(){
	        if (target <= 0) {
	        	hidePhoto();
	        } else {
	        	refresh();
	        }
	    }
	}
	
	/**
	 * Runs the same frame loop as HeightScroller but on topMargin. Because applyOffset always
	 * returns true, the loop stops only when the Scroller finishes.
	 */
	private class TopScroller implements Runnable{

	    private Scroller scroller;
	    private int lastOffset;

	    int target=Integer.MAX_VALUE;

	    public TopScroller(){
	        scroller=new Scroller(getContext(),new AccelerateDecelerateInterpolator());
	    }

	    private void cancelPending(){
	        removeCallbacks(this);
	    }

	    public void fling(int velocityY){
	        if(velocityY==0){
	            return;
	        }else{
	            cancelPending();
	            lastOffset=velocityY<0?Integer.MAX_VALUE:0;
	            scroller.fling(0, lastOffset, 0, velocityY, 0, 0, 0, Integer.MAX_VALUE);
	        }
	        post(this);
	    }

	    public void animateTo(int y){
	        forceFinish();
	        target=y;
	        cancelPending();
	        lastOffset=0;
	        scroller.startScroll(0, 0, 0, target, 200);
	        post(this);
	    }

	    public void stop(){
	        forceFinish();
	    }

	    private void forceFinish(){
	        if(!scroller.isFinished()){
	            scroller.forceFinished(true);
	        }
	    }

	    @Override
	    public void run() {
	        Scroller scroller=this.scroller;
	        boolean more=scroller.computeScrollOffset();
	        int y=scroller.getCurrY();
	        int offset=y-lastOffset;

	        if(more){
	            boolean result=applyOffset(offset);

	            if(result){
	                lastOffset=y;
	                post(this);
	            }else{
	                forceFinish();
	                onFinished();
	            }
	        }else{
	            forceFinish();
	            onFinished();
	        }
	    }

	    private boolean applyOffset(int offsetY){
	    	
	      	LayoutParams pms=(android.widget.RelativeLayout.LayoutParams) getLayoutParams();
	    	pms.topMargin-=offsetY;
	    	setLayoutParams(pms);
	        return true;
	    }


	    private void onFinished(){
	    }
	}
	
	/**
	 * Returns null when no LineInfo has been shown.
	 */
	public String getHtmlUrl() {
		if(lineInfo instanceof LineInfo) {
			return ((LineInfo) lineInfo).htmlUrl;
		} else {
			return null;
		}
	}
	
    /**
     * Each page object is the view itself, so isViewFromObject compares identity. Returning
     * POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        private final List<View> views;

        public ViewPagerAdapter( List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            // A null view list gives zero pages.
            return (views != null)
                    ? views.size()
                    : 0;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
        
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
	
}
