package com.renvoria.album.view;

import android.widget.CheckBox;
import android.widget.ImageView;

/**
 * Bundles one thumbnail's image, check box and video-icon views with the ThumbnaiImageView that
 * owns them. The fields are package-visible, so code in this package reads them directly.
 */
public class ThumbnailViewHolder {
    final ThumbnaiImageView container;
    ImageView thumbnail;
    CheckBox checkBox;
    ImageView videoIcon;

    public ThumbnailViewHolder(ThumbnaiImageView container, ImageView image,
                               CheckBox checkBox, ImageView videoIcon) {
        this.container = container;
        this.thumbnail = image;
        this.checkBox = checkBox;
        this.videoIcon = videoIcon;
    }

}
