/*
 * Two callbacks: a booking option changed, or the price was reset.
 */
package com.galtevan.yyt.holiday.booking.select;

/**
 * 预订选项（附加商品、保险、房差）变化时通知重新计价
 */
public interface IBookChangeListener {

    void onBookChanged();

    void onPriceReset();
}
