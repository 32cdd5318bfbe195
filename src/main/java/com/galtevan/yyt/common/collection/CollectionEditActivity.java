/*
 * Android screen for adding a new saved-interest (收藏) record for a product, or editing an existing
 * one. initView reads the Intent extras and picks the mode: edit mode needs a passed record and no
 * productId. For CRUISE it also prepares the date list, then creates the presenter, binds views
 * and sets up either read-only fields or the recent-companion tags. Clicks write the shared fields
 * level, ticketType and sex. Save runs validateInput, which copies the form text into fields, then
 * builds RequestParams for the presenter. The presenter answers through showResult and
 * onRecentCollectionsLoaded.
 */
package com.galtevan.yyt.common.collection;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.archmage.annotation.Route;
import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.app.BaseActivity;
import com.galtevan.base.bean.BaseModel;
import com.galtevan.base.bean.PkgDateListParcel;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.FlowTagLayout;
import com.galtevan.base.widget.adapter.BaseLVAdapter;
import com.galtevan.base.widget.adapter.FlowTagAdapter;
import com.galtevan.base.widget.adapter.ViewHolder;
import com.galtevan.util.StringUtils;
import com.galtevan.util.T;
import com.galtevan.yyt.common.R;
import com.galtevan.yyt.common.bean.CollectionListsBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 收藏界面
 */
@Route
public class CollectionEditActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, CollectionContract.View {

    /**
     * Created in setupEntryMode, so it holds the time the screen was set up; the ticket date
     * picker uses it as both its initial day and its minimum day.
     */
    private Calendar calendar;
    /**
     * Fixed once in initView; it decides which fields are read-only and whether save goes to
     * submitEdit or submitAdd.
     */
    private boolean isEditMode = false;
    private CustomTopBar topBar;
    private LinearLayout ticketContainer;
    private TextView adultTypeView;
    private TextView childTypeView;
    private TextView familyTypeView;
    private LinearLayout level3Layout;
    private TextView sexLabel;
    private RadioButton maleButton;
    private RadioButton femaleButton;
    private TextView dateView;
    private TextView nameLabel;
    private EditText nameEdit;
    private TextView telLabel;
    private EditText telEdit;
    private LinearLayout contactsLayout;
    private LinearLayout level1Layout;
    private LinearLayout level2Layout;
    private RadioGroup sexGroup;
    private EditText remarkEdit;
    private Button saveButton;
    private FlowTagLayout flowTagLayout;
    private FlowTagAdapter tagAdapter;
    private String type;// 收藏类型
    private String categoryId;
    private String productId;
    private String productName;
    private String personName = "";
    /**
     * "0" means male and "1" female, the same codes onCheckedChanged writes; with no radio change
     * the request sends male.
     */
    private String sex = "0";
    private String phoneNumber = "";
    private String visitDate;
    /**
     * Stays null until a ticket-type view is tapped or the edited record supplies one;
     * validateInput rejects null only for TICKET.
     */
    private String ticketType = null;// 意向票种
    /**
     * Holds "1", "2" or "3" after a tap; validateInput rejects null for every type.
     */
    private String level = null;// 意向级别
    private String remark;// 备注
    private CollectionContract.Presenter presenter;
    /**
     * Used only for CRUISE; after initView, index 0 is always the inserted "不限" entry, and each
     * entry's isChecked flag drives the single-select list.
     */
    private ArrayList<PkgDateListParcel> groupDates;// 出游日期
    /**
     * Starts empty so the add-mode adapter has a list; onRecentCollectionsLoaded replaces it with
     * the server list.
     */
    private List<CollectionListsBean.TicketCollect> collectList = new ArrayList<>();
    private CollectionListsBean.TicketCollectList collectDetail;
    private CollectionListsBean.TicketCollect editingCollect;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ticket_add_collect;
    }

    @Override
    protected void initView() {

        type = getIntent().getStringExtra("TYPE");
        productId = getIntent().getStringExtra("productId");
        productName = getIntent().getStringExtra("productName");
        categoryId = getIntent().getStringExtra("categoryId");
        groupDates = getIntent().getParcelableArrayListExtra("GROUP_DATE");// 出游日期
        editingCollect = (CollectionListsBean.TicketCollect) getIntent()
                .getSerializableExtra("ticketCollect");// 要编辑的收藏
        // Both conditions are needed: a record passed together with a non-empty productId still
        // opens add mode.
        isEditMode = editingCollect != null && StringUtils.isEmpty(productId);// 传入了收藏且没有产品Id时为编辑模式

        // 需要给groupDate集合添加一条默认数据,同时对之前选择的数据清空选择状态
        if ("CRUISE".equals(type)) {
            // Clears selections left from an earlier screen so that at most the inserted default
            // entry starts checked.
            if (groupDates != null) {
                for (PkgDateListParcel date : groupDates) {
                    date.isChecked = false;
                }
            } else {
                groupDates = new ArrayList<>();
            }

            // In edit mode the default is left unchecked because fillEditFields shows the record's
            // own visit time. In add mode it starts checked and its text becomes the initial date.
            if (isEditMode) {
                groupDates.add(0, new PkgDateListParcel("不限", "", false));
            } else {
                groupDates.add(0, new PkgDateListParcel("不限", "", true));
            }
        }

        presenter = new CollectionPresenter(this, false);
        // initViews must run first, because setupEntryMode writes into the views it finds.
        initViews();
        setupEntryMode();
    }

    private void initViews() {
        topBar = (CustomTopBar) findViewById(R.id.ctb_add_collect);// 标题
        contactsLayout = (LinearLayout) findViewById(R.id.ll_collect_contacts);// 最近同行人布局，首次添加隐藏
        flowTagLayout = (FlowTagLayout) findViewById(R.id.ftl_collect);// 最近同行人
        /**编辑时只读的部分**/
        nameEdit = (EditText) findViewById(R.id.et_collect_name);// 收藏人姓名
        sexGroup = (RadioGroup) findViewById(R.id.rg_add_collect);// 性别
        maleButton = (RadioButton) findViewById(R.id.rb_collect_nan);// 男生
        femaleButton = (RadioButton) findViewById(R.id.rb_collect_nv);// 女生
        telEdit = (EditText) findViewById(R.id.et_collect_tel);// 收藏人手机号
        dateView = (TextView) findViewById(R.id.tv_collect_date);// 出游日期
        /***************************/
        level1Layout = (LinearLayout) findViewById(R.id.ll_collect_level_1);// 意向级别
        level2Layout = (LinearLayout) findViewById(R.id.ll_collect_level_2);// 意向级别
        level3Layout = (LinearLayout) findViewById(R.id.ll_collect_level_3);// 意向级别
        ticketContainer = (LinearLayout) findViewById(R.id.ll_collection_ticket_container);// 意向票种
        adultTypeView = (TextView) findViewById(R.id.tv_collect_ticket_type_1);//意向票种 成人票
        childTypeView = (TextView) findViewById(R.id.tv_collect_ticket_type_2);//意向票种 儿童票
        familyTypeView = (TextView) findViewById(R.id.tv_collect_ticket_type_3);//意向票种 家庭票
        remarkEdit = (EditText) findViewById(R.id.et_collect_remark);// 备注
        saveButton = (Button) findViewById(R.id.bt_collect_save);// 保存按钮

        nameLabel = (TextView) findViewById(R.id.tv_collect_name);
        sexLabel = (TextView) findViewById(R.id.tv_collect_sex);
        telLabel = (TextView) findViewById(R.id.tv_collect_tel);

        // Only TICKET shows the ticket-type row. CRUISE hides it, and other types keep the
        // layout's own visibility.
        if ("TICKET".equals(type)) {
            ticketContainer.setVisibility(View.VISIBLE);
        } else if ("CRUISE".equals(type)) {
            // groupDates is never null here for CRUISE, since initView created it and inserted the
            // default. In edit mode fillEditFields later overwrites this text.
            dateView.setText(groupDates.get(0).groupDate);
            ticketContainer.setVisibility(View.GONE);
        }
        bindClickListeners();
    }

    private void bindClickListeners() {
        adultTypeView.setOnClickListener(this);
        childTypeView.setOnClickListener(this);
        familyTypeView.setOnClickListener(this);
        level1Layout.setOnClickListener(this);
        level2Layout.setOnClickListener(this);
        level3Layout.setOnClickListener(this);
        sexGroup.setOnCheckedChangeListener(this);
        dateView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    private void setupEntryMode() {
        // Must be set before any date click, since showDatePicker reads it.
        calendar = Calendar.getInstance();
        if (isEditMode) {
            fillEditFields();
            // 将意向级别设置为已选中
            level = editingCollect.intentionLabel;
            highlightLevel(level);
            ticketType = editingCollect.intentionTicketType;
            highlightTicketType(ticketType);
        } else {
            // 加载最近同行人信息
            tagAdapter = new FlowTagAdapter<CollectionListsBean.TicketCollect>(
                    this, collectList,
                    R.layout.item_flow_tag_add_collect) {
                // tagAdapter is only created in add mode. onRecentCollectionsLoaded uses it.
                @Override
                public void convert(ViewHolder viewHolder, int position, Object data) {
                    CollectionListsBean.TicketCollect item = (CollectionListsBean.TicketCollect) data;
                    viewHolder.setText(R.id.tv_add_collect_item_flow_tag, item.intendedPersonName);
                }
            };
            flowTagLayout.setAdapter(tagAdapter);
            // Tapping a recent companion copies name, phone, sex and level into the form; ticket
            // type, date and remark are left as they are.
            flowTagLayout.setOnTagClickListener(new FlowTagLayout.OnTagClickListener() {
                @Override
                public void onTagClick(FlowTagLayout parent, View view, int position) {
                    CollectionListsBean.TicketCollect collect = (CollectionListsBean.TicketCollect) tagAdapter.getItem(position);
                    nameEdit.setText(collect.intendedPersonName);
                    telEdit.setText(collect.phoneNumber);
                    // Checking a radio button in the group fires onCheckedChanged, which updates
                    // the sex field.
                    maleButton.setChecked("0".equals(collect.sex));
                    femaleButton.setChecked("1".equals(collect.sex));
                    level = collect.intentionLabel;
                    highlightLevel(collect.intentionLabel);
                }
            });
            // The reply arrives asynchronously in onRecentCollectionsLoaded, which fills
            // tagAdapter.
            presenter.loadRecentCollections(type);
        }
    }

    /**
     * Name and phone become non-focusable so they keep the record's values. validateInput still
     * reads and checks them, though submitEdit does not send them.
     */
    private void fillEditFields() {
        topBar.setTitle("编辑收藏");
        // 将姓名、手机号文字颜色变灰
        nameLabel.setTextColor(Color.parseColor("#999999"));
        nameEdit.setTextColor(Color.parseColor("#999999"));
        nameEdit.setText(editingCollect.intendedPersonName);
        nameEdit.setFocusable(false);
        telLabel.setTextColor(Color.parseColor("#999999"));
        telEdit.setTextColor(Color.parseColor("#999999"));
        telEdit.setText(editingCollect.phoneNumber);
        telEdit.setFocusable(false);

        // 性别不能点击
        sexLabel.setTextColor(Color.parseColor("#999999"));
        // The radio buttons are disabled, so sex cannot change. The checked one gets white text
        // and the other the translucent pink.
        maleButton.setEnabled(false);
        femaleButton.setEnabled(false);

        maleButton.setBackgroundResource(R.drawable.bg_selector_ticket_add_collect2);
        femaleButton.setBackgroundResource(R.drawable.bg_selector_ticket_add_collect2);
        maleButton.setTextColor("0".equals(editingCollect.sex) ? Color.parseColor("#ffffff") : Color.parseColor("#90dd3377"));
        femaleButton.setTextColor("1".equals(editingCollect.sex) ? Color.parseColor("#ffffff") : Color.parseColor("#90dd3377"));

        // These calls also fire onCheckedChanged, so the sex field matches the record.
        maleButton.setChecked("0".equals(editingCollect.sex));
        femaleButton.setChecked("1".equals(editingCollect.sex));
        dateView.setText(editingCollect.visitTime);
        remarkEdit.setText(editingCollect.remark);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id leaves sex unchanged.
        if (checkedId == maleButton.getId()) {
            sex = "0";
        } else if (checkedId == femaleButton.getId()) {
            sex = "1";
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id. Each level or ticket tap stores a fixed code and redraws the
        // highlight, so the latest tap wins.
        if (v.getId() == R.id.tv_collect_date) {
            showDatePicker();
        } else if (v.getId() == R.id.bt_collect_save) {
            if (isEditMode) {
                submitEdit();
            } else {
                submitAdd();
            }
        } else if (v.getId() == R.id.ll_collect_level_1) {
            level = "1";
            highlightLevel(level);
        } else if (v.getId() == R.id.ll_collect_level_2) {
            level = "2";
            highlightLevel(level);
        } else if (v.getId() == R.id.ll_collect_level_3) {
            level = "3";
            highlightLevel(level);
        } else if (v.getId() == R.id.tv_collect_ticket_type_1) {//意向票种 成人票
            ticketType = "ADULT";
            highlightTicketType(ticketType);
        } else if (v.getId() == R.id.tv_collect_ticket_type_2) {//意向票种 儿童票
            ticketType = "CHILD";
            highlightTicketType(ticketType);
        } else if (v.getId() == R.id.tv_collect_ticket_type_3) {//意向票种 家庭票
            ticketType = "FAMILY";
            highlightTicketType(ticketType);
        }
    }

    /**
     * Resets all three views to the outlined style first, then fills only the matching one. Null
     * or an unknown code leaves all three outlined.
     */
    private void highlightTicketType(String ticketType) {
        adultTypeView.setBackgroundResource(R.drawable.border_dd3377);
        adultTypeView.setTextColor(getResources().getColor(R.color.main_color));
        childTypeView.setBackgroundResource(R.drawable.border_dd3377);
        childTypeView.setTextColor(getResources().getColor(R.color.main_color));
        familyTypeView.setBackgroundResource(R.drawable.border_dd3377);
        familyTypeView.setTextColor(getResources().getColor(R.color.main_color));

        if ("ADULT".equals(ticketType)) {
            adultTypeView.setBackgroundResource(R.color.main_color);
            adultTypeView.setTextColor(getResources().getColor(R.color.white));
        } else if ("CHILD".equals(ticketType)) {
            childTypeView.setBackgroundResource(R.color.main_color);
            childTypeView.setTextColor(getResources().getColor(R.color.white));
        } else if ("FAMILY".equals(ticketType)) {
            familyTypeView.setBackgroundResource(R.color.main_color);
            familyTypeView.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Same reset-then-fill pattern as highlightTicketType: codes "1", "2" and "3" map to the three
     * layouts, and anything else clears them all.
     */
    private void highlightLevel(String level) {
        level1Layout.setBackgroundResource(R.drawable.border_dd3377);
        level2Layout.setBackgroundResource(R.drawable.border_dd3377);
        level3Layout.setBackgroundResource(R.drawable.border_dd3377);
        if ("1".equals(level)) {
            level1Layout.setBackgroundResource(R.color.main_color);
        } else if ("2".equals(level)) {
            level2Layout.setBackgroundResource(R.color.main_color);
        } else if ("3".equals(level)) {
            level3Layout.setBackgroundResource(R.color.main_color);
        }
    }

    // 出游日期DatePicker
    private void showDatePicker() {
        // TICKET uses a calendar picker. CRUISE uses a list of the fixed group dates, and other
        // types open nothing.
        if ("TICKET".equals(type)) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // DatePicker months count from zero, hence month + 1. For example month 0, day
                    // 5 gives text ending in "-01-05", the yyyy-MM-dd form validateInput later
                    // parses.
                    String dateStr = String.format("%d-%02d-%02d", year, month + 1, dayOfMonth);
                    dateView.setText(dateStr);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // Days before the moment calendar was created cannot be picked.
            datePickerDialog.getDatePicker().setMinDate(calendar.getTime().getTime());
            datePickerDialog.getDatePicker().setCalendarViewShown(false);
            datePickerDialog.show();
        } else if ("CRUISE".equals(type)) {
            // 出游日期选择列表
            final Dialog voyageDialog = new Dialog(this, R.style.Dialog_Fullscreen_Translucent);
            View voyageView = LayoutInflater.from(this).inflate(R.layout.dialog_ship_base_voyage, null);
            // Tapping the area outside the list closes the dialog without changing the date.
            voyageView.findViewById(R.id.remain_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    voyageDialog.dismiss();
                }
            });
            ListView voyageListView = (ListView) voyageView.findViewById(R.id.listview);
            final BaseLVAdapter voyageAdapter = new BaseLVAdapter<PkgDateListParcel>(this, groupDates, R.layout.item_voyage_date) {
                @Override
                public void convert(ViewHolder viewHolder, int position, PkgDateListParcel item) {
                    TextView tv_num = (TextView) viewHolder.getView(R.id.tv_num);
                    TextView tv_chi = (TextView) viewHolder.getView(R.id.tv_chi);
                    tv_num.setText(item.groupDate);
                    tv_chi.setText(item.groupDateDesc);
                    // The checked entry is drawn pink with the tick icon; all others get grey text
                    // and no tick.
                    if (item.isChecked) {
                        tv_num.setTextColor(Color.parseColor("#EE3388"));
                        tv_chi.setTextColor(Color.parseColor("#EE3388"));
                        viewHolder.setVisible(R.id.iv_date_choose, true);
                    } else {
                        tv_num.setTextColor(Color.parseColor("#333333"));
                        tv_chi.setTextColor(Color.parseColor("#666666"));
                        viewHolder.setVisible(R.id.iv_date_choose, false);
                    }
                }
            };
            voyageListView.setAdapter(voyageAdapter);
            voyageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 点击事件
                    dateView.setText(groupDates.get(position).groupDate);
                    // 只能单选并高亮显示
                    if (!groupDates.get(position).isChecked) {
                        // 中心思想：点击的item下标处于选中状态，则改变其他item的选中状态
                        groupDates.get(position).isChecked = true;
                        for (int i = 0; i < groupDates.size(); i++) {
                            if (position != i) {
                                groupDates.get(i).isChecked = false;
                            }
                        }
                        voyageAdapter.notifyDataSetChanged();
                    }
                    voyageDialog.dismiss();
                }
            });
            voyageDialog.setContentView(voyageView);
            voyageDialog.show();
        }
    }

    // 添加收藏提交
    private void submitAdd() {
        // validateInput also fills personName, phoneNumber, visitDate and remark, so it must run
        // before these fields are put into params.
        if (!validateInput()) {
            return;
        }
        showLoading();

        RequestParams params = new RequestParams();
        params.put("intentionType", type);// 类型
        params.put("productId", productId);
        params.put("productName", productName);
        params.put("categoryId", categoryId);
        params.put("intendedPersonName", personName);
        params.put("sex", sex);
        params.put("intentionPhoneNumber", phoneNumber);
        params.put("visitTime", visitDate);// 出游日期
        // Ticket type is sent only for TICKET; every other type omits the key.
        if ("TICKET".equals(type)) {
            params.put("intentionTicketType", ticketType);// 意向票种
        }
        params.put("intentionLabel", level);// 意向级别
        params.put("remark", remark);

        presenter.addCollection(params);
    }

    /**
     * 提交收藏前验证输入
     *
     * @return boolean
     */
    private boolean validateInput() {
        // Checks run in a fixed order: name, phone, date, ticket type, level, then the past-date
        // test. The first failure shows its toast and stops the rest.
        personName = nameEdit.getText().toString().trim();
        if ("".equals(personName)) {
            T.showCustomToast(this, R.drawable.face_fail, "请输入姓名", Toast.LENGTH_SHORT);
            return false;
        } else if (!StringUtils.isValidName(personName)) {
            T.showCustomToast(this, R.drawable.face_fail, "请输入合法的姓名", Toast.LENGTH_SHORT);
            return false;
        }

        phoneNumber = telEdit.getText().toString().trim();
        if ("".equals(phoneNumber)) {
            T.showCustomToast(this, R.drawable.face_fail, "请输入手机号", Toast.LENGTH_SHORT);
            return false;
        } else if (!StringUtils.isMobileNumber(phoneNumber)) {
            T.showCustomToast(this, R.drawable.face_fail, "请输入正确的手机号", Toast.LENGTH_SHORT);
            return false;
        }

        visitDate = dateView.getText().toString().trim();
        // For CRUISE the "不限" text counts as a non-empty date and passes.
        if ("".equals(visitDate)) {
            T.showCustomToast(this, R.drawable.face_fail, "出游日期不能为空", Toast.LENGTH_SHORT);
            return false;
        } else if ("TICKET".equals(type) && ticketType == null) {
            T.showCustomToast(this, R.drawable.face_fail, "请添加意向票种", Toast.LENGTH_SHORT);
            return false;
        } else if (level == null) {
            T.showCustomToast(this, R.drawable.face_fail, "请添加意向级别", Toast.LENGTH_SHORT);
            return false;
        } else {
            if ("TICKET".equals(type)) {
                try {
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date selectDate = dateFormat.parse(visitDate);
                    Date nowDate = new Date(System.currentTimeMillis());
                    // The parsed date is midnight local time, so adding one day lets today's date
                    // pass all day. Yesterday's midnight plus 24 hours equals today's midnight,
                    // which is already earlier than now, so yesterday is rejected.
                    if (selectDate.getTime() + 24 * 60 * 60 * 1000 < nowDate.getTime()) {
                        T.showCustomToast(this, R.drawable.face_fail, "出游日期不能小于当前日期", Toast.LENGTH_SHORT);
                        return false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        // Remark is only read once every check has passed; an empty remark is sent as an empty
        // string.
        remark = remarkEdit.getText().toString().trim();
        return true;
    }

    // 编辑收藏提交
    private void submitEdit() {
        // Runs the same validation as adding. The update then carries only the record id, level,
        // date, ticket type (for TICKET) and remark.
        if (!validateInput()) {
            return;
        }
        showLoading();

        RequestParams params = new RequestParams();
        params.put("intentionType", type);// 类型
        params.put("productIntentionId", editingCollect.productIntentionId);// 收藏Id
        params.put("intentionLabel", level);// 意向级别
        params.put("visitTime", visitDate);// 出游时间
        if ("TICKET".equals(type)) {
            params.put("intentionTicketType", ticketType);// 意向票种
        }
        params.put("remark", remark);
        presenter.updateCollection(params);
    }

    /**
     * The code argument is ignored; the message is shown whatever the outcome.
     */
    @Override
    public void showResult(int code, String msg) {

        // Any result closes the screen after hiding the loading view, so the user has to reopen it
        // to try again.
        hideLoading();
        finish();
        T.show(this, msg);

    }

    @Override
    public void onRecentCollectionsLoaded(BaseModel data) {
        // The cast assumes the presenter delivers a CollectionListsBean for the recent-companion
        // request.
        CollectionListsBean collectionListsBean = (CollectionListsBean) data;
        collectDetail = collectionListsBean.data;
        if (collectDetail.productTravelListVos != null) {
            // Only a non-empty list shows the companion section and replaces the adapter data. A
            // null or empty list leaves the section's visibility unchanged.
            if (collectDetail.productTravelListVos.size() > 0) {
                contactsLayout.setVisibility(View.VISIBLE);
                collectList = collectDetail.productTravelListVos;
                tagAdapter.setData(collectList);
            }
        }
    }

    @Override
    public void onCollectionsLoaded(BaseModel data) {

    }

    @Override
    public void onCollectionDeleted(BaseModel data, int code, boolean isNormal, int position) {

    }
}
