package com.sh.yunrich.huishua.ui;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Opens the gallery to pick the photo of the given slot; the result comes back under
 * requestCodeBase + slot.
 */
class GalleryClickListener implements View.OnClickListener {
    final TakePhoto activity;
    final Dialog dialog;
    final int position;

    GalleryClickListener(TakePhoto activity, Dialog dialog, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the gallery opens, so it is not left over the screen on return.
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Each slot gets its own request code: slot 2 comes back as requestCodeBase + 2.
        activity.startActivityForResult(intent, TakePhoto.requestCodeBase + position);
    }
}
