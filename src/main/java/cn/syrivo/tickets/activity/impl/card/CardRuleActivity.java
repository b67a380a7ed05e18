/*
 * Shows a card's usage rules from a CardInfo passed whole as a serializable intent extra, with no
 * network call. initView binds ten text views, then initData fills them from that object. If the
 * extra is missing, every view keeps its layout default. For count cards, type 4, the hall and
 * movie-type fields come from the numCardRule list; for other types they come from the card's own
 * limit fields.
 */
package cn.syrivo.tickets.activity.impl.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.bean.card.CardInfo;

public class CardRuleActivity extends ParentActivity {

    private Intent intent;

    private TextView mCardNo, mValidTime, mExcludeTime, mValidTimeSlot, mApplyCity, mApplyCinema, mApplyHall, mMovieType, mApplyMovie, mUseRule;

    private CardInfo cardInfo;
    /**
     * Intent extra key that CardDetailActivity uses when it puts the CardInfo.
     */
    public static final String CARD_INFO = "card_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_rule);
        initState();
        intent = getIntent();
        initTitle(intent, getString(R.string.movie_card_rule), null);
        initView();
        initData();
    }

    private void initView() {
        View viewStatusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);

        mCardNo = (TextView) findViewById(R.id.activity_card_rule__card_no);
        mValidTime = (TextView) findViewById(R.id.activity_card_rule__valid_time);
        mExcludeTime = (TextView) findViewById(R.id.activity_card_rule__exclude_time);
        mValidTimeSlot = (TextView) findViewById(R.id.activity_card_rule__valid_time_slot);
        mApplyCity = (TextView) findViewById(R.id.activity_card_rule__apply_city);
        mApplyCinema = (TextView) findViewById(R.id.activity_card_rule__apply_cinema);
        mApplyHall = (TextView) findViewById(R.id.activity_card_rule__apply_hall);
        mMovieType = (TextView) findViewById(R.id.activity_card_rule__movie_type);
        mApplyMovie = (TextView) findViewById(R.id.activity_card_rule__apply_movie);
        mUseRule = (TextView) findViewById(R.id.activity_card_rule__use_rule);
    }

    private void initData() {

        // Null when the extra is absent, which the check below handles by leaving the views
        // untouched.
        cardInfo = (CardInfo) intent.getSerializableExtra(CARD_INFO);

        if (cardInfo != null) {
            mCardNo.setText(cardInfo.getCardNo());
            mValidTime.setText(cardInfo.getEndVaildDate());
            // A null or empty exclusion date is shown as "不限" (no limit).
            mExcludeTime.setText(TextUtils.isEmpty(cardInfo.getExceptionUseDate()) ? "不限" : cardInfo.getExceptionUseDate());
            mValidTimeSlot.setText(cardInfo.getUseTime());
            mApplyCity.setText(cardInfo.getLimitCityName());
            mApplyCinema.setText(cardInfo.getLimitCinemaName());

            //计次卡有多条规则时，适用影厅显示“详见使用规则”，否则显示第一条规则的影厅
            setApplyHall(cardInfo);

            //计次卡有多条规则时，适用片型显示“详见使用规则”，否则显示第一条规则的片型
            setMovieType(cardInfo);

            mApplyMovie.setText(cardInfo.getLimitMovieName());
            mUseRule.setText(cardInfo.getCardUseRule());
        }
    }

    /**
     * This screen has nothing further to open.
     */
    @Override
    public void goToNextActivity() {

    }

    /**
     * Non-count cards take the hall name directly from the card.
     */
    private void setApplyHall(CardInfo cardInfo){
        if (cardInfo.getCardType() != 4) {
            mApplyHall.setText(cardInfo.getLimitHallName());
        } else {
            // A null or empty rule list leaves the layout default. Exactly one rule
            // shows that rule's hall; more than one shows "详见使用规则" (see the usage rules).
            if (cardInfo.getNumCardRule() != null && cardInfo.getNumCardRule().size() == 1) {
                mApplyHall.setText(cardInfo.getNumCardRule().get(0).getLimitHallName());
            } else if (cardInfo.getNumCardRule() != null && cardInfo.getNumCardRule().size() > 1) {
                mApplyHall.setText("详见使用规则");
            }
        }
    }

    /**
     * Non-count cards take the movie type directly from the card, mirroring setApplyHall.
     */
    private void setMovieType(CardInfo cardInfo){
        if (cardInfo.getCardType() != 4) {
            mMovieType.setText(cardInfo.getLimitMovieTypeName());
        } else {
            // Same rule as the hall field: a null or empty list leaves the layout default, one rule
            // shows its movie type, and several rules show "详见使用规则".
            if (cardInfo.getNumCardRule() != null && cardInfo.getNumCardRule().size() == 1) {
                mMovieType.setText(cardInfo.getNumCardRule().get(0).getLimitMovieTypeName());
            } else if (cardInfo.getNumCardRule() != null && cardInfo.getNumCardRule().size() > 1) {
                mMovieType.setText("详见使用规则");
            }
        }
    }


}
