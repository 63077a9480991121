/*
 * Binds one goods row of an order list with no variant options: picture, tags, code, promotion,
 * unit conversion, minimum order, a read-only price, and an editable quantity with minus and add
 * buttons and a base/container unit toggle. Each bind removes the previous watchers, fills the
 * views from the item and only then attaches new watchers, so filling never feeds back into the
 * item. The handlers write cart_num, cart_units and cart_price back into the item. They then
 * recompute the subtotal through updateSubtotal and the stock hint through updateStockHint, which
 * also sets numberOk. Editor actions and quantity changes go out through the ItemEventListener.
 */
package com.rs.dhb.base.adapter;

import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.utils.DhbUtils;
import com.rs.rc2004.com.R;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.text.StringUtils;

import java.util.List;

import rs.dhb.manager.adapter.MPlaceODAdapter;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel.NumberPrice;
import rs.dhb.manager.placeod.model.MPLGoodsListResult.MPLGoodsList;

/**
 * 无规格订单Adapter
 */

public class ClientSingleNoOptionsAdapter extends BaseQuickAdapter<MPLGoodsList, BaseViewHolder> {

    /**
     * Receives event 200 when an editor action ends price or quantity entry, and event 2 with the
     * row position and item after each quantity change; while it is null nothing is reported.
     */
    private MPlaceODAdapter.ItemEventListener listener;

    public ClientSingleNoOptionsAdapter(int layoutResId, List<MPLGoodsList> data) {
        super(layoutResId, data);
    }

    public void setListener(MPlaceODAdapter.ItemEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MPLGoodsList item) {
        helper.setImageResource(R.id.add, R.drawable.bg_add_new);
        helper.setText(R.id.tv_name, DhbUtils.buildGoodsTags(new StringBuilder(item.getGoods_name()), item.getGoods_type(), item.getGoods_new_type()));

        SimpleDraweeView sdv = helper.getView(R.id.sdv_img);
        // Without a picture the view leaves the layout; with the picture flag set but no URL it
        // stays visible and is cleared, so a recycled row drops the earlier item's image.
        if (item.isHasPicture()) {
            sdv.setVisibility(View.VISIBLE);
            if (item.getGoods_picture() != null) {
                final Uri uri = Uri.parse(item.getGoods_picture());
                sdv.setImageURI(uri);
            } else
                sdv.setImageURI((Uri) null);
        } else
            sdv.setVisibility(View.GONE);

        // 显示编号
        if (!StringUtils.isEmpty(item.getGoods_num())) {
            helper.setText(R.id.tv_code, "编号：" + item.getGoods_num());
            helper.setVisible(R.id.tv_code, true);
        } else
            helper.setVisible(R.id.tv_code, false);

        // 每满多少省多少 
        if (StringUtils.isNumeric(item.getOffer_price())) {
            // Shown only for a numeric offer_price, which matches the once-per-whole-container
            // deduction in updateSubtotal; the text reads as every container unit saves that
            // amount.
            helper.setVisible(R.id.full_promotion, true);
            helper.setText(R.id.full_promotion, "每" + item.getContainer_units() + "省¥" + item.getOffer_price());
        } else
            helper.setVisible(R.id.full_promotion, false);

        // 显示转换关系
        if (!StringUtils.isEmpty(item.getContainer_units())) {
            helper.setVisible(R.id.tv_cvs, true);
            // With container_units box, conversion_number 12 and base_units pcs this reads
            // 1box=12pcs.
            helper.setText(R.id.tv_cvs, "1" + item.getContainer_units() + "=" + item.getConversion_number() + item.getBase_units());
        } else
            helper.setVisible(R.id.tv_cvs, false);

        // 货存
        helper.setVisible(R.id.tv_tips, false);

        // 显示起订量 
        String orderUnit = "base_units".equals(item.getOrder_units()) ? item.getBase_units() : item.getContainer_units();
        // "base_units" in order_units picks the base unit and any other value the container unit,
        // so min_order 6 in base unit pcs reads 6pcs followed by the suffix.
        helper.setText(R.id.tv_odmin, item.getMin_order() + orderUnit + "起订");

        final EditText tv_price = helper.getView(R.id.et_price);
        final EditText et_number = helper.getView(R.id.mpet_e);
        final TextView tv_single_unit = helper.getView(R.id.q_unit);
        final TextView tv_totle_price = helper.getView(R.id.tv_totle_price);
        String whole_price = item.getWhole_price();
        // A recycled row still holds the watchers of its earlier bind; they go before any text is
        // set here, so they write nothing into the earlier item.
        tv_price.removeTextChangedListener((TextWatcher) tv_price.getTag(R.id.et_price));
        et_number.removeTextChangedListener((TextWatcher) et_number.getTag(R.id.mpet_e));

        // The price is cart_price when numeric, otherwise whole_price; it is set while no watcher
        // is attached, so the bind itself neither rewrites cart_price nor changes priceOk.
        tv_price.setText(DhbUtils.createSizedPriceSpan(DhbUtils.formatNumberByDefaultAccuracy(Double.valueOf(StringUtils.isNumeric(item.getCart_price()) ? item.getCart_price() : whole_price), 1), R.dimen.dimen_22_dip));

        tv_price.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done or IME_NULL, as sent for the Enter key, consumes the action and sends event
                // 200; any other action falls through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    if (listener != null) {
                        listener.onItemEvent(200, 0, null, null);
                    }
                    return true;
                }
                return false;
            }
        });

        // The field is disabled for the user, but its watcher below still runs whenever its text
        // is changed.
        styleReadOnlyPrice(tv_price);

        TextWatcher priceWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims the text to the price accuracy first; each edit normalizeInput makes
                // re-enters this method, so the steps below see the trimmed text.
                normalizeInput(s, false);

                item.setCart_price(s.toString());

                // The cart price was just set to s, so updateSubtotal sees a numeric cart_price
                // whenever the price is numeric, and it skips tier pricing.
                updateSubtotal(et_number.getText().toString(), s.toString(), item.getCart_price(), tv_single_unit.getTag().toString(),
                        item.getConversion_number(), item.getOffer_price(), item.getNumber_price(), tv_totle_price);

                // 校验单价
                if (StringUtils.isNumeric(s.toString())) {
                    // Zero is rejected just like non-numeric text: "0" sets priceOk false and
                    // "12.5" sets it true.
                    if (Double.valueOf(s.toString()) == 0)
                        item.setPriceOk(false);
                    else
                        item.setPriceOk(true);
                } else {
                    item.setPriceOk(false);
                }
            }
        };
        tv_price.addTextChangedListener(priceWatcher);
        // Kept under the view id key so the next bind of this recycled view can remove exactly
        // this watcher.
        tv_price.setTag(R.id.et_price, priceWatcher);

        // unit
        helper.setText(R.id.tv_unit, "/" + item.getBase_units());

        // A missing or non-numeric cart quantity defaults to min_order, or to 1 when min_order is
        // 0, and the cart unit then follows order_units; min_order must be numeric here, since
        // Double.valueOf throws otherwise.
        if (!StringUtils.isNumeric(item.getCart_num())) {
            if (Double.valueOf(item.getMin_order()) == 0) {
                item.setCart_num("1");
            } else {
                item.setCart_num(item.getMin_order());
            }
            item.setCart_units(item.getOrder_units());
        }
        // number
        if (StringUtils.isEmpty(item.getCart_num())) {
            et_number.setText("");
        } else {
            // Set before the number watcher is attached, so this fill is not taken as a quantity
            // change and sends no event 2.
            et_number.setText(DhbUtils.formatTrimmedNumber(item.getCart_num(), 0));
            et_number.requestFocus();
            // Selecting the whole text lets typing replace the quantity rather than append to it.
            et_number.setSelection(0, et_number.getText().length());
            updateStockHint(item, helper.getView(R.id.tv_tips));
        }

        // The position goes in the plain tag and the watcher under a keyed tag, so neither
        // overwrites the other.
        et_number.setTag(helper.getLayoutPosition());
        TextWatcher numberWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 限制小数位数
                normalizeInput(s, true);

                String typed = s.toString();
                // An empty field counts as 0, so clearing the quantity stores "0" in cart_num.
                if (StringUtils.isEmpty(typed)) {
                    typed = "0";
                }
                double cartNum = StringUtils.isNumeric(item.getCart_num()) ? Double.valueOf(item.getCart_num()) : 0d;
                // Only a change in value counts: the re-entry after normalizeInput's edits, or
                // "3.0" typed over cart_num "3", finds the same number and stops here, so each
                // real change sends event 2 once.
                if (cartNum != Double.valueOf(typed)) {
                    item.setCart_num(typed);

                    updateSubtotal(s.toString(), tv_price.getText().toString(), item.getCart_price(), tv_single_unit.getTag().toString(),
                            item.getConversion_number(), item.getOffer_price(), item.getNumber_price(), tv_totle_price);
                    updateStockHint(item, helper.getView(R.id.tv_tips));
                    if (listener != null) {
                        listener.onItemEvent(2, helper.getLayoutPosition(), item, null);
                    }
                }
            }
        };
        et_number.addTextChangedListener(numberWatcher);
        et_number.setTag(R.id.mpet_e, numberWatcher);
        et_number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Unlike the price field, Next also ends entry here.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (listener != null) {
                        listener.onItemEvent(200, 0, null, null);
                    }
                    return true;
                }
                return false;
            }
        });

        String cartUnit = item.getBase_units();

        // cartUnit stays the base unit unless cart_units holds something other than "base_units",
        // which selects the container unit.
        if (item.getCart_units() != null) {
            if ("base_units".equals(item.getCart_units())) {
                cartUnit = item.getBase_units();
            } else {
                cartUnit = item.getContainer_units();
            }
        }

        if (!StringUtils.isEmpty(item.getContainer_units())) {
            tv_single_unit.setVisibility(View.VISIBLE);
            // Container-only goods get a fixed label on a transparent background; other goods show
            // the current cart unit on the toggle background.
            if (item.getOrder_units().equals("container_units")) {
                tv_single_unit.setText(item.getContainer_units());
                tv_single_unit.setTag("container_units");
                tv_single_unit.setBackgroundResource(R.color.transparent);
            } else {
                tv_single_unit.setText(cartUnit);
                // updateSubtotal reads this tag, not the label, as cart_units; it is "base_units"
                // only when cartUnit equals the base unit name.
                tv_single_unit.setTag(cartUnit.equals(item.getBase_units()) ? "base_units" : "container_units");
                tv_single_unit.setBackgroundResource(R.drawable.n_qie);
            }
            tv_single_unit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On container-only goods a click does nothing; otherwise label, tag and
                    // cart_units switch together before the subtotal and hint are recomputed.
                    if (!item.getOrder_units().equals("container_units")) {
                        TextView tv = (TextView) v;
                        if (v.getTag().equals("base_units")) {
                            tv.setText(item.getContainer_units());
                            tv.setTag("container_units");
                            item.setCart_units("container_units");
                        } else {
                            tv.setText(item.getBase_units());
                            tv.setTag("base_units");
                            item.setCart_units("base_units");
                        }
                        updateSubtotal(et_number.getText().toString(), tv_price.getText().toString(), item.getCart_price(), tv_single_unit.getTag().toString(),
                                item.getConversion_number(), item.getOffer_price(), item.getNumber_price(), tv_totle_price);
                        updateStockHint(item, helper.getView(R.id.tv_tips));
                    }
                }
            });
        } else {
            tv_single_unit.setVisibility(View.GONE);
            // With no container unit the tag stays "base_units", so updateSubtotal never
            // multiplies by conversion_number.
            tv_single_unit.setTag("base_units");
        }

        helper.getView(R.id.minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNumeric(et_number.getText().toString())) {
                    double c = Double.valueOf(et_number.getText().toString());
                    // It steps down by one while the result stays at or above min_order, and
                    // always in container units; in base units a step below min_order clears the
                    // field instead. With min_order 5 in base units, 6 becomes 5 and 5 is cleared.
                    if (c >= 1d) {
                        // 减一个的可能：大于起始起订量
                        if (c >= Double.valueOf(item.getMin_order()) + 1) {
                            c -= 1d;
                        } else if ("container_units".equals(item.getCart_units())) {
                            c -= 1d;
                        } else {
                            c = 0;
                        }
                        // A cleared field reaches the number watcher as cart_num "0"; other
                        // results are written as a double such as "5.0" and trimmed by
                        // normalizeInput to the quantity accuracy.
                        if (c == 0) {
                            et_number.setText("");
                        } else
                            et_number.setText(String.valueOf(c));
                    } else if (c > 0) {
                        // A fraction below 1 is cleared too; exactly 0 is left as it is.
                        et_number.setText("");
                    }
                }
            }
        });

        helper.getView(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNumeric(et_number.getText().toString())) {
                    double c = Double.valueOf(et_number.getText().toString());
                    c += 1d;
                    et_number.setText(String.valueOf(c));

                } else {
                    double min_order = (Double.valueOf(item.getMin_order()));
                    // An empty or non-numeric field starts at min_order, or at 1 when min_order is
                    // 0 or the cart is in containers; with min_order 5 in base units the first
                    // click gives 5 and the next 6.
                    if (min_order == 0 || "container_units".equals(item.getCart_units())) {
                        min_order = 1;
                    }
                    et_number.setText(String.valueOf(min_order));

                }
            }
        });

        // At bind time a non-numeric cart_price still lets the tier prices from getNumber_price
        // apply, a path the price watcher never takes because it makes cart_price numeric first.
        updateSubtotal(et_number.getText().toString(), tv_price.getText().toString(), item.getCart_price(), tv_single_unit.getTag().toString(),
                item.getConversion_number(), item.getOffer_price(), item.getNumber_price(), tv_totle_price);
    }

    /**
     * 单价设为只读样式
     *
     * @param tv_price
     */
    private void styleReadOnlyPrice(EditText tv_price) {
        // Disabling blocks typing, dropping the background removes the edit-field look, and
        // WRAP_CONTENT shrinks the field to its text.
        tv_price.setEnabled(false);
        tv_price.setTextColor(DhbUtils.getColorById(R.color.text_money2));
        tv_price.setBackgroundDrawable(null);
        ViewGroup.LayoutParams layoutParams = tv_price.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        tv_price.setLayoutParams(layoutParams);
    }

    /**
     * Nothing is written unless the quantity and the price are numeric. A non-base unit is
     * converted with conversion_number, which must be numeric: 2 containers × 12 at price 3 gives
     * 24 × 3 = 72.
     */
    private void updateSubtotal(final String quantity, final String price, final String cart_price, final String cart_units, final String conversion_number, final String offer_price, final List<NumberPrice> numberPrice, final TextView
            tv_money_sum) {
        String q = StringUtils.isEmpty(quantity) ? "0" : quantity;

        if (StringUtils.isNumeric(q) && StringUtils.isNumeric(price)) {
            double number = Double.valueOf(q);
            double unitPrice = Double.valueOf(price);
            double cv = Double.valueOf(conversion_number);

            if (!"base_units".equals(cart_units)) {
                number *= cv;
            }

            String r = String.valueOf(number * unitPrice);

            // Tiers apply only when cart_price is not numeric. Each tier covers start to end
            // inclusive for whole quantities, and a missing end means no upper bound. The last
            // matching tier wins; with no match the plain total stays. A tier 10–19 at 2 with
            // quantity 15 gives 30.
            if (!CollectionUtils.isEmpty(numberPrice) && !StringUtils.isNumeric(cart_price)) {
                for (NumberPrice np : numberPrice) {
                    double start = Double.valueOf(np.getStart());
                    double end = Double.MAX_VALUE;

                    if (StringUtils.isNumeric(np.getEnd())) {
                        end = Double.valueOf(np.getEnd());
                    }

                    r = (number >= start && number < end + 1) ? String.valueOf(Double.valueOf(np.getPrice()) * number) : r;
                }
            } else {
                if (StringUtils.isNumeric(offer_price)) {
                    // The offer is deducted once per whole container: times is the base-unit
                    // quantity over conversion_number, truncated. With 2 containers of 12 at price
                    // 3 and offer_price 5, number is 24, times is 2 and the subtotal is 72 − 10 =
                    // 62.
                    int times = (int) (number / cv);
                    r = String.valueOf((number * unitPrice - times * Double.valueOf(offer_price)));
                } else {
                    r = String.valueOf(number * unitPrice);
                }
            }

            tv_money_sum.setText(DhbUtils.createSizedPriceSpan(DhbUtils.formatPriceOrEmpty(r), R.dimen.dimen_22_dip));
        }
    }

    /**
     * Repairs the Editable in place, one edit per call: a leading dot gets a 0 (".5" → "0.5"),
     * "00" becomes "0", a leading zero before a digit goes ("05" → "5"), and excess fraction
     * digits are cut. Each edit re-enters the calling watcher, so "1.2345" at accuracy 2 becomes
     * "1.235", then "1.23".
     */
    private void normalizeInput(Editable s, boolean isNumber) {
        // The quantity field uses the quantitative accuracy and the price field the price
        // accuracy; with no config or an empty setting the accuracy is 0.
        int accuracy = 0;
        if (isNumber) {
            if (DhbApplication.config != null && DhbApplication.config.getGoods_set() != null) {
                accuracy = StringUtils.isEmpty(DhbApplication.config.getGoods_set().getQuantitative_accuracy()) ? 0 : Integer.parseInt(DhbApplication.config.getGoods_set().getQuantitative_accuracy());
            }
        } else {
            if (DhbApplication.config != null && DhbApplication.config.getGoods_set() != null) {
                accuracy = StringUtils.isEmpty(DhbApplication.config.getGoods_set().getPrice_accuracy()) ? 0 : Integer.parseInt(DhbApplication.config.getGoods_set().getPrice_accuracy());
            }
        }
        String str = s.toString();
        int dotIndex = str.indexOf(".");
        if (dotIndex == 0) {
            s.insert(0, "0");
        } else if (str.equals("00")) {
            s.delete(1, 2);
        } else if (str.startsWith("0") && str.length() > 1 && (dotIndex == -1 || dotIndex > 1)) {
            s.delete(0, 1);
        } else if (dotIndex >= 0) {
            // Accuracy 0 cuts from the dot on ("3.7" → "3"), and accuracy -1 keeps every fraction
            // digit.
            if (dotIndex > 0 && accuracy == 0) {
                s.delete(dotIndex, str.length());
            } else {
                if (str.length() - dotIndex - 1 > accuracy && accuracy != -1) {
                    // Only the first excess digit is deleted; at accuracy 2, "1.234" loses index 4
                    // and becomes "1.23".
                    s.delete(dotIndex + accuracy + 1, accuracy + dotIndex + 2);
                }
            }
        }
    }

    /**
     * Converts the cart quantity to base units, checks it against min_order, then applies the
     * inventory rules; numberOk is false for each warning shown and true otherwise. With 2
     * containers of 12, min_order 10, inventory_control "N" and stock 20, the 24 passes the
     * minimum but shows insufficient stock.
     */
    private void updateStockHint(MPLGoodsList item, TextView v) {
        double d = 0;
        if (StringUtils.isNumeric(item.getCart_num())) {
            d = Double.valueOf(item.getCart_num());
        }
        if ("container_units".equals(item.getCart_units())) {
            d *= Double.valueOf(item.getConversion_number());
        }

        // min_order is compared in base units, so a cleared quantity of 0 shows the shortfall
        // message whenever min_order is positive.
        if (d < Double.valueOf(item.getMin_order())) {
            v.setVisibility(View.VISIBLE);
            v.setText("起订量不足");
            item.setNumberOk(false);
        } else {
            if (StringUtils.isEmpty(item.getAvailable_number())) {
                v.setVisibility(View.GONE);
            } else {
                v.setVisibility(View.VISIBLE);
                v.setText("库存：" + item.getAvailable_number());
            }
            item.setNumberOk(true);
            // Only "N" checks stock: the out-of-stock flag comes first, then a base-unit quantity
            // above stock fails.
            if ("N".equals(item.getInventory_control())) {
                if ("true".equals(item.getIs_out_of_stock())) {
                    v.setText("缺货");
                    v.setVisibility(View.VISIBLE);
                    item.setNumberOk(false);
                } else if (d > Double.valueOf(item.getStock())) {
                    v.setText("库存不足");
                    v.setVisibility(View.VISIBLE);
                    item.setNumberOk(false);
                } else {
                    if (StringUtils.isEmpty(item.getAvailable_number())) {
                        v.setVisibility(View.GONE);
                    } else {
                        v.setVisibility(View.VISIBLE);
                        v.setText("库存：" + item.getAvailable_number());
                    }
                    item.setNumberOk(true);
                }
            } else if ("P".equals(item.getInventory_control())) {
                // "P" marks the goods sold out whatever the quantity.
                v.setText("售罄");
                v.setVisibility(View.VISIBLE);
                item.setNumberOk(false);
            } else {
                // Any other control value accepts every quantity at or above min_order.
                if (StringUtils.isEmpty(item.getAvailable_number())) {
                    v.setVisibility(View.GONE);
                } else {
                    v.setVisibility(View.VISIBLE);
                    v.setText("库存：" + item.getAvailable_number());
                }
                item.setNumberOk(true);
            }
        }
    }

}
