/*
 * Builds and binds the home banner block. init creates a single static Adverts, which getInstance
 * returns. getViewHolder inflates blocks_advertis and keeps the holder so that start and pause can
 * drive its banner. bindUI sizes the banner, reads "p.advertising.home_banner", drops entries
 * whose canShowHome is false, and hands the rest to the MZBannerView with a BannerViewHolder that
 * loads each image. destory clears the static instance so the next init builds a new one.
 */
package cn.net.lorbezo.shuati.vip.units.home.blocks;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.home.model.Banner;
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil;
import cn.net.lorbezo.shuati.vip.utils.ImageLoad;
import cn.net.lorbezo.shuati.vip.utils.ViewHolderHelper;

import com.alibaba.fastjson.JSONArray;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class Adverts {

    private static Adverts adverts;
    public ViewHolder viewHolder;
    private Context context;
    public List<Banner> oldBanner = null;

    public Adverts(Context context) {
        this.context = context;
    }

    /**
     * Synchronized lazy creation. The context from the first call is kept until destory, and the
     * contexts of later calls are ignored.
     */
    public static synchronized Adverts init(Context context) {
        if (adverts == null) {
            adverts = new Adverts(context);
        }
        return adverts;
    }

    public static synchronized Adverts getInstance() {
        if (adverts == null) {
            new Throwable("must be init.");
        }
        return adverts;
    }

    public Adverts.ViewHolder getViewHolder(@NonNull ViewGroup parent) {
        // Replaces any earlier holder, so start and pause act on the most recently created one.
        viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.blocks_advertis, parent, false));
        return viewHolder;
    }

    public boolean bindUI(ViewHolder holder) {
        // Stays false when the array is missing or empty. In that case the row's visibility is
        // left unchanged and the banner is not restarted.
        boolean visiable = false;
        MZBannerView bannerView = holder.banner;
        // The 345:145 ratio (about 2.38) divides the window width less two 16-unit margins. For
        // example, if the width is 1080 and dip2px(32) is 96, the height is 984 / 2.38 ≈ 413.
        float scale = DisplayUtil.dip2px(context, 345) * 1.0f / DisplayUtil.dip2px(context, 145);//求宽高比例
        float height = (DisplayUtil.getWindowWidth(context) - DisplayUtil.dip2px(context, 16 * 2)) / scale;
        // The cast expects the banner's parent in blocks_advertis to be a LinearLayout. Any other
        // params type throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
        layoutParams.height = (int) (height);
        bannerView.setLayoutParams(layoutParams);

        JSONArray array = Pdu.dp.getJsonArray("p.advertising.home_banner");
        if (array != null && array.size() > 0) {
            final List<Banner> list = array.toJavaList(Banner.class);
            // After each removal, i steps back so the entry shifted into slot i is also checked.
            // For example, hidden entries at 0 and 1 are both removed.
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).canShowHome()) {
                    list.remove(i);
                    i--;
                }
            }

            if (oldBanner == null) {
                oldBanner = new ArrayList<>();
            }
            oldBanner = list;
            if (list.size() > 0) {
                ViewHolderHelper.setRvVisibility(true, holder.itemView);
                // The listener reads this bind's filtered list, the same one passed to setPages,
                // so click positions match the shown pages. An entry with an empty cmd does
                // nothing.
                bannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                    @Override
                    public void onPageClick(View view, int position) {
                        if (!TextUtils.isEmpty(list.get(position).cmd)) {
                            Pdu.cmd.run(context, list.get(position).cmd);
                        }
                    }
                });
                // With one banner the indicator is hidden and no delay is set. With more than one,
                // a 6000 delay and the normal and focus dot drawables are applied.
                if (list.size() == 1) {
                    bannerView.setIndicatorVisible(false);
                } else {
                    bannerView.setDelayedTime(6000);
                    bannerView.setIndicatorRes(R.drawable.banner_point_normal, R.drawable.banner_point_focus);
                    bannerView.setIndicatorVisible(true);
                }
                bannerView.setVisibility(View.VISIBLE);
                bannerView.setPages(list, new MZHolderCreator<BannerViewHolder>() {
                    @Override
                    public BannerViewHolder createViewHolder() {
                        return new BannerViewHolder();
                    }
                });
                visiable = true;
            } else {
                ViewHolderHelper.setRvVisibility(false, holder.itemView);
                visiable = false;
            }
            // pause then start restarts paging after the pages are set. This also runs when every
            // entry was filtered out.
            bannerView.pause();
            bannerView.start();
        }
        return visiable;
    }

    /**
     * Lists are equal when they have the same length and the same img at each index. Other Banner
     * fields are ignored, and a null img in banners1 throws.
     */
    private static boolean compare(List<Banner> banners1, List<Banner> banners2) {
        if (banners1.size() != banners2.size()) {
            return false;
        }
        for (int index = 0; index < banners1.size(); index++) {
            if (!banners1.get(index).img.equals(banners2.get(index).img)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Does nothing until getViewHolder has run and ButterKnife has filled banner.
     */
    public void start() {
        if (viewHolder != null && viewHolder.banner != null) {
            viewHolder.banner.start();
        }
    }

    public void pause() {
        if (viewHolder != null && viewHolder.banner != null) {
            viewHolder.banner.pause();
        }
    }

    public static void destory() {
        adverts = null;
    }


    /**
     * createView must run before onBind, because onBind writes into the mImageView that createView
     * finds.
     */
    private class BannerViewHolder implements MZViewHolder<Banner> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // Inflating with a null parent means the root layout params of item_banner are not
            // applied by this call.
            View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, Banner data) {
            ImageLoad.loadRound(context, mImageView, data.img);
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.banner)
        MZBannerView banner;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills banner from R.id.banner through Adverts$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
