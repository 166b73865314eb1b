/*
 * Order-form screen for booking a travel line: it reads the line from the intent as JSON, requests
 * that line's departure dates with prices, and lets the user pick a date and change adult and
 * child counts while group and total fees are recomputed. The selected date index lives in the
 * date button's tag and the counts live in the count views' text, so every fee calculation reads
 * them back from the views. Pressing pay with the notice box ticked requests a settle price, with
 * the draft order passed to PreOrderListener. openConfirmOrder merges such a result into the order
 * and opens the confirmation screen.
 */
package com.mz.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.kingter.common.utils.AppManager;
import com.kingter.common.utils.JsonUtils;
import com.lp.net.base.Request;
import com.mz.beans.LineDatePrice;
import com.mz.beans.LineInfo;
import com.mz.beans.OrderInfo;
import com.mz.bussiness.net.GetLineDatePriceResp;
import com.mz.bussiness.net.GetPreOrderResultResp;
import com.mz.config.UserSession;
import com.mz.lib.app.AppHelper;
import com.mz.lib.app.ImageOptions;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.lib.util.AppUtils;
import com.mz.lib.wheel.picker.WheelListPicker;
import com.mz.tour.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class WriteOrderActivity extends BaseEnrollActivity {
    /**
     * Starts true, so the loading indicator is shown once, on the first window focus change, and
     * later focus changes skip it.
     */
    boolean pendingLoad = true;
    private LineInfo lineInfo;
    private TextView adultFeeView;
    private TextView childFeeView;
    private TextView adultCountView;
    private TextView childCountView;
    private TextView adultPriceView;
    private TextView childPriceView;
    private TextView totalFeeView;
    private TextView dateButton;
    private CheckBox agreeBox;
    /**
     * Departure dates with prices for the line; null until set, and the date button's tag holds an
     * index into it.
     */
    ArrayList<LineDatePrice> datePrices;
    private WheelListPicker datePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_order);
        setTitleRes(R.string.write_order);
        String lineInfoStr = getIntent().getStringExtra("lineInfo");
        lineInfo = (LineInfo) JsonUtils.json2bean(lineInfoStr, LineInfo.class);
        // If the parse yields null, the screen closes at once without building views or sending a
        // request.
        if (lineInfo == null) {
            finish();
            return;
        }
        initViews();
        // Registering with AppManager lets a finish-all call close this screen too; onDestroy
        // removes it again.
        AppManager.getAppManager().addActivity(this);
        loadLineDatePrices(lineInfo.id,
                UserSession.getInstance(this).getCustId());

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (pendingLoad) {
            pendingLoad = false;
            showLoading();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    private void initViews() {
        if (lineInfo != null) {
            ImageView iv_photo = (ImageView) findViewById(R.id.iv_photo);
            ImageLoader.getInstance().displayImage(lineInfo.imageUrl,
                    iv_photo, ImageOptions.getInstance().getTravelLineOptions());
            TextView tv_order_title = (TextView) findViewById(R.id.tv_order_title);
            tv_order_title.setText(lineInfo.name);

        }
        adultFeeView = (TextView) findViewById(R.id.tv_order_adult_fee);
        childFeeView = (TextView) findViewById(R.id.tv_order_child_fee);
        adultCountView = (TextView) findViewById(R.id.tv_order_adult_count);
        childCountView = (TextView) findViewById(R.id.tv_order_child_count);
        adultPriceView = (TextView) findViewById(R.id.tv_adult_unit_price);
        childPriceView = (TextView) findViewById(R.id.tv_child_unit_price);
        totalFeeView = (TextView) findViewById(R.id.tv_order_total_fee);
        // This tag is replaced by the formatted total text as soon as updateTotalFee runs.
        totalFeeView.setTag(0);

        dateButton = (Button) findViewById(R.id.btn_order_travel_date);
        // Tag 0 selects the first date; getSelectedPrice and pickSelectedDate parse this tag as
        // the selected index.
        dateButton.setTag(0);
        // While datePrices is still null every price reads as 0, so both fees start at zero. These
        // calls need the fee and count views found above.
        updateAdultFee(1);
        updateChildFee(0);
        agreeBox = (CheckBox) findViewById(R.id.checkbox_agree);
    }

    private boolean isAgreeChecked() {
        return agreeBox.isChecked();
    }

    final void showDatePicker() {
        if (datePrices != null && datePrices.size() > 0) {
            int size;
            // The picker's size argument is the date count plus one below 3 dates, otherwise 4: 1
            // date gives 2, 2 give 3, 3 or more give 4.
            if ((size = datePrices.size()) < 3) {
                size++;
            } else {
                size = 4;
            }
            datePicker = new WheelListPicker(this, datePrices, size, new LineDatePriceSelectListener(this));

            // Selecting index 0 right away fills the date button, unit prices and fees from the
            // first date.
            selectDate(0);
        }

    }

    final void selectDate(int position) {
        // Out-of-range positions are ignored and leave the previous selection; datePrices must be
        // non-null here.
        if (position >= 0 && position < datePrices.size()) {
            LineDatePrice datePrice = datePrices.get(position);
            dateButton.setText(datePrice.startDate);
            dateButton.setTag(position);
            String unit = getString(R.string.rmb_per_person);

            adultPriceView.setText(datePrice.martPrice + unit);
            childPriceView.setText(datePrice.childrenPrice + unit);

            // Fees are recomputed at the new date's prices using the counts already shown, so
            // changing the date keeps the chosen counts.
            updateAdultFee(getCount(adultCountView));
            updateChildFee(getCount(childCountView));
        }
    }

    private String getSelectedDate() {
        LineDatePrice datePrice = getSelectedPrice();
        // Yields an empty date when no valid date is selected.
        return datePrice != null ? datePrice.startDate : "";
    }

    private LineDatePrice getSelectedPrice() {
        int position;
        // Only a tag that parses to an index within the list counts as a selection; otherwise
        // null, which makes both prices read as 0.
        return datePrices != null && dateButton.getTag() != null
                && (position = Integer.parseInt(dateButton.getTag().toString())) >= 0 && position < datePrices.size()
                ? datePrices.get(position) : null;
    }

    private void pickSelectedDate() {
        if (datePicker != null) {
            // The picker opens at the current selection; before showDatePicker has built it, a
            // click does nothing.
            datePicker.show(new int[]{Integer.parseInt(dateButton.getTag().toString())});
        }
    }

    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_order_travel_date:
                pickSelectedDate();
                break;
            case R.id.btn_order_adult_reduce:
                changeAdultCount(-1);
                break;
            case R.id.btn_order_adult_add:
                changeAdultCount(1);
                break;
            case R.id.btn_order_child_reduce:
                changeChildCount(-1);
                break;
            case R.id.btn_order_child_add:
                changeChildCount(1);
                break;
            case R.id.btn_order_notice: {
                // Viewing the order notice also ticks the agreement box, so the user can go on to
                // pay afterwards.
                agreeBox.setChecked(true);
                Intent intent = new Intent(this, OrderNoticeActivity.class);
                intent.putExtra("lineId", lineInfo.id);
                startActivity(intent);
                break;
            }
            case R.id.btn_goto_pay: {
                // Pay is blocked with a toast until the box is ticked; the draft takes the
                // selected date (empty if none) and the counts shown in the views.
                if (isAgreeChecked()) {
                    OrderInfo orderInfo = new OrderInfo();
                    orderInfo.id = lineInfo.id;
                    orderInfo.name = lineInfo.name;
                    orderInfo.startAddr = lineInfo.startAddr;
                    orderInfo.startDate = getSelectedDate();
                    orderInfo.adultNumber = getCount(adultCountView);
                    orderInfo.childrenNumber = getCount(childCountView);
                    requestSettlePrice(orderInfo);

                } else {
                    AppHelper.showToast(this, R.string.please_agree_order_notice);
                }
                break;
            }
            default:
                break;
        }
        // Every click, handled above or not, is also passed to the base class.
        super.doClick(v);
    }

    private float getChildPrice() {
        LineDatePrice price = getSelectedPrice();
        if (price != null) {
            return price.childrenPrice;
        }
        return 0;
    }

    private float getAdultPrice() {
        LineDatePrice price = getSelectedPrice();
        if (price != null) {
            return price.martPrice;
        }
        return 0;
    }

    private void updateChildFee(int count) {
        // Fee is count times the selected date's child price, e.g. 2 × 150.5 = 301, formatted
        // after the currency sign.
        float fee = count * getChildPrice();
        String rmbFee = getResources().getString(R.string.rmb_sign)
                + AppUtils.formatFloat(fee);
        childFeeView.setText(rmbFee);

        // The total is refreshed after each group fee change and reads the counts from the views,
        // not from the count argument.
        updateTotalFee();
    }

    private void updateAdultFee(int count) {
        float fee = count * getAdultPrice();
        String rmbFee = getResources().getString(R.string.rmb_sign)
                + AppUtils.formatFloat(fee);
        adultFeeView.setText(rmbFee);
        updateTotalFee();
    }

    private void updateTotalFee() {
        // Total = adults × adult price + children × child price, e.g. 2 × 300 + 1 × 150 = 750;
        // with no date selected both prices are 0.
        float fee = getCount(adultCountView)
                * getAdultPrice()
                + getCount(childCountView)
                * getChildPrice();
        String value = AppUtils.formatFloat(fee);
        totalFeeView.setText(getString(R.string.rmb_sign) + value);
        // The tag keeps the formatted total string, not a number.
        totalFeeView.setTag(value);
    }

    private void changeAdultCount(int delt) {
        if (adultCountView != null) {
            int value = getCount(adultCountView) + delt;
            // Adults never drop below 1: a decrement that would reach 0 is ignored.
            if (value > 0) {
                adultCountView.setText("" + value);
                updateAdultFee(value);
            }

        }

    }

    private void changeChildCount(int delt) {
        if (childCountView != null) {
            int value = getCount(childCountView) + delt;
            // Children may go down to 0 but not below.
            if (value >= 0) {
                childCountView.setText("" + value);
                updateChildFee(value);
            }

        }

    }

    private int getCount(TextView countView) {
        int count = 0;
        try {
            // Concatenating with an empty string turns the view's CharSequence into a String.
            String strCount = "" + countView.getText();
            count = Integer.parseInt(strCount);
        } catch (NumberFormatException e) {
            // not a number: the count stays 0
        }
        return count;
    }

    @Override
    public void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Sends a GET for the line's date prices with the query parameters appended to the URL;
     * LineDatePriceListener receives the reply.
     */
    private void loadLineDatePrices(int lineId, long customerId) {
        RequestParams params = new RequestParams(this);
        params.add("custId", "" + UserSession.getInstance(this).getCustId());
        params.add("lineId", "" + lineId);

        BeanRequest<GetLineDatePriceResp> request = new BeanRequest<GetLineDatePriceResp>(Urls.LINE_DATE_PRICE + params.toString(), "", Request.Method.GET,
                GetLineDatePriceResp.class,
                new LineDatePriceListener(this));
        request.execute(this);
    }

    private void requestSettlePrice(OrderInfo orderInfo) {
        // Loading is shown before the settle-price request; the reply goes to PreOrderListener
        // together with the draft orderInfo.
        showLoading();
        RequestParams params = new RequestParams(this);
        params.add("custId", "" + UserSession.getInstance(this).getCustId());
        params.add("lineId", "" + orderInfo.id);
        params.add("startDate", orderInfo.startDate);
        params.add("startAddr", "");
        params.add("adultNumber", "" + orderInfo.adultNumber);
        params.add("childrenNumber", "" + orderInfo.childrenNumber);
        BeanRequest<GetPreOrderResultResp> request = new BeanRequest<GetPreOrderResultResp>(Urls.SIGN_SETTLE_PRICE + params.toString(), "", Request.Method.GET,
                GetPreOrderResultResp.class,
                new PreOrderListener(this, orderInfo));
        request.execute(this);
    }

    void openConfirmOrder(OrderInfo orderInfo,
                          GetPreOrderResultResp result) {
        // The settle-price result is merged into the draft first, then the line's image and detail
        // URL are added, and the whole order goes to ConfirmOrderActivity as JSON in the orderInfo
        // extra.
        orderInfo.setInfo(result);
        orderInfo.imageUrl = lineInfo.imageUrl;
        orderInfo.lineDetailUrl = lineInfo.lineDetailUrl;
        Intent intent = new Intent(this, ConfirmOrderActivity.class);
        intent.putExtra("orderInfo",
                JsonUtils.bean2json(orderInfo));
        startActivity(intent);
    }
}
