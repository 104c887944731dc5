/*
 * Builds a video path from the tapped icon's tag, which is the page path set by AlbumPagerAdapter.
 * It swaps the Thumbnail string resource for the Video resource and ".jpg" for ".3gp", then passes
 * the result to the pager's onPlayVideoListener, or shows a toast when that listener is null.
 */
package com.renvoria.album.view;

import android.view.View;
import android.widget.Toast;

import com.sh.yunrich.huishua.R;

class VideoIconClickListener implements View.OnClickListener {
    final AlbumPagerAdapter adapter;

    VideoIconClickListener(AlbumPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        String thumbnailVideoPath = v.getTag().toString();
        // String.replace changes every occurrence, so any other match elsewhere in the path is
        // rewritten too.
        String videoPath = thumbnailVideoPath.replace(adapter.pager.getContext().getResources().getString(R.string.Thumbnail), adapter.pager.getContext().getResources().getString(R.string.Video));
        videoPath = videoPath.replace(".jpg", ".3gp");
        if(null != adapter.pager.onPlayVideoListener){
            adapter.pager.onPlayVideoListener.onPlayVideo(videoPath);
        }else{
            Toast.makeText(adapter.pager.getContext(), "onPlayVideoListener", Toast.LENGTH_SHORT).show();
        }
    }
}
