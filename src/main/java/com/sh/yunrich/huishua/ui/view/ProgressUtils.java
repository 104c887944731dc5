/*
 * Wraps an ImageView as a spinner: the constructor sets the progress_circle drawable as its
 * background, which must be an AnimationDrawable for the cast to succeed, and showProgress toggles
 * visibility while starting or stopping the animation.
 */
package com.sh.yunrich.huishua.ui.view;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.sh.yunrich.huishua.R;

public class ProgressUtils {
	private ImageView iv_progress;
	
	
	public ProgressUtils(ImageView iv_progress) {
		super();
		this.iv_progress = iv_progress;
		this.iv_progress.setBackgroundResource(R.drawable.progress_circle);
		aniDrawable=(AnimationDrawable)this.iv_progress.getBackground();  
	}
	AnimationDrawable aniDrawable; 
	
	public void showProgress(boolean isShow){
		
		if(isShow){
			iv_progress.setVisibility(View.VISIBLE);
			aniDrawable.start(); 
		}else{
			aniDrawable.stop();
			iv_progress.setVisibility(View.GONE);
		}
		
	}
	
}
