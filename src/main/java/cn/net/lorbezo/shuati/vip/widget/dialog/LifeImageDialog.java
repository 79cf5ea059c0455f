/*
 * Centred popup that lists the images of a LifeDialogBean, one per row. It closes either from the
 * close button or after a row is tapped. onCreate binds the views, fills a RecyclerArrayAdapter
 * with data.content and hooks up both kinds of click. Each row holder loads its image and, once it
 * has loaded, sizes the image view from the bitmap and the window width. A row tap passes that
 * row's cmd to Pdu.cmd.run and then dismisses the popup.
 */
package cn.net.lorbezo.shuati.vip.widget.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.model.LifeDialogBean;
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil;
import cn.net.lorbezo.shuati.vip.utils.ImageLoad;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lxj.xpopup.core.CenterPopupView;

public class LifeImageDialog extends CenterPopupView {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_close)
    ImageView btnClose;

    private LifeDialogBean data;
    private Adapter adapter;

    public LifeImageDialog(Context context, LifeDialogBean data) {
        super(context);
        // The data is only stored here; the list is filled in onCreate, so data and its content
        // must be set by then.
        this.data = data;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new Adapter(getContext()));
        adapter.clear();
        adapter.addAll(data.content);
        btnClose.setOnClickListener(view -> dismiss());
        // The item is read from the adapter by position at tap time, and its cmd is run with the
        // popup's context before dismiss.
        adapter.setOnItemClickListener(i -> {
            Pdu.cmd.run(getContext(), adapter.getItem(i).cmd);
            dismiss();
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_main_image;
    }

    public static class Adapter extends RecyclerArrayAdapter<LifeDialogBean.Content> {

        public Adapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = new ViewHolder(parent);
            // Holders are kept out of reuse, so an image result that arrives late resizes the row
            // it was requested for.
            viewHolder.setIsRecyclable(false);
            return viewHolder;
        }

        class ViewHolder extends BaseViewHolder<LifeDialogBean.Content> {

            @BindView(R.id.iv_ico)
            ImageView ivIco;
            @BindView(R.id.linear_parent)
            LinearLayout linearParent;

            public ViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_dialog_image);
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void setData(LifeDialogBean.Content item) {
                // Both callbacks return false, so Glide still displays the image or handles the
                // failure itself; the listener only adjusts the view's size.
                ImageLoad.loadNoThumb(getContext(), ivIco, item.img, new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        // Only BitmapDrawable results are resized; any other drawable keeps the
                        // layout params from the row layout.
                        if (resource instanceof BitmapDrawable) {
                            BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivIco.getLayoutParams();
                            // The width is capped at 80% of the window width. Example: a window
                            // 1080 wide gives i = 864. If dip2px of a 400-wide bitmap gives 1200,
                            // the view becomes 864 wide and, for a 300-high bitmap, 864*300/400 =
                            // 648 tall. If dip2px gives 600, the view takes the dip2px width and
                            // height unchanged.
                            int i = (int) (DisplayUtil.getWindowWidth(getContext()) * 0.8);
                            if (DisplayUtil.dip2px(getContext(), bitmapDrawable.getBitmap().getWidth()) > i) {
                                params.width = i;
                                // Multiplying before dividing keeps the integer height close to
                                // the bitmap's aspect ratio.
                                params.height = i * bitmapDrawable.getBitmap().getHeight() / bitmapDrawable.getBitmap().getWidth();
                            } else {
                                params.width = DisplayUtil.dip2px(getContext(), bitmapDrawable.getBitmap().getWidth());
                                params.height = DisplayUtil.dip2px(getContext(), bitmapDrawable.getBitmap().getHeight());
                            }
                        }
                        return false;
                    }
                });
            }
        }
    }
}
