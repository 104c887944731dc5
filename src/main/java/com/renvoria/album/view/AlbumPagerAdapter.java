/*
 * Pages through album files given as a list of paths. Each page inflates item_album_pager, links
 * its MatrixImageView to the pager's moving and single-tap listeners, and loads the image through
 * the pager's image loader. It shows a video icon only for paths containing "video".
 * getItemPosition returns POSITION_NONE, so notifyDataSetChanged rebuilds every page, which
 * deleteItem relies on after removing a path.
 */
package com.renvoria.album.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.util.List;

import com.sh.yunrich.huishua.R;
import util.FileUtil;

public class AlbumPagerAdapter extends PagerAdapter {

    final AlbumViewPager pager;
    private List<String> paths;
    View.OnClickListener iconClickListener = new VideoIconClickListener(this);

    public AlbumPagerAdapter(AlbumViewPager pager, List paths) {
        this.pager = pager;
        // Keeps the caller's list itself, so changes made through deleteItem are visible to the
        // caller as well.
        this.paths = paths;
    }

    /**
     * Deletes the file and then the list entry, and returns a counter string. For example, if the
     * pager reports item 2 and 4 paths remain, it returns "3/4"; it returns "0/0" when the list
     * empties and null for a null entry.
     */
    public String deleteItem(int position) {
        String path = paths.get(position);
        if(null != path){
            FileUtil.deleteFile(path, pager.getContext());
            // remove(Object) drops the first equal string, so with duplicate paths it may not
            // remove the entry at this position.
            paths.remove(path);
            notifyDataSetChanged();

            if(paths.size() > 0){
                return pager.getCurrentItem() + 1 + "/" + paths.size();
            }else{
                return "0/0";
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(pager.getContext(), R.layout.item_album_pager, null);
        container.addView(view);
        assert (view != null);

        MatrixImageView imageView = (MatrixImageView) view.findViewById(R.id.image);
        imageView.setOnMovingListener(pager);
        imageView.setOnSingleTapListener(pager.onSingleTapListener);
        String path = paths.get(position);
        ImageButton videoIcon = (ImageButton) view.findViewById(R.id.videoicon);
        if(path.contains("video")){
            videoIcon.setVisibility(View.VISIBLE);
        }else{
            videoIcon.setVisibility(View.GONE);
        }
        // The path is stored as the icon's tag because VideoIconClickListener reads the tag to
        // build the video path.
        videoIcon.setOnClickListener(iconClickListener);
        videoIcon.setTag(path);
        view.setTag(path);
        pager.mImageLoader.displayImage(path, imageView,
                pager.mOptions);
        return view;
    }


}
