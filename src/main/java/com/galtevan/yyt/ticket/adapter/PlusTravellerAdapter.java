/*
 * Binds extra travellers to input rows and gathers what is entered into a map of TicketInparams
 * keyed by row position. Each position's row is inflated once and cached, prefilled on its first
 * bind from the constructor's map, and has its fields shown or hidden from the traveller's flags.
 * Values reach the output map by three paths: each getView copies the current inputs, losing focus
 * on an input writes that one field, and the gender, document type and date pickers write their
 * choice on click. lastGender and lastDocType are shared across all rows. Callers read the result
 * through getInparamsMap.
 */
package com.galtevan.yyt.ticket.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtevan.yyt.ticket.R;
import com.galtevan.yyt.ticket.bean.TicketInparams;
import com.galtevan.yyt.ticket.bean.TravellerInputInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlusTravellerAdapter extends BaseAdapter {
    /**
     * Package-private so EmojiInputWatcher can pass it to T.show. It is also used to inflate rows
     * and to build the popups and the date dialog.
     */
    Context context;
    /**
     * The adapter's own copy of the constructor's list. An index here is the row position and the
     * key in every map below.
     */
    private List<TravellerInputInfo.DataBean.TravellersBean> travellers = new ArrayList<TravellerInputInfo.DataBean.TravellersBean>();

    /**
     * Holds the latest gender popup so its item handlers can dismiss it. Each opening replaces it
     * with a new window.
     */
    private PopupWindow genderWindow = null;
    /**
     * Holds the latest document type popup for the same reason; each opening builds a new one.
     */
    private PopupWindow docTypeWindow = null;
    /**
     * Output map with one TicketInparams per position, created lazily by ensureInparams.
     * getInparamsMap hands out this same map.
     */
    private HashMap<Integer, TicketInparams> inparamsMap = new HashMap<Integer, TicketInparams>();
    /**
     * Prefill source taken from the constructor, which replaces this initializer. getView only
     * reads it, on a row's first bind.
     */
    private HashMap<Integer, TicketInparams> mTravellerInparamsMap = new HashMap<Integer, TicketInparams>();
    /**
     * These are shared by every row and never reset. Opening a picker in row 2 therefore ticks
     * whatever was last chosen in row 0.
     */
    private int lastGender, lastDocType;
    /**
     * True when the prefill map has no entry at key 0.
     */
    private boolean isEmpty = false;
    /**
     * Filled on first bind and never cleared or trimmed, so it keeps one inflated row for every
     * position ever bound.
     */
    private HashMap<Integer, View> views = new HashMap<Integer, View>();


    public interface TYPE {

    }


    public interface OnTravellerItemLintener {
    }


    @Override
    public int getCount() {
        // Size of the copy made at construction; nothing in this class changes it afterwards.
        return travellers.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the traveller bean at that position. An index outside the list throws.
        return (Object) travellers.get(arg0);
    }


    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * View lookups are done once per inflated row and kept in the row's tag, so later binds of the
     * same cached row skip findViewById.
     */
    private class Holder {
        LinearLayout sexLayout, birthLayout, docLayout, postLayout;    //性别，出生日期，证件类型，邮箱的布局
        LinearLayout lastNameLayout, firstNameLayout;//英文姓，英文名的布局
        LinearLayout mainLayout;
        TextView docTypeText;//证件类型
        TextView sexText;    //性别
        TextView sexChoiceText;    //选择性别
        TextView birthText;    //出生日期
        TextView titleText;    //游玩人序号 游玩人3之类
        EditText nameInput;//姓名
        EditText lastNameInput;//英文姓
        EditText firstNameInput;//英文名
        EditText mobileInput;//手机号
        EditText idNoInput;//证件号
        EditText postcodeInput;//邮箱
        ImageView birthImage;
        View line3, line4, line6, line7;

        public Holder(View convertView) {
            nameInput = (EditText) convertView.findViewById(R.id.plus_traveller_bottom_name);
            mobileInput = (EditText) convertView.findViewById(R.id.plus_traveller_bottom_telnub);
            idNoInput = (EditText) convertView.findViewById(R.id.plus_traveller_bottom_IDcard);
            postcodeInput = (EditText) convertView.findViewById(R.id.traveller_bottom_postcode);
            lastNameInput = (EditText) convertView.findViewById(R.id.plus_traveller_bottom_lastname);
            firstNameInput = (EditText) convertView.findViewById(R.id.plus_traveller_bottom_firstname);
            line3 = (View) convertView.findViewById(R.id.traveller_line3);
            birthImage = (ImageView) convertView.findViewById(R.id.traveller_bir_san);
            line4 = (View) convertView.findViewById(R.id.traveller_line4);
            line7 = (View) convertView.findViewById(R.id.traveller_line7);
            line6 = (View) convertView.findViewById(R.id.traveller_line6);
            mainLayout = (LinearLayout) convertView.findViewById(R.id.traveller_main);
            sexLayout = (LinearLayout) convertView.findViewById(R.id.traveller_ly_sex);
            birthLayout = (LinearLayout) convertView.findViewById(R.id.traveller_ly_birth);
            docLayout = (LinearLayout) convertView.findViewById(R.id.plus_traveller_ly_doc);
            postLayout = (LinearLayout) convertView.findViewById(R.id.traveller_ly_post);
            lastNameLayout = (LinearLayout) convertView.findViewById(R.id.plus_traveller_ly_lastname);
            firstNameLayout = (LinearLayout) convertView.findViewById(R.id.plus_traveller_ly_firstname);
            docTypeText = (TextView) convertView.findViewById(R.id.plus_traveller_documenttype);
            sexChoiceText = (TextView) convertView.findViewById(R.id.traveller_choseSex);
            sexText = (TextView) convertView.findViewById(R.id.traveller_hadchoseSex);
            birthText = (TextView) convertView.findViewById(R.id.traveller_choseBirth);
            titleText = (TextView) convertView.findViewById(R.id.plus_traveller_title);
        }


    }

    /**
     * Copies list into travellers but keeps inparamsMaps itself, not a copy, as the prefill
     * source. inparamsMaps must be non-null, because get(0) is called on it at once.
     */
    public PlusTravellerAdapter(Context context, List<TravellerInputInfo.DataBean.TravellersBean> list, HashMap<Integer, TicketInparams> inparamsMaps) {
        this.context = context;
        travellers.clear();
        travellers.addAll(list);
        mTravellerInparamsMap = inparamsMaps;
        // A missing entry 0 sets isEmpty. Otherwise that entry's toString is logged at error level
        // under the tag isEmpty.
        if (mTravellerInparamsMap.get(0) == null) {
            isEmpty = true;
        } else {
            Log.e("isEmpty", "" + mTravellerInparamsMap.get(0).toString());
        }


    }


    /**
     * convertView is ignored. Rows come from the views cache so typed text stays with its
     * position. Everything below runs on every bind, except the prefill, which runs on the first.
     */
    @Override
    public View getView(final int position, View arg1, ViewGroup arg2) {
        View newView = arg1;
        Holder newHolder;
        boolean isFirstBind = false;
        // Inflated with a null parent, so the inflater does not apply layout params from the row's
        // root in XML.
        if (views.get(position) == null) {
            newView = LayoutInflater.from(context).inflate(R.layout.plus_traveller_item, null);
            newHolder = new Holder(newView);
            newView.setTag(newHolder);
            views.put(position, newView);
            isFirstBind = true;
        } else {
            newView = views.get(position);
            // A cached row still holds what was typed into it, so nothing is reloaded from the
            // prefill map.
            newHolder = (Holder) newView.getTag();
        }
        // Final copies let the click listeners below capture this row's holder and position.
        final Holder capturedHolder = newHolder;
        final TravellerInputInfo.DataBean.TravellersBean vo = travellers.get(position);

        // The document row shows if the traveller allows at least one of the six types. The picker
        // hides or shows its entries by these same six flags.
        boolean isHasDoc = vo.idFlag || vo.passportFlag || vo.passFlag || vo.twPassFlag || vo.hkResidentFlag || vo.twResidentFlag;
        newHolder.docLayout.setVisibility(isHasDoc ? View.VISIBLE : View.GONE);
        newHolder.postLayout.setVisibility(vo.emailFlag ? View.VISIBLE : View.GONE);
        newHolder.lastNameLayout.setVisibility(vo.lastNameFlag ? View.VISIBLE : View.GONE);
        // Each separator follows its field: line7 goes with the last name row and line6 with the
        // first name row.
        newHolder.line7.setVisibility(vo.lastNameFlag ? View.VISIBLE : View.GONE);
        newHolder.firstNameLayout.setVisibility(vo.firstNameFlag ? View.VISIBLE : View.GONE);
        newHolder.line6.setVisibility(vo.firstNameFlag ? View.VISIBLE : View.GONE);
        // Runs only when the row's view is first inflated, so each non-null prefilled field is
        // written into its input once and later edits are kept.
        if (isFirstBind && mTravellerInparamsMap.get(position) != null) {
            TicketInparams mTinputVo = mTravellerInparamsMap.get(position);
            if (mTinputVo.travellerName != null) {
                newHolder.nameInput.setText(mTinputVo.travellerName);
            }
            if (mTinputVo.travellerMobile != null) {
                newHolder.mobileInput.setText(mTinputVo.travellerMobile);
            }
            // length() > 1 skips empty and one-character values. Every label the picker writes has
            // at least two characters.
            if (mTinputVo.travellerIdType != null && mTinputVo.travellerIdType.length() > 1) {
                newHolder.docTypeText.setText(mTinputVo.travellerIdType);
                // 身份证 is the one type that hides the sex and birth rows; every other type shows
                // them. showDocTypePicker writes the same labels, so this string must match type1's
                // text.
                if (mTinputVo.travellerIdType.equals("身份证")) {
                    hideOtherTextView(newHolder);
                } else {
                    showOtherTextView(newHolder);
                }
            }
            if (mTinputVo.travellerIdNo != null) {
                newHolder.idNoInput.setText(mTinputVo.travellerIdNo);
            }
        }
        // Listeners are replaced on every bind. Each one captures this row's input, a field tag
        // and the position, and the tag picks the TicketInparams field written on focus loss.
        newHolder.nameInput.setOnFocusChangeListener(getListener(newHolder.nameInput, "NAME", position));
        newHolder.lastNameInput.setOnFocusChangeListener(getListener(newHolder.lastNameInput, "LASTNAME", position));
        newHolder.firstNameInput.setOnFocusChangeListener(getListener(newHolder.firstNameInput, "FIRSTNAME", position));
        newHolder.mobileInput.setOnFocusChangeListener(getListener(newHolder.mobileInput, "MOBILE", position));
        newHolder.idNoInput.setOnFocusChangeListener(getListener(newHolder.idNoInput, "TYPENUB", position));
        newHolder.postcodeInput.setOnFocusChangeListener(getListener(newHolder.postcodeInput, "POSTCODE", position));


        // Titles count from 2, so position 0 shows 游玩人2 and position 2 shows 游玩人4.
        newHolder.titleText.setText("游玩人" + (position + 2));
        // The entry must exist before the lines below, which call inparamsMap.get(position)
        // directly.
        ensureInparams(position);
        inparamsMap.get(position).position = position;
        inparamsMap.get(position).travellerTitle = "游玩人" + (position + 2);
        // Current input text is copied on every bind, so the map matches the inputs even for a
        // field that never lost focus. Last name, first name and email are not copied here; they
        // reach the map only through focus loss.
        inparamsMap.get(position).travellerName = newHolder.nameInput.getText().toString();
        inparamsMap.get(position).travellerMobile = newHolder.mobileInput.getText().toString();
        // This takes whatever docTypeText shows, even when no type has been picked in the popup or
        // the prefill.
        inparamsMap.get(position).travellerIdType = newHolder.docTypeText.getText().toString();
        inparamsMap.get(position).travellerIdNo = newHolder.idNoInput.getText().toString();

        // Set anew on each bind; capturedHolder and position tie the popup's choice to this row.
        newHolder.docTypeText.setOnClickListener(new View.OnClickListener() {   //证件类型
            @Override
            public void onClick(View v) {
                showDocTypePicker(capturedHolder, position);
            }
        });

        newHolder.sexText.setOnClickListener(new View.OnClickListener() {   //选择性别
            @Override
            public void onClick(View v) {
                showGenderPicker(capturedHolder, position);
                // Runs after the popup is shown and before any item click, so the entry exists
                // when the gender handler writes to it.
                ensureInparams(position);
            }
        });

        newHolder.birthText.setOnClickListener(new View.OnClickListener() {    //出生日期
            @Override
            public void onClick(View v) {
                // Opens on 8 August 1985, because the month argument 7 is zero-based.
                DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
                        // arg1 is the year, arg2 the zero-based month and arg3 the day, hence the
                        // +1. There is no zero padding, so 5 January 1990 gives 1990-1-5.
                        String date = String.format("%d-%d-%d", arg1, arg2 + 1, arg3);
                        // Hides birthImage once a date is chosen; nothing in this class shows it
                        // again.
                        capturedHolder.birthImage.setVisibility(View.GONE);
                        capturedHolder.birthText.setText(date);
                        ensureInparams(position);
                        // The birth date reaches the output map only here, not in getView's copy
                        // step.
                        inparamsMap.get(position).travellerBirth = capturedHolder.birthText.getText().toString();
                    }
                }, 1985, 7, 8);                      //日历的初始日期
                dialog.show();
            }
        });
        return newView;
    }

    /**
     * Returns the cached row for a position, or null if getView has never bound that position.
     */
    public View getItemView(int position) {
        return views.get(position);
    }

    /**
     * Reuses the document type layout: it hides the type_window block and shows only type7 and
     * type8, used as 男 and 女. A click writes the choice to the row's sex text and to the output
     * map.
     */
    private void showGenderPicker(final Holder holder, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.documenttype_layout, null);//获取View
        // The popup matches the width of the window that holds the row and is shown at its bottom.
        // It is focusable, so it takes input focus while open.
        genderWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        genderWindow.setBackgroundDrawable(new BitmapDrawable());
        genderWindow.showAtLocation(holder.mainLayout, Gravity.BOTTOM, 0, 0);
        genderWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        LinearLayout linearouter = (LinearLayout) view.findViewById(R.id.type_window);
        TextView type7 = (TextView) view.findViewById(R.id.traveller_type7);
        TextView type8 = (TextView) view.findViewById(R.id.traveller_type8);

        linearouter.setVisibility(View.GONE);
        type7.setVisibility(View.VISIBLE);
        type8.setVisibility(View.VISIBLE);

        type7.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        type8.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Clears both ticks, then ticks the last gender chosen in any row. With lastGender at 0,
        // nothing is ticked.
        switch (lastGender) {
            case 1:
                type7.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_filter_select, 0);
                break;
            case 2:
                type8.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_filter_select, 0);
                break;
        }

        type7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // lastGender is set before the popup closes, so the next opening in any row ticks
                // this choice.
                lastGender = 1;
                genderWindow.dismiss();
                holder.sexText.setText("男");
                // Writes straight to the map. The entry is there because getView ensured it before
                // this listener could be set.
                inparamsMap.get(position).travellerGender = holder.sexText.getText().toString();
            }
        });
        type8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastGender = 2;
                genderWindow.dismiss();
                holder.sexText.setText("女");
                inparamsMap.get(position).travellerGender = holder.sexText.getText().toString();
            }
        });

    }


    /**
     * Builds a popup that lists only the document types this row's traveller allows. A click
     * records the type code and stores the label in the row and the output map. It then sets the
     * sex and birth rows the same way the prefill does.
     */
    private void showDocTypePicker(final Holder holder, final int position) {
        // The flags come from this row's traveller, so the listed types can differ from row to
        // row.
        TravellerInputInfo.DataBean.TravellersBean vo = travellers.get(position);

        View view = LayoutInflater.from(context).inflate(R.layout.documenttype_layout, null);       //获取View
        docTypeWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        docTypeWindow.setBackgroundDrawable(new BitmapDrawable());
        docTypeWindow.showAtLocation(holder.mainLayout, Gravity.BOTTOM, 0, 0);
        docTypeWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView type1 = (TextView) view.findViewById(R.id.traveller_type1);
        TextView type2 = (TextView) view.findViewById(R.id.traveller_type2);
        TextView type3 = (TextView) view.findViewById(R.id.traveller_type3);
        TextView type4 = (TextView) view.findViewById(R.id.traveller_type4);
        TextView type5 = (TextView) view.findViewById(R.id.traveller_type5);
        TextView type6 = (TextView) view.findViewById(R.id.traveller_type6);


        type1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        type2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        type3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        type4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        type5.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        type6.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        // Order here fixes the lastDocType codes: 1 ID card, 2 passport, 3 type3, 4 type4, 5 type5,
        // 6 type6. The switch below and the click handlers rely on it.
        type1.setVisibility(vo.idFlag ? View.VISIBLE : View.GONE);
        type2.setVisibility(vo.passportFlag ? View.VISIBLE : View.GONE);
        type3.setVisibility(vo.passFlag ? View.VISIBLE : View.GONE);
        type4.setVisibility(vo.twPassFlag ? View.VISIBLE : View.GONE);
        type5.setVisibility(vo.hkResidentFlag ? View.VISIBLE : View.GONE);
        type6.setVisibility(vo.twResidentFlag ? View.VISIBLE : View.GONE);

        // Ticks the last document type chosen in any row, which may be a type hidden for this
        // traveller. With lastDocType at 0, nothing is ticked.
        switch (lastDocType) {
            case 1:
                type1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_filter_select, 0);
                break;
            case 2:
                type2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_filter_select, 0);
                break;
            case 3:
                type3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_filter_select, 0);
                break;
            case 4:
                type4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_filter_select, 0);
                break;
            case 5:
                type5.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_filter_select, 0);
                break;
            case 6:
                type6.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_filter_select, 0);
                break;
        }

        type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the popup closes, so the next opening in any row ticks 身份证.
                lastDocType = 1;
                docTypeWindow.dismiss();
                holder.docTypeText.setText("身份证");
                ensureInparams(position);
                inparamsMap.get(position).travellerIdType = holder.docTypeText.getText().toString();
                hideOtherTextView(holder);
            }
        });
        type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastDocType = 2;
                docTypeWindow.dismiss();
                holder.docTypeText.setText("护照");
                ensureInparams(position);
                inparamsMap.get(position).travellerIdType = holder.docTypeText.getText().toString();
                showOtherTextView(holder);
            }
        });
        type3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastDocType = 3;
                docTypeWindow.dismiss();
                holder.docTypeText.setText("港澳通行证");
                ensureInparams(position);
                inparamsMap.get(position).travellerIdType = holder.docTypeText.getText().toString();
                showOtherTextView(holder);
            }
        });
        type4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastDocType = 4;
                docTypeWindow.dismiss();
                holder.docTypeText.setText("台湾通行证");
                ensureInparams(position);
                inparamsMap.get(position).travellerIdType = holder.docTypeText.getText().toString();
                showOtherTextView(holder);
            }
        });
        type5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastDocType = 5;
                docTypeWindow.dismiss();
                holder.docTypeText.setText("回乡证");
                ensureInparams(position);
                inparamsMap.get(position).travellerIdType = holder.docTypeText.getText().toString();
                showOtherTextView(holder);
            }
        });
        type6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastDocType = 6;
                docTypeWindow.dismiss();
                holder.docTypeText.setText("台胞证");
                ensureInparams(position);
                inparamsMap.get(position).travellerIdType = holder.docTypeText.getText().toString();

                showOtherTextView(holder);
            }
        });
    }

    /**
     * Shows the sex and birth rows together with their separators line3 and line4.
     */
    private void showOtherTextView(Holder holder) {
        holder.sexLayout.setVisibility(View.VISIBLE);
        holder.line3.setVisibility(View.VISIBLE);
        holder.line4.setVisibility(View.VISIBLE);
        holder.birthLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the same four views that showOtherTextView shows. Gender or birth values already in
     * the map are left as they are.
     */
    private void hideOtherTextView(Holder holder) {
        holder.sexLayout.setVisibility(View.GONE);
        holder.line3.setVisibility(View.GONE);
        holder.line4.setVisibility(View.GONE);
        holder.birthLayout.setVisibility(View.GONE);
    }


    /**
     * Returns the live map, not a copy, so callers see later edits. Positions never bound by
     * getView have no entry. Last name, first name and email appear only after their inputs have
     * lost focus.
     */
    public HashMap<Integer, TicketInparams> getInparamsMap() {
        return inparamsMap;
    }

    /**
     * Gaining focus ensures the position's entry exists. Losing focus copies the input's text into
     * the field chosen by type. A type string not listed below is ignored.
     */
    private View.OnFocusChangeListener getListener(final EditText ed, final String type, final int position) {
        return new View.OnFocusChangeListener() {
            private String temp;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ensureInparams(position);
                } else {
                    // Focus loss relies on the entry already existing; getView ensures it on the
                    // same bind that sets this listener.
                    if (type.equals("NAME")) {
                        temp = ed.getText().toString();
                        inparamsMap.get(position).travellerName = temp;
                    } else if (type.equals("LASTNAME")) {
                        temp = ed.getText().toString();
                        inparamsMap.get(position).travellerLastName = temp;
                        // Losing focus marks the last name as needed even if the input was left
                        // empty. The first name branch does the same.
                        inparamsMap.get(position).isNeedLastName = true;
                    } else if (type.equals("FIRSTNAME")) {
                        temp = ed.getText().toString();
                        inparamsMap.get(position).travellerFirstName = temp;
                        inparamsMap.get(position).isNeedFirstName = true;
                    } else if (type.equals("MOBILE")) {
                        temp = ed.getText().toString();
                        inparamsMap.get(position).travellerMobile = temp;
                    } else if (type.equals("TYPENUB")) {
                        temp = ed.getText().toString();
                        inparamsMap.get(position).travellerIdNo = temp;
                    } else if (type.equals("POSTCODE")) {
                        temp = ed.getText().toString();
                        inparamsMap.get(position).travellerEmail = temp;
                    }
                }
            }
        };
    }

    /**
     * Adds an empty TicketInparams for a position that has none. Calling it again for the same
     * position changes nothing.
     */
    private void ensureInparams(int position) {
        if (inparamsMap.get(position) == null) {
            inparamsMap.put(position, new TicketInparams());
        }
    }

    /**
     * Accepts tab, LF, CR, the zero char, and the ranges 0x20–0xD7FF and 0xE000–0xFFFD. Surrogates
     * (0xD800–0xDFFF) fall outside both ranges, so both halves of a pair are rejected. This
     * refuses characters beyond the Basic Multilingual Plane, which include most emoji. For
     * example, U+1F600 arrives as 0xD83D 0xDE00, and 0xDE00 fails the check.
     */
    boolean isSupportedChar(char c) {
        return (c == 0x0)
                || (c == 0x9)
                || (c == 0xA)
                || (c == 0xD)
                || ((c >= 0x20) && (c <= 0xD7FF))
                || ((c >= 0xE000) && (c <= 0xFFFD))
                || ((c >= 0x10000) && (c <= 0x10FFFF));
    }
}
