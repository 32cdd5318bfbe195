/*
 * Shows a ￥-prefixed total in one text view and an optional per-portion breakdown in a second,
 * both inflated from custom_amount into this layout. updateAmount stores unit and count and
 * multiplies them as cent values. It then passes the product through formatPrice and setAmount, so
 * the total and the breakdown share one cent-to-yuan conversion. setAmount can also be called
 * directly with a preformatted string.
 */
package com.galtevan.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.base.R;

public class AmountView extends LinearLayout {

    private TextView amountText;
    private TextView partText;
    private double unit = 0;
    private int count = 0;

    public AmountView(Context context) {
        this(context,null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AmountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public int getCount() {
        return count;
    }

    public double getUnit() {
        return unit;
    }

    public void setUnit(double unit) {
        this.unit = unit;
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_amount, this, true);
        amountText = view.findViewById(R.id.amount);
        partText = view.findViewById(R.id.part);
        // The breakdown stays hidden until updateAmount is called with showText true.
        partText.setVisibility(GONE);
    }

    public String getAmount() {
        return amountText.getText().toString();
    }

    public void setAmount(String amount) {
        // The prefix is added here, so getAmount returns the text with the ￥ sign included.
        amount = "￥" + amount;
        amountText.setText(amount);
    }

    public void updateAmount(double unit, int count, boolean showText) {
        this.unit = unit;
        this.count = count;
        if (unit < 0 || count < 0) {
            throw new IllegalArgumentException("unit or count can not be negative");
        }
        if (showText) {
            // unit is truncated to whole cents before formatting: unit 250.9 and count 3 give "
            // ￥2.5/份x3".
            String str = "  ￥" + formatPrice((int) unit) + "/份x" + count;
            partText.setText(str);
            partText.setVisibility(VISIBLE);
        } else {
            partText.setVisibility(GONE);
        }
        // The product is truncated toward zero: 250 × 3 = 750 cents, which formatPrice turns into
        // "7.5" and setAmount shows as "￥7.5".
        int amount = (int) (unit * count);
        amount = amount >= 0 ? amount : 0;
        setAmount(formatPrice(amount));
    }

    public static String formatPrice(int priceInCent) {
        String text;
        if (priceInCent % 100 == 0) {//eg: 2000 ===> 20
            text = String.valueOf(priceInCent / 100);
        } else if (priceInCent % 10 == 0) {//eg: 1110 ===> 11.1
            // The int division is exact here because the value is a multiple of 10, and the second
            // division as double leaves one decimal place: 150 becomes 15 and then 1.5.
            double num1 = priceInCent / 10 * 1.0;
            text = String.valueOf(num1 / 10);
        } else {//eg: 2222 ===> 22.22
            text = String.valueOf(priceInCent * 1.0 / 100);
        }
        return text;
    }
}
