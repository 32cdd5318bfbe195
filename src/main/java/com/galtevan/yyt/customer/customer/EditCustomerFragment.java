/*
 * Shows a form for a tour or product intention record that can be added, viewed or edited. A
 * factory method stores the type, the action and optional product or place values as arguments,
 * and onCreate reads them. initView sets input limits and emoji-stripping watchers, then asks the
 * presenter to pick a mode with selectItem(customerType, action). The presenter calls back one of
 * the show methods, which take the layout out of its loading state, set the title and fill the
 * fields. The bottom button calls save; getTourAddparams gathers the fields and the two result
 * setters report back to the host activity.
 */
package com.galtevan.yyt.customer.customer;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.OuterLayoutV2;
import com.galtevan.util.T;
import com.galtevan.yyt.R;
import com.galtevan.yyt.customer.bean.DirectBean.ProItemInfo;
import com.galtevan.yyt.customer.bean.DirectBean.TourAddparams;
import com.galtevan.yyt.customer.bean.DirectBean.TourItemInfo;

import java.util.Calendar;

public class EditCustomerFragment extends BaseFragment implements View.OnClickListener,EditCustomerContract.View {

    @BindView(R.id.add_customtopbar)
    CustomTopBar addCustomtopbar;
    @BindView(R.id.add_checkbox1)
    CheckBox mCheckbox1;
    @BindView(R.id.add_checkbox2)
    CheckBox mCheckbox2;
    @BindView(R.id.add_customtopbar_time)
    TextView customerTime;
    @BindView(R.id.customer_name)
    EditText customerName;
    @BindView(R.id.text_box1)
    TextView textBox1;
    @BindView(R.id.text_box2)
    TextView textBox2;
    @BindView(R.id.custom_head)
    TextView customHead;
    @BindView(R.id.custom_blank)
    LinearLayout customBlank;
    @BindView(R.id.customer_tel)
    EditText customerTel;
    @BindView(R.id.customer_place)
    EditText customerPlace;
    @BindView(R.id.customer_star)
    RatingBar customerStar;
    @BindView(R.id.custom_remark)
    EditText customRemark;
    @BindView(R.id.line_tell)
    LinearLayout linetell;
    @BindView(R.id.customer_bottom)
    TextView customerBottom;
    @BindView(R.id.oly_addcustomer)
    OuterLayoutV2 olyAddcustom;

    private EditCustomerContract.Presenter presenter;
    private EditCustomerPresenter editPresenter;
    private String customerType;
    private String addPlace;
    /**
     * Read from the arguments. getTourAddparams also sends it as the travel intention id.
     */
    private int  action;
    private int categoryId;
    private Calendar calendar;
    /**
     * Start as today's date in initView and then hold the last picked date, which seeds the next
     * picker. The month is zero-based, as in Calendar.
     */
    private int year,month,day;

    private String productName;
    private int productId;

    /**
     * Set to 1 by selectMale and 2 by selectFemale. It stays 0 until one of them runs.
     */
    private int sex;

    /**
     * productId and categoryId are not stored, so onCreate reads them as 0 and productName as
     * null.
     */
    public static EditCustomerFragment newInstance(String type,int action){
        Bundle bundle = new Bundle();
        //防止为空,错误提供初始数据
        bundle.putString("addplace","");
        bundle.putString("type",type);
        bundle.putInt("action",action);
        EditCustomerFragment fragment = new EditCustomerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Action is fixed at 100. The given place is pre-filled into the destination field by
     * showTourAddForm.
     */
    public static EditCustomerFragment newInstanceForPlace(String type,String addPlace){
        Bundle bundle = new Bundle();
        bundle.putString("addplace",addPlace);
        bundle.putString("type",type);
        bundle.putInt("action",100);
        EditCustomerFragment fragment = new EditCustomerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Action is fixed at 100 and addplace is empty, so showTourAddForm leaves the destination blank.
     * The product name later becomes the header text.
     */
    public static EditCustomerFragment newInstanceForProduct
            (String type,int productId, int categoryId,String productName){
            Bundle bundle = new Bundle();
            bundle.putInt("action",100);
            bundle.putString("type",type);
            bundle.putString("addplace","");
            bundle.putInt("productId",productId);
            bundle.putInt("categoryId",categoryId);
            bundle.putString("productName",productName);
            EditCustomerFragment fragment = new EditCustomerFragment();
            fragment.setArguments(bundle);
            return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_addcustomer;
    }

  @Override
    public void onCreate(Bundle saveInstanceState){
        // Arguments are read on every creation, including a restore from saved state. Missing
        // keys give 0 for ints and null for strings.
        if (getArguments() != null){
            addPlace = getArguments().getString("addplace");
            customerType = getArguments().getString("type");
            action = getArguments().getInt("action");
            productId = getArguments().getInt("productId");
            categoryId = getArguments().getInt("categoryId");
            productName = getArguments().getString("productName");
        }
        // The fields are read before super.onCreate, so they are set before any setup the base
        // class starts from there.
        super.onCreate(saveInstanceState);
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        // The layout stays in the loading state until a show method calls hideHeadAndBlank,
        // hideLineTell or setReadOnlyMode.
        olyAddcustom.setState(OuterLayoutV2.STATE.LOADING);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);
        // These limits are 15 characters for the name, 11 for the phone, 50 for the place and 200
        // for the remark. Each call replaces any filters the field already had.
        customerName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        customerTel.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        customerPlace.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        customRemark.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        customerName.addTextChangedListener(createTextWatcher(customerName));
        customerTel.addTextChangedListener(createTextWatcher(customerTel));
        customerPlace.addTextChangedListener(createTextWatcher(customerPlace));
        customRemark.addTextChangedListener(createTextWatcher(customRemark));
        // selectItem below uses the presenter field, which only setPresenter assigns. That call
        // must have run before this line goes on.
        editPresenter = new EditCustomerPresenter(this,this);
        presenter.selectItem(customerType,action);
        addCustomtopbar.setBtnClickListener(new CustomTopBar.OnBtnClickListener() {
            @Override
            public void onLeftClick(View v) {
                getActivity().finish();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    private TextWatcher createTextWatcher(final EditText editText){
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The whole text is checked and the first invalid character is found. start stays
                // -1 when every character is valid, and the guard skips that case.
                int start = -1;
                for (int k = 0; k < editable.length(); k++){
                    if (!isValidChar(editable.charAt(k))){
                        start = k;
                        break;
                    }
                }
                if (start >= 0){
                    T.show(getHostActivity(),"暂不支持表情符号");
                    // The delete changes the Editable again and re-enters this watcher, which then
                    // checks the remaining text.
                    editText.getText().delete(start,start+1);
                };
            }
        };
    }

    // Surrogate halves (as used by emoji) fall outside these ranges
    private boolean isValidChar(char value){
        // For example, an emoji outside the basic plane is stored as the two chars 0xD83D 0xDE00.
        // The first char fails every range, so the watcher deletes it, then on re-entry deletes
        // the second.
        return (value == (char) 0x0) ||
                (value == (char) 0x9) ||
                (value == 0xA) ||
                (value == 0xD) ||
                ((value >= 0x20) && (value <= 0xD7FF)) ||
                ((value >= 0xE000) && (value <= 0xFFFD)) ||
                ((value >= 0x10000) && (value <= 0x10FFFF));
    }

    @Override
    public void setPresenter(EditCustomerContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showTourAddForm(){
        hideHeadAndBlank();
        customRemark.setTextColor(getResources().getColor(R.color.black));
        // With an empty place the field keeps whatever it already shows.
        if (! addPlace.equals("")){
            customerPlace.setText(addPlace);
        }
        addCustomtopbar.setTitle(R.string.custom_title3add);
        customerBottom.setText(R.string.custom_bottom);
    }

    @Override
    public void showTourItem(TourItemInfo tourItemInfo) {
        hideHeadAndBlank();
        addCustomtopbar.setTitle(R.string.custom_title3set);
        customerBottom.setText(R.string.custom_bottom);
        fillTourData(tourItemInfo);
    }

    @Override
    public void showTourItemDetail(TourItemInfo tourItemInfo) {
        hideHeadAndBlank();
        addCustomtopbar.setTitle(R.string.custom_title3watch);
        customerBottom.setText(R.string.custom_setting);
        fillTourData(tourItemInfo);
    }



    @Override
    public void showProductAddForm() {
        hideLineTell();
        customRemark.setTextColor(getResources().getColor(R.color.black));
        // The product name from the arguments becomes the header, which getTourAddparams later
        // reads back as the product name.
        customHead.setText(productName);
        addCustomtopbar.setTitle(R.string.custom_title2add);
    }

    @Override
    public void showProItem(ProItemInfo proItemInfo) {
        hideLineTell();
        addCustomtopbar.setTitle(R.string.custom_title2set);
        fillProductData(proItemInfo);
    }

    @Override
    public void showProItemDetail(ProItemInfo proItemInfo) {
        hideLineTell();
        addCustomtopbar.setTitle(R.string.custom_title2watch);
        fillProductData(proItemInfo);
    }

    @Override
    public void close(){
        getHostActivity().finish();
    }

    @Override
    public TourAddparams getTourAddparams(){
        TourAddparams tourAddparams = new TourAddparams();
        tourAddparams.setProductId(productId);
        tourAddparams.setCategoryId(categoryId);
        // The product name is taken from the header text, which showProductAddForm or fillProductData
        // set, not from the productName field.
        tourAddparams.setProductName(customHead.getText().toString().trim());
        tourAddparams.setTravelIntentionId(action);
        tourAddparams.setIntendedPersonName(customerName.getText().toString().trim());
        tourAddparams.setSex(sex);
        // The visit time is the shown text, so it is either the yyyy-MM-dd string the date picker
        // writes or the text loaded from the record.
        tourAddparams.setVisitTime(customerTime.getText().toString().trim());
        tourAddparams.setDestination(customerPlace.getText().toString().trim());
        tourAddparams.setPhoneNumber(customerTel.getText().toString().trim());
        // The rating is truncated, so 3.5 stars is sent as 3.
        tourAddparams.setIntentionLabel((int)customerStar.getRating());
        tourAddparams.setRemark(customRemark.getText().toString().trim());
        return tourAddparams;
    }

    @Override
    public void showToast(String text) {
        T.showCustomToast(getActivity(), R.drawable.face_fail, text, Toast.LENGTH_SHORT);
    }

    @Override
    public void showMessage(String text){
        T.showCustomToast(getActivity(),R.drawable.face_success,text, Toast.LENGTH_SHORT);
    }

    @Override
    public void setTourSavedResult(TourAddparams doAddParams) {
        if (doAddParams != null) {
            // Result code 200 carries the saved parameters under the key "yyy". Nothing is set
            // when the argument is null.
            this.getHostActivity().setResult(200, new Intent().putExtra("yyy", doAddParams));
        }
    }

    @Override
    public void setProductAddedResult(){
        // Result code 2001 with "proadd" = "success" tells the host a product record was added.
        this.getHostActivity().setResult(2001, new Intent().putExtra("proadd","success"));
    }

    @Override
    public void setEditMode(boolean isSave,boolean isTour){
        if (isTour){
            addCustomtopbar.setTitle(isSave ? R.string.custom_title3set : R.string.custom_title3watch);
        }else {
            addCustomtopbar.setTitle(isSave ? R.string.custom_title2set : R.string.custom_title2watch);
        }
        customerBottom.setText(isSave ? R.string.custom_bottom : R.string.custom_setting);
        customerStar.setEnabled(isSave);
        customerTime.setEnabled(isSave);
        customRemark.setFocusableInTouchMode(isSave);
        customRemark.setTextColor(isSave ? getResources().getColor(R.color.black) : getResources().getColor(R.color.gray));
        customerTime.setTextColor(isSave ? getResources().getColor(R.color.black) : getResources().getColor(R.color.gray));
    }

    @OnClick({R.id.add_checkbox1,R.id.add_checkbox2,R.id.add_customtopbar_time,R.id.customer_bottom,R.id.add_customtopbar_timechose})
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.add_checkbox1:
                selectMale();
                break;
            case R.id.add_checkbox2:
                selectFemale();
                break;
            case R.id.add_customtopbar_time:
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        EditCustomerFragment.this.year = year;
                        EditCustomerFragment.this.month = month;
                        EditCustomerFragment.this.day = dayOfMonth;
                        // The picker's month is zero-based, so month 2 and day 5 give "-03-05"
                        // after the year.
                        String text = String.format("%d-%02d-%02d",year,month+1,dayOfMonth);
                        customerTime.setText(text);
                    }
                }, year, month, day);
                // The minimum is the calendar time captured in initView plus 86,400,000 ms. Today
                // and earlier days cannot be chosen, and the earliest day offered is the next one.
                dialog.getDatePicker().setMinDate(calendar.getTime().getTime()+24*60*60*1000);
                dialog.getDatePicker().setCalendarViewShown(false);
                dialog.show();
                break;
            case R.id.customer_bottom:
                // save receives the type before the switch below. In view mode, the first press
                // passes TYPE_WATCH or TYPE_WATCH_2, and later presses pass TYPE_SET or
                // TYPE_SET_2. Other types are never changed.
                presenter.save(customerType);
                if (customerType.equals("TYPE_WATCH")){
                    customerType = "TYPE_SET";
                }
                if (customerType.equals("TYPE_WATCH_2")){
                    customerType = "TYPE_SET_2";
                }
                break;
        }
    }

    /**
     * Any sex value other than 1, including 0, selects female.
     */
    private void fillTourData(TourItemInfo tourItemInfo){
        // The fields are locked before they are filled. Rating and remark are left to
        // setEditMode.
        setReadOnlyMode();
        TourItemInfo.DataBean data = tourItemInfo.getData();
        customerName.setText(data.getIntendedPersonName());
        if (data.getSex() == 1){
            selectMale();
        } else {
            selectFemale();
        }
        customerTel.setText(data.getPhoneNumber());
        customerPlace.setText(data.getDestination());
        customerTime.setText(data.getVisitTime());
        customRemark.setText(data.getRemark());
        customerStar.setRating(data.getIntentionLabel());
    }

    /**
     * Unlike fillTourData, this also sets the header from the record's product name and leaves the
     * place field unfilled.
     */
    private void fillProductData(ProItemInfo proItemInfo){
        setReadOnlyMode();
        ProItemInfo.DataBean data = proItemInfo.getData();
        customHead.setText(data.getProductName());
        customerName.setText(data.getIntendedPersonName());
        if (data.getSex() == 1){
            selectMale();
        } else {
            selectFemale();
        }
        customerTel.setText(data.getPhoneNumber());
        customerTime.setText(data.getVisitTime());
        customRemark.setText(data.getRemark());
        customerStar.setRating(data.getIntentionLabel());
    }

    /**
     * A click on a checkbox toggles it before this runs, so clicking the checked box would clear
     * it. Forcing it back to true and clearing the other box makes the pair act as a single
     * choice.
     */
    private void selectMale(){
        boolean checked = mCheckbox1.isChecked();
        if(!checked){
            checked  = true;
        }
        mCheckbox1.setChecked(checked);
        mCheckbox2.setChecked(false);
        sex = 1;
    }

    private void selectFemale(){
        boolean checked = mCheckbox2.isChecked();
        if(!checked){
            checked  = true;
        }
        mCheckbox2.setChecked(checked);
        mCheckbox1.setChecked(false);
        sex = 2;
    }

    /**
     * Greys out and locks name, gender, place, phone and time. A later setEditMode(true, …)
     * does not undo the name, gender, place and phone locks.
     */
    private void setReadOnlyMode(){
        olyAddcustom.setState(OuterLayoutV2.STATE.NORMAL);
        customerName.setTextColor(getResources().getColor(R.color.gray));
        textBox1.setTextColor(getResources().getColor(R.color.gray));
        textBox2.setTextColor(getResources().getColor(R.color.gray));
        mCheckbox1.setTextColor(getResources().getColor(R.color.gray));
        mCheckbox2.setTextColor(getResources().getColor(R.color.gray));
        customerPlace.setTextColor(getResources().getColor(R.color.gray));
        customerTel.setTextColor(getResources().getColor(R.color.gray));
        customRemark.setTextColor(getResources().getColor(R.color.gray));
        customerTime.setTextColor(getResources().getColor(R.color.gray));
        customerName.setFocusableInTouchMode(false);
        customerTime.setEnabled(false);
        textBox1.setEnabled(false);
        textBox2.setEnabled(false);
        mCheckbox1.setEnabled(false);
        mCheckbox2.setEnabled(false);
        customerPlace.setFocusableInTouchMode(false);
        customerTel.setFocusableInTouchMode(false);
    }

    private void hideHeadAndBlank(){
        // Only the tour forms use this. The header and blank rows are hidden and only the product
        // views show them.
        olyAddcustom.setState(OuterLayoutV2.STATE.NORMAL);
        customHead.setVisibility(View.GONE);
        customBlank.setVisibility(View.GONE);
    }

    private void hideLineTell(){
        olyAddcustom.setState(OuterLayoutV2.STATE.NORMAL);
        // The line_tell row is hidden only when the view is bound. Product views use this in place
        // of hideHeadAndBlank.
        if (linetell != null){
            linetell.setVisibility(View.GONE);
        }
    }


}
