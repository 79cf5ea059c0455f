/*
 * Draws one sign-in cycle as a row of day cells. signedCount() maps the consecutive-day total onto
 * the current cycle, and todayPosition() finds today's cell from that count. Each ViewHolder
 * compares its data position with both values to pick a filled, outlined or grey style. Both
 * helpers use getCount() as the cycle length, so they only give useful values once the cycle's
 * days have been added.
 */
package cn.net.lorbezo.shuati.vip.units.user_sign.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.user_sign.viewmodel.UserSignViewModel;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 签到日历适配器：一周期（u.user_sign.area_sign.list）内已连续签到的天数点亮，今天加边框
 */
public class UserSignDaysAdapter extends RecyclerArrayAdapter<UserSignViewModel.SignDay> {

    private final int signDay;  // 连续签到天数 p.user.sign_day
    private final int sign;     // 今天是否已签到 p.user.sign（0 未签到）

    public UserSignDaysAdapter(Context context, int signDay, int sign) {
        super(context);
        this.signDay = signDay;
        this.sign = sign;
    }

    /**
     * 本周期内已签到的天数：满一个周期后从头开始
     */
    public int signedCount() {
        // Cycle length is the number of day items. Example with 7 days and signDay 9: unsigned
        // today gives 9 % 7 = 2, and signed today gives (9 - 1) % 7 + 1 = 2. With signDay 7,
        // signed gives 7, so the finished cycle stays fully lit, while unsigned gives 0, so a
        // fresh cycle starts.
        int size = getCount();
        if (size == 0 || signDay <= 0) {
            return 0;
        }
        if (sign == 0) {
            return signDay % size;
        }
        return (signDay - 1) % size + 1;
    }

    /**
     * 今天在周期内的位置
     */
    public int todayPosition() {
        // When today is unsigned, it is the first unlit cell (index signed). When signed, it is
        // the last lit cell (signed - 1). With 7 days and signDay 9 that is index 2 or index 1.
        int signed = signedCount();
        return sign == 0 ? signed : signed - 1;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<UserSignViewModel.SignDay> {

        @BindView(R.id.tv_reward)
        TextView tvReward;
        @BindView(R.id.tv_day)
        TextView tvDay;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_user_sign_day);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(UserSignViewModel.SignDay data) {
            int position = getDataPosition();
            tvReward.setText(data.text);
            // Today's cell reads 今天; every other cell shows the item key followed by 天.
            tvDay.setText(position == todayPosition() ? "今天" : data.key + "天");

            // Lit cells are tested first, so an already signed today gets the filled style. The
            // outlined branch is reached only for an unsigned today.
            if (position < signedCount()) {
                // 已签到
                tvReward.setBackground(ThemeShapeUtils.getCircle(R.color.primary));
                tvReward.setTextColor(Theme.instance().color(R.color.white));
                tvDay.setTextColor(Theme.instance().color(R.color.primary));
            } else if (position == todayPosition()) {
                // 今天待签到
                tvReward.setBackground(ThemeShapeUtils.getStrokeRound(getContext(), 18, 1, R.color.primary));
                tvReward.setTextColor(Theme.instance().color(R.color.primary));
                tvDay.setTextColor(Theme.instance().color(R.color.primary));
            } else {
                // 未到或未签到
                tvReward.setBackground(ThemeShapeUtils.getCircle(R.color.backgroundGray));
                tvReward.setTextColor(Theme.instance().color(R.color.common999));
                tvDay.setTextColor(Theme.instance().color(R.color.common999));
            }
        }
    }
}
