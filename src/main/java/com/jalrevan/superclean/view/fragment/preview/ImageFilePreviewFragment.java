/*
 * Previews an image file by passing object.filePath to a SubsamplingScaleImageView as a uri image
 * source, and the view then loads and displays the image itself. The base class keeps the object
 * and position given to the constructor, and getLayoutId names the layout.
 */
package com.jalrevan.superclean.view.fragment.preview;

import android.view.View;
import android.widget.LinearLayout;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.jalrevan.superclean.model.clean.CleanObject;
import com.jalrevan.superclean.wifi.wifibl.R;

public class ImageFilePreviewFragment extends BaseFilePreviewFragment {

    private SubsamplingScaleImageView ivImage;
    private LinearLayout llFailView;

    public ImageFilePreviewFragment(CleanObject object, int position) {
        super(object, position);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        ivImage = rootView.findViewById(R.id.ivImage);
        llFailView = rootView.findViewById(R.id.llFailView);

        // Loading starts once the views are bound, and the image's source is the same path the
        // other preview pages use.
        ivImage.setImage(ImageSource.uri(object.filePath));
    }


    @Override
    public int getLayoutId() {
        return R.layout.preview_item_image_layout;
    }
}
