/*
 * Shows one image full screen in a zoomable PhotoView, loaded by Glide from the imageUrl string
 * extra. Tapping outside the photo closes the screen.
 */
package cn.net.lorbezo.shuati.vip.units.exer_doexercise.page;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

public class BigImagePreviewActivity extends AppCompatActivity {

    @BindView(R.id.iv_pic)
    PhotoView ivPic;
    @BindView(R.id.activity_big_image_preview)
    RelativeLayout activityBigImagePreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image_preview);
        // Binding must follow setContentView, because the views it looks up exist only after the
        // layout is inflated.
        ButterKnife.bind(this);
        String image = getIntent().getStringExtra("imageUrl");
        Glide.with(SkbApp.getmContext()).load(image).into(ivPic);
        // Only taps outside the image close the screen; taps on the image are left to PhotoView.
        ivPic.setOnOutsidePhotoTapListener(new OnOutsidePhotoTapListener() {
            @Override
            public void onOutsidePhotoTap(ImageView imageView) {
                finish();
            }
        });
    }
}
