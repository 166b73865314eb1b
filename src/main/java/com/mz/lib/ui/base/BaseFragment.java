/*
 * Base fragment for the order tabs: static helpers map an order type to its fragment and its title
 * string, and subclasses must take named events through dispatchEvent.
 */
package com.mz.lib.ui.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.mz.beans.BaseListInfo;
import com.mz.tour.R;
import com.mz.ui.fragment.MyOrderHasPaidFragment;
import com.mz.ui.fragment.MyOrderToBePaidFragment;

public abstract class BaseFragment extends Fragment  {

	
	public static final int ORDER_TYPE_HAS_PAID = 0;
	public static final int ORDER_TYPE_TO_BE_PAID = 1;
	

	public Context getHostContext() {
		return this.getActivity();
	}
	
	public static BaseFragment createFragmentByType(int type, Context context) {
		// Only types 0 and 1 build a fragment; any other type returns null, so callers must check.
		BaseListFragment<BaseListInfo> fragment = null;
		switch (type) {
		case ORDER_TYPE_HAS_PAID:
			fragment = new MyOrderHasPaidFragment();
			break;
		case ORDER_TYPE_TO_BE_PAID:
			fragment = new MyOrderToBePaidFragment();
			break;
	
		}
		return fragment;
	}
	
	public static int getTitleRes(int type){
		// Unknown types fall back to R.string.unset, so a title resource is always returned.
		int resid = 0;
		switch (type) {
		case ORDER_TYPE_HAS_PAID:
			resid = R.string.has_paid;
			break;
		case ORDER_TYPE_TO_BE_PAID:
			resid = R.string.to_be_paid;
        	break;
        default:
			resid = R.string.unset;
            break;
        }
		return resid;
	}

	public void doClick(View view) {
		
	}
	
	public abstract void dispatchEvent(String eventName,String ...args);
	
}
