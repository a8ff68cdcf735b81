/*
 * Style that inflates nothing: it keeps the context and the caller's RelativeLayout and returns
 * that layout itself from getView. Both show overloads and every callback are empty, so this class
 * neither draws nor reports anything.
 */
package com.letv.android.client.letvadthird.AdStyle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.letv.android.client.letvadthird.AdReportInterface;
import com.letv.core.bean.thirdAd.AdBodyBean;
import com.letv.core.bean.thirdAd.AdDataBean;

public class Native4Sdk extends BaseAdStyle{

	
    private ViewGroup mParentview;

    public Native4Sdk(Context context,RelativeLayout root){
		this.mContext = context;
		this.mParentview = root;
    }
    
	
	@Override
	public View getView() {
		return mParentview;
	}


	@Override
	public void show(AdBodyBean bodyBean, Boolean isSamllImage,
			AdReportInterface adReportInterface, boolean isFromShortVideo) {
		
	}
	

	@Override
	public void show(AdDataBean adDataBeans, String vendorId, boolean isSrc) {
		
	}


	@Override
	public void showFail() {
		
	}


	@Override
	public void adClick() {
		
	}


	@Override
	public void videoAdStartPlay() {

	}

	@Override
	public void videoAdStopPlay() {

	}
}
