/*
 * Screen for entering or editing one traveler's details, acting as the view half of
 * EditTravellerContract. The presenter decides which field rows show, fills and reads them through
 * the getters and setters here, and is told about credential-type changes, saves and activity
 * results. Intent extras supply the traveler, the required-field entity, a card list and product
 * data, which initView hands to a new EditTravellerPresenter. When an empty English surname or
 * given-name field gains focus, it is filled with pinyin from the Chinese name, through
 * DialogUtils when a character has several readings. returnResult sends a bundle back to the
 * caller with RESULT_OK and closes the screen.
 */
package com.galtevan.yyt.holiday.booking.traveler;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.app.BaseActivity;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.util.CalendarUntil;
import com.galtevan.yyt.R;
import com.galtevan.yyt.customer.customer.CustomerPlatformActivity;
import com.galtevan.yyt.holiday.booking.bean.OrderRequiredBean;
import com.galtevan.yyt.holiday.booking.bean.Traveler;
import com.galtevan.yyt.holiday.detail.model.vo.IntentionAddVo;

import java.util.ArrayList;

public class EditTravelerActivity extends BaseActivity implements EditTravellerContract.View {


    @BindView(R.id.titleBar)
    CustomTopBar mTitleBar;
    @BindView(R.id.llChineseName)
    LinearLayout llChineseName;
    @BindView(R.id.llEnglishLastName)
    LinearLayout llEnglishLastName;
    @BindView(R.id.llEnglishFirstName)
    LinearLayout llEnglishFirstName;
    @BindView(R.id.llTelephone)
    LinearLayout llTelephone;
    @BindView(R.id.llEmail)
    LinearLayout llEmail;
    @BindView(R.id.llCredentialsId)
    LinearLayout llCredentialsId;
    @BindView(R.id.llCredentialsType)
    LinearLayout llCredentialsType;
    @BindView(R.id.credentialsType)
    TextView mEtCredentialsType;
    @BindView(R.id.credentialsId)
    EditText mEtCredentialsId;
    @BindView(R.id.llSex)
    LinearLayout llSex;
    @BindView(R.id.sex)
    TextView mEtSex;
    @BindView(R.id.llBirthday)
    LinearLayout llBirthday;
    @BindView(R.id.birthday)
    TextView mEtBirthday;
    @BindView(R.id.save)
    Button mBtnSave;

    @BindView(R.id.cnName)
    EditText mEtCnName;

    @BindView(R.id.enLastName)
    EditText mEtEnLastName;

    @BindView(R.id.enFirstName)
    EditText mEtEnFirstName;

    @BindView(R.id.telephone)
    EditText mEtTel;
    @BindView(R.id.email)
    EditText mEtEmail;

    /**
     * productId, bizCategoryId and productName come from the intent. All three must be non-empty
     * for the title bar's right button to open the intention entry screen.
     */
    private String productId;// 产品id
    private String bizCategoryId;// 品类id
    private String productName; // 产品名称
    private EditTravellerContract.Presenter presenter;
    /**
     * Filled by setCredentialsTypeOptions. selectCredType indexes it directly, so it must hold at
     * least one option before the type field is tapped.
     */
    private String[] credentialTypes;
    private Traveler traveler;
    OrderRequiredBean.DataEntity.OrderRequiredEntity requiredEntity;
    /**
     * 是否有初录入添加意向的权限
     */
    public boolean hasPermission;
    /**
     * cardList and sourceType reach presenter.initWithMode only when cardList is non-empty.
     */
    private ArrayList<String> cardList;
    private String sourceType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_traveler;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Without extras every field stays null, and initView still binds the null traveler and
        // entity to the presenter.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            cardList = (ArrayList<String>) extras.getSerializable("card");
            sourceType = extras.getString("typefrom");
            traveler = extras.getParcelable("data");
            requiredEntity = extras.getParcelable("requested");

            productId = extras.getString("PARAM_PRODUCTID");
            bizCategoryId = extras.getString("PARAM_BIZCATEGORYID");
            productName = extras.getString("PARAM_PRODUCTNAME");
        }
    }

    private void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//隐藏键盘
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);//隐藏键盘
        }
    }

    @Override
    protected void initView() {
        // The right title-bar button appears only with the "CPYXRK" permission.
        hasPermission = AccountHelper.getInstance().hasPermission("CPYXRK");
        mTitleBar.setRightVisiable(hasPermission ? View.VISIBLE : View.GONE);
        mTitleBar.setBtnClickListener(new CustomTopBar.OnBtnClickListener() {
            @Override
            public void onLeftClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                EditTravelerActivity.this.onBackPressed();
            }

            @Override
            public void onRightClick(View view) {
                // Does nothing unless all three product fields arrived. The IntentionAddVo travels
                // in a nested Bundle under "HolidayDetailData", which is itself put under the
                // "TYPE_ADD_2" extra.
                if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(bizCategoryId) || TextUtils.isEmpty(productName))
                    return;
                Intent intent = new Intent(EditTravelerActivity.this, CustomerPlatformActivity.class);
                Bundle data = new Bundle();
                IntentionAddVo intentionAddVo = new IntentionAddVo();
                intentionAddVo.setProductId(productId);
                intentionAddVo.setBizCategoryId(bizCategoryId);
                intentionAddVo.setProductName(productName);
                data.putSerializable("HolidayDetailData", intentionAddVo);
                intent.putExtra("TYPE_ADD_2", data);
                startActivity(intent);
            }
        });
        // The fill methods check hasFocus themselves, so losing focus does nothing.
        mEtEnFirstName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                fillEnFirstName(hasFocus);
            }
        });
        mEtEnLastName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                fillEnLastName(hasFocus);
            }
        });
        // bindTraveler receives whatever handleIntent stored, which may be null.
        presenter = new EditTravellerPresenter(this);
        presenter.bindTraveler(traveler, requiredEntity);

        if (cardList != null && cardList.size() > 0) {

            presenter.initWithMode(sourceType, cardList);


        }


    }

    /**
     * Fills the English given name from every Chinese-name character after the first. It runs only
     * on gaining focus, with the field empty and a name of at least two characters. With no
     * multi-reading character the pinyin is written directly; otherwise the dialog lets the user
     * choose, and its cancel button leaves the field empty for manual entry.
     */
    private void fillEnFirstName(boolean isFocus) {
        final String name = getChineseName();
        if (isFocus && TextUtils.isEmpty(mEtEnFirstName.getText().toString()) && !TextUtils.isEmpty(name) && name.length() > 1) {

            // The keyboard is closed before the field is filled or the dialog opens.
            hideKeyboard(mEtEnFirstName);
            char[] chars = name.substring(1).toCharArray();
            // Only the count matters here: one multi-reading character sends the name to the
            // dialog, which recomputes the readings itself.
            SparseArray<String[]> morePinyins = new SparseArray<>();//多表情的汉字，拼音需要选择
            int size = chars.length;
            for (int i = 0; i < size; i++) {
                String word = String.valueOf(chars[i]);
                if (TextUtils.isEmpty(word)) continue;
                String[] pinyins = PinYinUtils.toPinyinArray(word);
                if (pinyins == null || pinyins.length <= 1) continue;
                morePinyins.put(i, pinyins);
            }

            //如果存在多音字，则展示
            if (morePinyins.size() == 0) {

                String pin = PinYinUtils.toPinyin(name.substring(1));
                mEtEnFirstName.setText(pin);
            } else {
                DialogUtils.showPinYinDialog(this, "选择拼音名", name.substring(1), "手动输入", new DialogUtils.DialogClickListener() {
                    @Override
                    public void onCancelClick() {
                    }
                }, "确定", new DialogUtils.PinYinDialogClickListener() {
                    @Override
                    public void onPinYinSelected(String pinYin) {

                        mEtEnFirstName.setText(pinYin);
                    }
                });
            }
        }
    }

    /**
     * Same scheme as fillEnFirstName, but the surname is only the first character of the Chinese
     * name, so a one-character name is enough.
     */
    private void fillEnLastName(boolean isFocus) {
        final String name = getChineseName();
        if (isFocus && TextUtils.isEmpty(mEtEnLastName.getText().toString()) && !TextUtils.isEmpty(name)) {

            hideKeyboard(mEtEnLastName);
            char[] chars = name.substring(0, 1).toCharArray();
            SparseArray<String[]> morePinyins = new SparseArray<>();//多表情的汉字，拼音需要选择
            int size = chars.length;
            for (int i = 0; i < size; i++) {
                String word = String.valueOf(chars[i]);
                if (TextUtils.isEmpty(word)) continue;
                String[] pinyins = PinYinUtils.toPinyinArray(word);
                if (pinyins == null || pinyins.length <= 1) continue;
                morePinyins.put(i, pinyins);
            }

            //如果存在多音字，则展示
            if (morePinyins.size() == 0) {

                String pin = PinYinUtils.toPinyin(name.substring(0, 1));
                mEtEnLastName.setText(pin);
            } else {
                DialogUtils.showPinYinDialog(this, "选择拼音姓", name.substring(0, 1), "手动输入", new DialogUtils.DialogClickListener() {
                    @Override
                    public void onCancelClick() {
                    }
                }, "确定", new DialogUtils.PinYinDialogClickListener() {
                    @Override
                    public void onPinYinSelected(String pinYin) {

                        mEtEnLastName.setText(pinYin);
                    }
                });
            }
        }
    }

    /**
     * The current text is matched against credentialTypes; the last match wins, and 0 is used when
     * none matches. That option is applied and reported to the presenter before the dialog
     * appears, so just opening it sets a blank field to the first type. Each tap applies at once,
     * OK and Cancel add nothing, and Cancel does not restore the earlier value.
     */
    @OnClick(R.id.credentialsType)
    public void selectCredType() {
        String credentialType = mEtCredentialsType.getText().toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择证件类型");
        int which = 0;
        for (int i = 0; i < credentialTypes.length; i++) {
            if (credentialType.equals(credentialTypes[i])) {
                which = i;
            }
        }
        setCredentialsType(credentialTypes[which]);
        presenter.onCredentialsTypeChanged(credentialTypes[which]);
        builder.setSingleChoiceItems(credentialTypes, which, new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int which) {
                setCredentialsType(credentialTypes[which]);
                presenter.onCredentialsTypeChanged(credentialTypes[which]);
            }
        });
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int whichButton) {

            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int whichButton) {
            }
        });
        builder.show();
    }

    @OnClick(R.id.sex)
    public void selectSex() {
        showSexDialog();
    }

    @OnClick(R.id.birthday)
    public void selectBirthday() {
        showBirthdayDialog();
    }

    @OnClick(R.id.save)
    public void save() {
        presenter.submit();
    }

    @Override
    public void returnResult(Bundle data) {
        Intent intent = new Intent();
        intent.putExtras(data);
        setResult(RESULT_OK, intent);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        finish();
    }

    @Override
    public void setFullNameVisibility(int visibility) {
        llChineseName.setVisibility(visibility);
    }

    @Override
    public String getChineseName() {
        return mEtCnName.getText().toString().trim();
    }

    @Override
    public void setChineseName(String fullName) {
        mEtCnName.setText(fullName);
    }

    @Override
    public void setLastNameVisibility(int visibility) {
        llEnglishLastName.setVisibility(visibility);
    }

    @Override
    public String getEnglishLastName() {
        return mEtEnLastName.getText().toString().trim();
    }

    @Override
    public void setEnglishLastName(String lastName) {
        mEtEnLastName.setText(lastName);
    }

    @Override
    public void setFirstNameVisibility(int visibility) {
        llEnglishFirstName.setVisibility(visibility);
    }

    @Override
    public String getEnglishFirstName() {
        return mEtEnFirstName.getText().toString().trim();
    }

    @Override
    public void setEnglishFirstName(String firstName) {
        mEtEnFirstName.setText(firstName);
    }

    @Override
    public void setMobileVisibility(int visibility) {
        llTelephone.setVisibility(visibility);
    }

    @Override
    public String getTelephone() {
        return mEtTel.getText().toString().trim();
    }

    @Override
    public void setTelephone(String mobile) {
        mEtTel.setText(mobile);
    }

    @Override
    public void setEmailVisibility(int visibility) {
        llEmail.setVisibility(visibility);
    }

    @Override
    public String getEmail() {
        return mEtEmail.getText().toString().trim();
    }

    @Override
    public void setEmail(String email) {
        mEtEmail.setText(email);
    }

    @Override
    public void setCredentialsTypeVisibility(int visibility) {
        llCredentialsId.setVisibility(visibility);
        llCredentialsType.setVisibility(visibility);
        mEtCredentialsType.setVisibility(visibility);
    }

    @Override
    public void setCredentialsTypeOptions(ArrayList<String> types) {
        credentialTypes = new String[types.size()];
        for (int i = 0; i < types.size(); i++) {
            credentialTypes[i] = types.get(i);
        }
    }

    @Override
    public void setCredentialsType(String credType) {
        mEtCredentialsType.setText(credType);
    }

    @Override
    public String getCredentialsType() {
        return mEtCredentialsType.getText().toString().trim();
    }

    @Override
    public void setCredentialsId(String credId) {
        mEtCredentialsId.setText(credId);
    }

    @Override
    public String getCredentialsId() {
        return mEtCredentialsId.getText().toString().trim();
    }

    @Override
    public void setSexVisibility(int visibility) {
        llSex.setVisibility(visibility);
    }

    @Override
    public String getSex() {
        return mEtSex.getText().toString().trim();
    }

    @Override
    public void setSex(String sex) {
        mEtSex.setText(sex);
    }

    /**
     * Works like selectCredType: any text other than "女", blank included, selects index 0, and
     * opening the dialog writes that choice at once.
     */
    public void showSexDialog() {
        String sex = mEtSex.getText().toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择性别");
        final String[] sexes = new String[]{"男", "女"};
        int which = 0;
        if (sex.equals("女")) {
            which = 1;
        }
        setSex(sexes[which]);
        builder.setSingleChoiceItems(sexes, which, new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int which) {
                setSex(sexes[which]);
            }
        });
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int whichButton) {

            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int whichButton) {
            }
        });
        builder.show();
    }

    /**
     * Birthday text is year, month and day joined by '-' without zero padding; picking 5 March
     * 2020 gives monthOfYear 2 and "2020-3-5". A non-empty value must split into three integer
     * parts to parse.
     */
    public void showBirthdayDialog() {
        String birthday = getBirthday();
        // 默认今天
        int year = CalendarUntil.getCurrentYear();
        // The subtraction turns today's month into the picker's 0-based month, matching the
        // stored-month handling below.
        int month = CalendarUntil.getCurrentMonth() - 1;
        int day = CalendarUntil.getCurrentDay();

        if (!TextUtils.isEmpty(birthday)) {
            String[] strings = birthday.split("-");
            year = Integer.valueOf(strings[0]);
            // the stored month is 1-based, the picker expects 0-based
            month = Integer.valueOf(strings[1]) - 1;
            day = Integer.valueOf(strings[2]);
        }

        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is 0-based, so 1 is added back before storing.
                setBirthday(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        }, year, month, day).show();

    }

    @Override
    public void setBirthdayVisibility(int visibility) {
        llBirthday.setVisibility(visibility);
    }

    @Override
    public String getBirthday() {
        return mEtBirthday.getText().toString().trim();
    }

    @Override
    public void setBirthday(String birthday) {
        mEtBirthday.setText(birthday);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from screens started here are passed on to the presenter after the base
        // handling.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPresenter(EditTravellerContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
