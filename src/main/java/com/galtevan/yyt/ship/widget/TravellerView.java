/*
 * A FrameLayout card that collects one traveller's details: Chinese name, pinyin surname and given
 * name, document type and number, sex, birth date and adult/child category. Each edit is written
 * straight into the TravellerInfo passed in, which the host reads back. The constructor inflates
 * the layout, and bindViews sets the header and category from the room fields, measures the
 * collapsible card and hides it. Typing in any field grows the card with a height ValueAnimator,
 * and clearing all four text fields shrinks it again. Document, sex and category choices go out
 * through OnItemLintener and come back through setDocChose, setSex and setPeo.
 */
package com.galtevan.yyt.ship.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.base.util.DialogUtils;
import com.galtevan.base.util.PinYinUtils;
import com.galtevan.util.MobileUtil;
import com.galtevan.yyt.ship.R;
import com.galtevan.yyt.ship.been.PkgCabinPriceResponse;
import com.galtevan.yyt.ship.been.TravellerInfo;

/**
 * 创建旅客
 */
public class TravellerView extends FrameLayout {

    private EditText nameInput;
    private EditText firstNameInput;
    private EditText docInput;


    private TextView nameTopView;
    private TextView nameView;
    private TextView docLabel;
    private TextView peopleLabel;
    private TextView sexLabel;
    private TextView birthLabel;
    private TextView lastNameLabel;
    private TextView firstNameLabel;
    private EditText lastNameInput;
    private TextView sexView;
    private TextView birthView;
    private TextView peopleView;
    private TextView titleView, blankView;
    /**
     * The one height animator for the card. expandLayout and collapseLayout build a new one each
     * time, and showSexAndBirth and hideSexAndBirth reuse whichever was built last.
     */
    private ValueAnimator animator;
    private Context context;
    private TravellerInfo traveller;
    /**
     * Natural height of the card, measured in bindViews before it is hidden. expandLayout grows
     * the card to this height when the document is an ID card.
     */
    private int cardHeight;
    private LinearLayout cardLayout;
    private LinearLayout lastNameLayout;
    private LinearLayout firstNameLayout;
    private LinearLayout sexLayout;
    private LinearLayout peopleLayout;
    private LinearLayout birthLayout;
    private LinearLayout titleLayout;
    /**
     * Set when an expand starts and cleared when a collapse starts, so the text watcher starts
     * only one expand per opening.
     */
    private boolean expanded;
    private OnItemLintener listener;
    /**
     * Default date for the birth picker. The month is 1-based here and turned into a 0-based month
     * in showBirthPicker. setPeo changes the year to 1995 for a child.
     */
    private int pickerYear = 1980;
    private int pickerMonth = 1;
    private int pickerDay = 1;
    private boolean pending = false;

    /**
     * Callbacks for choices the view does not make itself. Each receives the same shared traveller
     * object, so the host can fill it in and then call the matching setter on this view.
     */
    public interface OnItemLintener {

        public void onDocClick(TravellerInfo traveller);

        public void onSexClick(TravellerInfo traveller);

        public void onPeopleClick(TravellerInfo traveller);

    }

    public interface TYPE {
    }

    private ImageView birthArrow;

    /**
     * The traveller must be non-null with its room fields and nameTop filled in, because bindViews
     * reads them at once. The layout is inflated with attachToRoot true, so findViewById on this
     * view reaches its children.
     */
    public TravellerView(Context context, PkgCabinPriceResponse response, TravellerInfo traverllerResponse) {
        super(context);
        traveller = traverllerResponse;
        this.context = context;
        LayoutInflater.from(context)
                .inflate(R.layout.ship_traveller, this, true);
        bindViews();
    }

    private void bindViews() {

        titleView = (TextView) findViewById(R.id.shiper_title);
        blankView = (TextView) findViewById(R.id.shiper_blank);

        nameTopView = (TextView) findViewById(R.id.shiper_nametop);

        nameView = (TextView) findViewById(R.id.shiptraveller_name1);
        lastNameLabel = (TextView) findViewById(R.id.hiptraveller_xing1);
        firstNameLabel = (TextView) findViewById(R.id.hiptraveller_ming1);
        docLabel = (TextView) findViewById(R.id.hiptraveller_doc1);
        sexLabel = (TextView) findViewById(R.id.hiptraveller_sex1);
        peopleLabel = (TextView) findViewById(R.id.hiptraveller_people1);
        birthLabel = (TextView) findViewById(R.id.hiptraveller_birth1);

        nameInput = (EditText) findViewById(R.id.hiptraveller_name);
        lastNameInput = (EditText) findViewById(R.id.hiptraveller_xing);
        firstNameInput = (EditText) findViewById(R.id.hiptraveller_ming);
        docInput = (EditText) findViewById(R.id.hiptraveller_doc);

        cardLayout = (LinearLayout) findViewById(R.id.card_info);
        titleLayout = (LinearLayout) findViewById(R.id.shiptraveller_title);
        lastNameLayout = (LinearLayout) findViewById(R.id.hiptraveller_ly_xing);
        firstNameLayout = (LinearLayout) findViewById(R.id.hiptraveller_ly_ming);
        sexLayout = (LinearLayout) findViewById(R.id.hiptraveller_ly_sex);
        peopleLayout = (LinearLayout) findViewById(R.id.hiptraveller_ly_people);

        birthLayout = (LinearLayout) findViewById(R.id.hiptraveller_ly_birth);


        sexView = (TextView) findViewById(R.id.hiptraveller_sex);
        birthView = (TextView) findViewById(R.id.hiptraveller_birth);
        peopleView = (TextView) findViewById(R.id.hiptraveller_people);


        birthArrow = (ImageView) findViewById(R.id.traveller_bir_san);


        // Sex and birth rows start hidden and appear only when setDocChose receives a document
        // other than the ID card.
        sexLayout.setVisibility(View.GONE);
        birthLayout.setVisibility(View.GONE);

        nameTopView.setText(traveller.nameTop);
        // Positions are shown counting from 1, so roomPosion 0 reads 游玩人1.
        nameView.setText("游玩人" + (traveller.roomPosion + 1));

        // The room number is added only when there are several rooms. For example, roomNub 2 gives
        // "第3间".
        if (traveller.fromRoom > 1) {
            titleView.setText(traveller.roomName + "  第" + (traveller.roomNub + 1) + "间");
        } else {
            titleView.setText(traveller.roomName);
        }

        // With a single room, the first traveller keeps the header and is an adult. Later
        // travellers hide the header and are adults while position+1 <= adultQ. For example, with
        // adultQ 2, position 1 is an adult and position 2 is a child.
        if (traveller.fromRoom == 1) {
            setPeo("成人");
            if (traveller.roomPosion > 0) {
                titleView.setVisibility(View.GONE);
                blankView.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                if (traveller.roomPosion + 1 <= traveller.adultQ) {
                    setPeo("成人");
                } else setPeo("儿童");
            }
        } else if (traveller.roomPosion > 0) {
            titleView.setVisibility(View.GONE);
            blankView.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            // A full room, where adults plus children equal maxNub. When no branch calls setPeo,
            // the header keeps the nameTop text set above.
            if (traveller.adultQ + traveller.childQ == traveller.maxNub) {

                if (traveller.childQ == 0) {
                    setPeo("成人");

                } else {
                    // Adults left for this room are adultQ minus those in earlier rooms. For
                    // example, with adultQ 5, fromRoom 2 and maxNub 3, 5-3=2 adults remain, so
                    // position 2 (2 < 3) lets the user pick adult or child.
                    if (traveller.adultQ - (traveller.fromRoom - 1) * traveller.maxNub < (traveller.roomPosion + 1)) {
                        setPeo("成人/儿童");
                        peopleLayout.setVisibility(VISIBLE);
                    }


                }


            } else {

                // A room that is not full and has no children: everyone is an adult, and positions
                // past the remaining adult count get a hint that the name may be left blank.
                if (traveller.childQ == 0) {
                    setPeo("成人");
                    if (traveller.adultQ - (traveller.fromRoom - 1) * traveller.maxNub < (traveller.roomPosion + 1)) {
                        nameInput.setHint("如果未住满,可不填");

                    }
                } else {
                    // A room that is not full and has children: the category is chosen by the
                    // user, and the name is marked optional.
                    setPeo("成人/儿童");
                    nameInput.setHint("如果未住满,可不填");
                    peopleLayout.setVisibility(VISIBLE);
                }


            }
        }

        // Copies the shown label back, so nameTop matches the header even when no branch called
        // setPeo.
        traveller.nameTop = nameTopView.getText().toString();

        // The tag tells afterTextChanged which TravellerInfo field the watcher writes to.
        nameInput.addTextChangedListener(createTextWatcher(nameInput, "NAME"));
        lastNameInput.addTextChangedListener(createTextWatcher(lastNameInput, "LASTNAME"));
        firstNameInput.addTextChangedListener(createTextWatcher(firstNameInput, "FIRSTNAME"));
        docInput.addTextChangedListener(createTextWatcher(docInput, "TYPENUB"));
        // Focusing the surname or given-name field fills it from the Chinese name's pinyin, but
        // only while the field is still empty.
        lastNameInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    pickLastNameFromPinyin();
            }
        });
        firstNameInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    pickFirstNameFromPinyin();
            }
        });

        // These listener calls have no null check, so setOnTicketsItemLintener must be called
        // before the user can tap. The host answers through setDocChose, setSex or setPeo.
        docLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDocClick(traveller);
            }
        });
        sexLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSexClick(traveller);

            }
        });
        peopleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPeopleClick(traveller);

            }
        });
        birthLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                showBirthPicker();
            }
        });

        // Measuring with UNSPECIFIED specs gives the card's full natural height without parent
        // limits. This happens before the card is hidden, so expandLayout has a target height.
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        cardLayout.measure(widthSpec, heightSpec);
        cardHeight = cardLayout.getMeasuredHeight();
        cardLayout.setVisibility(View.GONE);

    }

    /**
     * Each highlight method resets every label to the default grey, marks one label red and
     * focuses its input with the keyboard shown.
     */
    public void highlightName() {

        resetLabelColors();
        nameView.setTextColor(Color.RED);
        focusAndShowKeyboard(nameInput);
    }

    public void highlightLastName() {
        resetLabelColors();
        lastNameLabel.setTextColor(Color.RED);
        focusAndShowKeyboard(lastNameInput);
    }

    public void highlightFirstName() {
        resetLabelColors();
        firstNameLabel.setTextColor(Color.RED);
        focusAndShowKeyboard(firstNameInput);
    }

    public void highlightDoc() {
        resetLabelColors();
        docLabel.setTextColor(Color.RED);
        focusAndShowKeyboard(docInput);
    }

    /**
     * Also asks the host to open the sex choice at once.
     */
    public void highlightSex() {
        resetLabelColors();
        sexLabel.setTextColor(Color.RED);
        focusAndShowKeyboard(sexView);
        listener.onSexClick(traveller);
    }

    /**
     * The category row has no input of its own, so only the label colour changes.
     */
    public void highlightPeople() {
        resetLabelColors();
        peopleLabel.setTextColor(Color.RED);
    }

    /**
     * Also opens the date picker, since the birth date cannot be typed.
     */
    public void highlightBirth() {
        resetLabelColors();
        birthLabel.setTextColor(Color.RED);
        focusAndShowKeyboard(birthView);
        showBirthPicker();
    }

    private void focusAndShowKeyboard(View input) {
        input.requestFocus();
        MobileUtil.showKeyboard(input, getContext());
    }

    /**
     * 0xa0000000 is black at alpha 0xa0 (160 of 255). The null checks cover the last three labels
     * only.
     */
    public void resetLabelColors() {
        nameView.setTextColor(0xa0000000);
        lastNameLabel.setTextColor(0xa0000000);
        firstNameLabel.setTextColor(0xa0000000);
        docLabel.setTextColor(0xa0000000);
        if (sexLabel != null) {
            sexLabel.setTextColor(0xa0000000);
        }
        if (peopleLabel != null) {
            peopleLabel.setTextColor(0xa0000000);
        }
        if (birthLabel != null) {
            birthLabel.setTextColor(0xa0000000);
        }
    }

    /**
     * The target height is cardHeight for an ID card. Otherwise five more rows of nameView height
     * are added for the sex and birth rows; for example, 400 + 40*5 = 600. traveller.doc must be
     * non-null.
     */
    private void expandLayout(LinearLayout view) {
        view.setVisibility(View.VISIBLE);
        setupHeightAnimator(view);

        if (traveller.doc.equals("身份证")) {
            animator.setIntValues(0, cardHeight);
        } else {
            animator.setIntValues(0, cardHeight + nameView.getMeasuredHeight() * 5);
        }
        animator.start();
        expanded = true;
    }

    /**
     * Shrinks the card from its current height to 0 and sets it GONE when the animation ends, so
     * it no longer takes space. expanded is cleared at once, so the next keystroke can expand
     * again once the animation stops.
     */
    private void collapseLayout(final LinearLayout view) {
        int finalHeight = view.getHeight();
        setupHeightAnimator(view);
        animator.setIntValues(finalHeight, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
        expanded = false;
    }

    /**
     * Builds a fresh animator with the library's default duration. Each frame writes the animated
     * int into the view's layout height, and setLayoutParams triggers a new layout.
     */
    private void setupHeightAnimator(final View view) {
        animator = new ValueAnimator();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Stores the sex value and shows it. The host is expected to call this after onSexClick.
     */
    public void setSex(String sex) {
        traveller.sex = sex;
        sexView.setText(sex);
    }

    /**
     * An exact match with the ID-card string hides the sex and birth rows; any other document
     * shows them. Both paths use the last animator built, so an expand or collapse must have run
     * first.
     */
    public void setDocChose(String doc) {
        traveller.doc = doc;
        docLabel.setText(doc);

        if (traveller.doc.equals("身份证")) {
            hideSexAndBirth();
        } else showSexAndBirth();
    }

    /**
     * Marks the category as set and updates the header. An adult gets a blue badge; a child gets a
     * yellow one and moves the picker's default year to 1995. Any other value, such as "成人/儿童",
     * keeps the old badge colours and asks the user to choose in peopleView.
     */
    public void setPeo(String peo) {
        traveller.personTag = true;
        nameTopView.setText(peo);
        traveller.nameTop = peo;

        if (traveller.nameTop.equals("成人")) {
            nameTopView.setTextColor(getResources().getColor(R.color.color_97a9cd));
            nameTopView.setBackgroundResource(R.drawable.shapr_tuoyuan_blue);
            if (peopleView != null) {
                peopleView.setText(peo);
            }
        } else if (traveller.nameTop.equals("儿童")) {
            nameTopView.setBackgroundResource(R.drawable.shapr_tuoyuan_yellow);
            nameTopView.setTextColor(getResources().getColor(R.color.color_fdab06));
            pickerYear = 1995;
            if (peopleView != null) {
                peopleView.setText(peo);
            }
        } else {
            if (peopleView != null) {
                peopleView.setText("请选择人群");
            }
        }
    }

    /**
     * Grows the card from cardHeight to the five-row-taller height that expandLayout uses for
     * non-ID documents.
     */
    private void showSexAndBirth() {

        sexLayout.setVisibility(View.VISIBLE);
        birthLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.line_sex).setVisibility(View.VISIBLE);
        findViewById(R.id.line_doc).setVisibility(View.VISIBLE);
        animator.setIntValues(cardHeight, cardHeight + nameView.getMeasuredHeight() * 5);
        animator.start();
    }

    /**
     * Starts the shrink first and hides the rows at once, so the card shrinks with the rows
     * already gone.
     */
    private void hideSexAndBirth() {
        animator.setIntValues(cardHeight + nameView.getMeasuredHeight() * 5, cardHeight);
        animator.start();
        sexLayout.setVisibility(View.GONE);
        birthLayout.setVisibility(View.GONE);
        findViewById(R.id.line_sex).setVisibility(View.GONE);
        findViewById(R.id.line_doc).setVisibility(View.GONE);
    }


    private TextWatcher createTextWatcher(final EditText editText, final String tag) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Expands only while the card is collapsed and no height animation is running. A
                // keystroke during a collapse therefore does not reopen the card until a later
                // change.
                if ((animator == null || !animator.isRunning()) && !expanded) {
                    expandLayout(cardLayout);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the EditText rather than s; both hold the same text once the change is
                // done.
                if (tag.equals("NAME")) {
                    traveller.name = editText.getText().toString();
                }

                if (tag.equals("LASTNAME")) {
                    traveller.lastName = editText.getText().toString();
                }
                if (tag.equals("FIRSTNAME")) {
                    traveller.firstName = editText.getText().toString();
                }
                if (tag.equals("TYPENUB")) {
                    traveller.docNub = editText.getText().toString();
                }
                // Runs after every field update, so clearing the last non-empty field collapses
                // the card.
                updateEmptyState();
            }
        };
    }


    /**
     * The traveller counts as empty only when name, document number, given name and surname all
     * have length 0. All four must be non-null. For example, deleting the last character of the
     * name while the other three are blank marks the traveller empty and starts a collapse, unless
     * an animation is running.
     */
    private void updateEmptyState() {

        Log.e("length", traveller.name.length() + "///" + traveller.docNub.length() + "///" + traveller.firstName.length() + "///" + traveller.lastName.length());

        if (traveller.name.length() == 0 && traveller.docNub.length() == 0 && traveller.firstName.length() == 0 && traveller.lastName.length() == 0) {
            traveller.isEmpty = true;
            if (animator == null || !animator.isRunning()) {
                collapseLayout(cardLayout);
            }

        } else {
            traveller.isEmpty = false;
        }

    }


    /**
     * Takes the first character of the Chinese name as the surname. It runs only when the surname
     * field is empty and a name exists. The keyboard is hidden first because the field is filled
     * for the user or a dialog opens.
     */
    private void pickLastNameFromPinyin() {
        String text = traveller.name;
        if (TextUtils.isEmpty(lastNameInput.getText().toString())
                && !TextUtils.isEmpty(text)) {
            hideKeyboard(lastNameInput);

            // Only one character is taken, so the loop below runs once, keyed by index 0.
            String firstWord = text.substring(0, 1);
            char[] array = firstWord.toCharArray();

            SparseArray<String[]> pinyinList = new SparseArray<String[]>();
            for (int i = 0, n = array.length; i < n; i++) {
                String word = String.valueOf(array[i]);
                if (!TextUtils.isEmpty(word)) {
                    String[] pinyinOptions = PinYinUtils.getPinYinOptions(word);
                    if (null != pinyinOptions && pinyinOptions.length > 1) {
                        pinyinList.put(i, pinyinOptions);
                    }
                }
            }
            // If the character has at most one pinyin reading, it is converted directly. Otherwise
            // a dialog offers the readings; cancelling leaves the field empty for manual input.
            if (pinyinList.size() == 0) {
                lastNameInput.setText(PinYinUtils
                        .toPinYin(text.substring(0, 1)));
            } else {
                DialogUtils.showPinYinChoiceDialog(context,
                        "选择拼音姓", text.substring(0, 1),
                        "手动输入", new DialogUtils.DialogClickListener() {
                            @Override
                            public void onCancel() {

                            }
                        }, "确定", new DialogUtils.PinYinDialogClickListener() {
                            @Override
                            public void onPinYinSelected(String pinyin) {
                            lastNameInput.setText(pinyin);
                            }
                        });
            }
        }
    }

    /**
     * Treats everything after the first character as the given name; for example, 张小明 gives 小明. A
     * name of one character has no given name, so this does nothing.
     */
    private void pickFirstNameFromPinyin() {
        String text = traveller.name;

        if (TextUtils.isEmpty(firstNameInput.getText().toString())
                && !TextUtils.isEmpty(text) && text.length() > 1) {
            hideKeyboard(firstNameInput);
            String secondPart = text.substring(1);
            char[] array = secondPart.toCharArray();

            // Records each character in the given name that has more than one reading. One such
            // character is enough to send the whole given name to the choice dialog.
            SparseArray<String[]> pinyinList = new SparseArray<String[]>();
            for (int i = 0, n = array.length; i < n; i++) {
                String word = String.valueOf(array[i]);
                if (!TextUtils.isEmpty(word)) {
                    String[] pinyinOptions = PinYinUtils.getPinYinOptions(word);
                    if (null != pinyinOptions && pinyinOptions.length > 1) {
                        pinyinList.put(i, pinyinOptions);
                    }
                }
            }
            // With no ambiguous characters, the whole remainder is converted in a single call.
            if (pinyinList.size() == 0) {
                firstNameInput.setText(PinYinUtils
                        .toPinYin(text.substring(1)));
            } else {
                DialogUtils.showPinYinChoiceDialog(context,
                        "选择拼音名", text.substring(1),
                        "手动输入", new DialogUtils.DialogClickListener() {
                            @Override
                            public void onCancel() {

                            }
                        }, "确定", new DialogUtils.PinYinDialogClickListener() {
                            @Override
                            public void onPinYinSelected(String pinyin) {

                                firstNameInput.setText(pinyin);
                            }
                        });
            }

        }
    }

    /**
     * Hides the soft keyboard through the window token of the given view. A null view is ignored.
     */
    private void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Opens at the default date held in the picker fields. The chosen date is not saved back into
     * them, so reopening starts from the same default. The result has no zero padding; for
     * example, 7 March 1995 becomes "1995-3-7".
     */
    public void showBirthPicker() {
        new DatePickerDialog(
                context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // DatePicker months are 0-based, so 1 is added before formatting.
                        String birth = String.format("%d-%d-%d", year,
                                monthOfYear + 1, dayOfMonth);
                        // The arrow hint is hidden once a date has been chosen.
                        birthArrow.setVisibility(View.GONE);
                        birthView.setText(birth);
                        traveller.birth = birth;

                    }
                }, pickerYear, pickerMonth - 1, pickerDay).show();


    }


    /**
     * Must be set before the user taps the document, sex or category rows, or calls highlightSex,
     * since those call the listener without checking it.
     */
    public void setOnTicketsItemLintener(OnItemLintener lintener) {
        this.listener = lintener;
    }

}
