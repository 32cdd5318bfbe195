/*
 * Presenter for the traveller entry page of a holiday booking, driving a
 * FillTravelerContract.View. Setters load the prefill data and the order parameters, and
 * setOrderParam must run before start because the first request reads orderParam directly. start
 * shows the order summary and the prefilled contact, then asks the server how many travellers are
 * needed and builds one slot per traveller: filled slots (type 11) first, then empty ones (type
 * 22). A slot click stores that slot in travellerView, opens an edit or add page, and
 * onActivityResult writes the returned traveller back into it. onConfirm validates the form,
 * copies it into orderParam and loads cancel and visa info for the check view; createOrder then
 * posts orderParam and opens the payment page.
 */
package com.galtevan.yyt.holiday.booking.traveler;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.Location.LocationUtils;
import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.base.util.FormatUtil;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.holiday.booking.bean.CheckInfoBean;
import com.galtevan.yyt.holiday.booking.bean.CreateOrderBean;
import com.galtevan.yyt.holiday.booking.bean.CreateOrderParamVo;
import com.galtevan.yyt.holiday.booking.bean.OrderRequiredBean;
import com.galtevan.yyt.holiday.booking.bean.RopRouteSearchBean;
import com.galtevan.yyt.holiday.booking.bean.Traveler;
import com.galtevan.yyt.holiday.booking.check.CheckInfoListItemModel;
import com.galtevan.yyt.holiday.booking.widget.CheckTravellerView;
import com.galtevan.yyt.holiday.booking.widget.CheckView;
import com.galtevan.yyt.holiday.booking.widget.PriceDetailView;
import com.galtevan.yyt.holiday.booking.widget.TravellerView;
import com.galtevan.yyt.holiday.detail.model.vo.IntentionAddVo;

import java.util.ArrayList;
import java.util.List;

public class FillTravelerPresenter implements FillTravelerContract.Presenter {
    /**
     * Read only by start, which passes title and subtitle to view.showDiscount; both stay null
     * unless their setters are called.
     */
    private String subtitle = null;
    private String title = null;
    /**
     * Prefill data: the contact goes to the contact form and each traveller entity becomes a
     * filled slot; null means nothing is prefilled.
     */
    private RopRouteSearchBean.DataEntity.ContactEntity contact;
    private ArrayList<RopRouteSearchBean.DataEntity.TravellerEntity> travellers;

    private FillTravelerContract.View view;
    private HttpCycleContext httpContext;
    /**
     * Shared request object: setOrderParam copies values out of it, collectTravellerHolders writes
     * the form's contact and traveller lists back into it, and createOrder sends it.
     */
    private CreateOrderParamVo orderParam;
    /**
     * The slot the user acted on last, set by confirmDeleteTraveller, openTravellerEdit and
     * openTravellerPicker and read later by clearSelectedTraveller and applyTraveller.
     */
    private TravellerView travellerView;
    private ArrayList<PriceDetailView.Holder> priceDetails;
    /**
     * Kept as text and parsed when shown, in start and showPriceDetail.
     */
    private String orderAmount;
    private String commissionAmount;
    private String productId;
    private String bizCategoryId;
    private String productName;
    private String visitDate;
    private String adultQuantity;
    private String childQuantity;
    private ArrayList<String> goodsIds;
    private String lineRouteId;


    /**
     * Registers itself with the view at construction and keeps the view's HttpCycleContext, which
     * every request in this class is posted with.
     */
    public FillTravelerPresenter(FillTravelerContract.View view) {
        this.view = view;
        view.setPresenter(this);
        this.httpContext = view.getHttpContext();
    }


    public void setTitle(String title){
        this.title = title;
    }

    public void setSubtitle(String subtitle){
        this.subtitle = subtitle;
    }

    public void setContact(RopRouteSearchBean.DataEntity.ContactEntity contactEntity) {
        this.contact = contactEntity;
    }

    public void setTravellers(ArrayList<RopRouteSearchBean.DataEntity.TravellerEntity> travellerEntities) {
        this.travellers = travellerEntities;
    }

    /**
     * The values are copied once at call time, so later changes to orderParam do not reach these
     * fields; only the quantity is read from orderParam at request time.
     */
    public void setOrderParam(CreateOrderParamVo orderParam) {
        this.orderParam = orderParam;
        visitDate = orderParam.getVisitDate();
        adultQuantity = orderParam.getAdultQuantity();
        childQuantity = orderParam.getChildQuantity();
        orderAmount = orderParam.getOrderAmount();
        commissionAmount = orderParam.getCommissionAmount();
        productId = orderParam.getProductId();
        goodsIds = orderParam.getGoodsIds();
        lineRouteId = orderParam.getLineRouteId();
        bizCategoryId = orderParam.getBizCategoryId();
        productName = orderParam.getProductName();
    }

    public void setPriceDetails(ArrayList<PriceDetailView.Holder> priceDetailViewHolders) {
        this.priceDetails = priceDetailViewHolders;
    }

    /**
     * Steps run in a fixed order: summary, total price, commission, discount, then the contact
     * prefill, which ends by starting the required-traveller request.
     */
    @Override
    public void start() {
        view.showOrderSummary(visitDate,adultQuantity,childQuantity);
        if (!TextUtils.isEmpty(orderAmount)) {
            // The amount is truncated toward zero before formatting, so "1299.8" becomes 1299;
            // Double.valueOf throws NumberFormatException for non-numeric text.
            double orderAmountD = Double.valueOf(orderAmount);
            int orderAmountDInt = (int) orderAmountD;
            String amount = FormatUtil.formatAmount(orderAmountDInt);
            view.showTotalPrice(amount);
        }

        if (!TextUtils.isEmpty(commissionAmount)) {
            // The commission is shown as the raw string, e.g. "35" appears as "35", with no number
            // formatting.
            view.showCommission(String.valueOf(commissionAmount));
        }
        view.showDiscount(title,subtitle);


        fillContactTraveler();
    }

    public void fillContactTraveler() {

        //fill contact and traveler.
        if (contact != null) {
            // The contact is copied into a Traveler so the view can show it in the same form as
            // travellers; no gender is copied.
            Traveler contact2 = new Traveler();
            contact2.setChineseName(contact.getFullName());
            contact2.setEmail(contact.getEmail());
            contact2.setTelephone(contact.getMobile());

            contact2.setBirthday(contact.getBirthday());
            contact2.setEmail(contact.getEmail());
            contact2.setEnglishFirstName(contact.getFirstName());
            contact2.setEnglishLastName(contact.getLastName());
            contact2.setCredentialsId(contact.getIdNo());
            contact2.setCredentialsType(contact.getIdType());


            view.showTraveler(contact2);
        }

        // Runs whether or not a contact was set, so the traveller slots always get requested.
        requestOrderRequired();
    }

    public void requestOrderRequired() {
        RequestParams params = new RequestParams();
        params.put("productId", productId);
        params.put("goodsIds", goodsIds);
        params.put("adultQuantity", adultQuantity);
        params.put("childQuantity", childQuantity);
        // The quantity is read from orderParam at request time, so a null orderParam throws here.
        params.put("quantity", orderParam.getQuantity());

        LvmmHttpCallback<OrderRequiredBean> callback = new LvmmHttpCallback<OrderRequiredBean>() {
            @Override
            public void onSuccess(OrderRequiredBean orderRequiredBean) {
                handleOrderRequired(orderRequiredBean);
            }

            @Override
            public void onError(int i, String s) {
                view.showToast(s);
            }
        };


        // On failure only the server message is toasted and no slots are built.
        ApiProvider.post(httpContext, Urls.UrlEnum.ORDERREQUIRED.getUrl(), params, callback);
    }

    /**
     * A null bean, data or list at any level leaves the view untouched. The size of orderRequired
     * sets the slot count, and the first entry's requirements are attached to every slot. Example:
     * 3 required and 1 prefilled traveller give one type-11 slot with index 1 and two type-22
     * slots with indexes 2 and 3. With 4 prefilled and 3 required, all 4 are shown and no empty
     * slot is added.
     */
    private void handleOrderRequired(OrderRequiredBean orderRequiredBean) {

        if (orderRequiredBean != null) {

            OrderRequiredBean.DataEntity dataEntity = orderRequiredBean.getData();
            if (dataEntity != null) {
                List<OrderRequiredBean.DataEntity.OrderRequiredEntity> orderRequired = dataEntity.getOrderRequired();
                if (orderRequired != null) {
                    int totalSize = orderRequired.size();
                    // Stays null when the list is empty, so the slots then carry no requirement
                    // data.
                    OrderRequiredBean.DataEntity.OrderRequiredEntity holderEntity = null;
                    if (totalSize > 0) {
                        holderEntity = orderRequired.get(0);
                    }

                    // One listener serves all slots; it tells them apart by the TravellerView
                    // passed to each callback.
                    TravellerClickListener clickListener = new TravellerClickListener();

                    //filled travel based on old entity
                    ArrayList<TravellerView.TravellerViewHolder> travellerViewHolders = null;
                    // Stays 0 when there is no prefill, so every required slot is built empty
                    // below.
                    int travellerSize = 0;
                    if (travellers != null) {
                        travellerSize = travellers.size();
                        travellerViewHolders = new ArrayList<TravellerView.TravellerViewHolder>();
                        // Indexes are 1-based and follow the prefill order.
                        for (int i = 0; i < travellerSize; i++) {
                            RopRouteSearchBean.DataEntity.TravellerEntity oldTraveller = travellers.get(i);
                            TravellerView.TravellerViewHolder holder1 = new TravellerView.TravellerViewHolder();
                            // 11: traveller info filled in
                            holder1.type = 11;
                            holder1.index = i + 1;
                            holder1.clickListener = clickListener;

                            Traveler traveler = new Traveler();
                            traveler.setChineseName(oldTraveller.getFullName());
                            traveler.setEnglishFirstName(oldTraveller.getFirstName());
                            traveler.setEnglishLastName(oldTraveller.getLastName());
                            traveler.setTelephone(oldTraveller.getMobile());
                            traveler.setCredentialsType(oldTraveller.getIdType());
                            traveler.setCredentialsId(oldTraveller.getIdNo());
                            traveler.setSex(oldTraveller.getGender());
                            traveler.setBirthday(oldTraveller.getBirthday());
                            traveler.setEmail(oldTraveller.getEmail());

                            holder1.traveller = traveler;
                            holder1.requiredEntity = holderEntity;

                            travellerViewHolders.add(holder1);
                        }
                    }


                    //fill more
                    ArrayList<TravellerView.TravellerViewHolder> travellerViewHolders2 = null;
                    // Can be negative when more travellers were prefilled than required; then no
                    // empty slots are built.
                    int moreSize = totalSize - travellerSize;
                    if (moreSize > 0) {
                        travellerViewHolders2 = new ArrayList<>();
                        for (int i = 0; i < moreSize; i++) {
                            TravellerView.TravellerViewHolder holder2 = new TravellerView.TravellerViewHolder();
                            // 22: traveller info still to be edited
                            holder2.type = 22;
                            holder2.index = travellerSize + i + 1;
                            holder2.clickListener = clickListener;
                            holder2.requiredEntity = holderEntity;


                            travellerViewHolders2.add(holder2);
                        }
                    }

                    // Either list may be null: the first when there is no prefill, the second when
                    // no slots remain to be filled.
                    view.updateTravellers(travellerViewHolders, travellerViewHolders2);
                }
            }
        }
    }

    /**
     * Routes the three slot actions: edit opens the edit page, delete asks for confirmation, and
     * fill opens the add page.
     */
    private class TravellerClickListener implements TravellerView.TravellerOnClickListener {

        @Override
        public void onEdit(TravellerView travellerView) {
            openTravellerEdit(travellerView);
        }

        @Override
        public void onDelete(TravellerView travellerView) {
            confirmDeleteTraveller(travellerView);
        }

        @Override
        public void onFill(TravellerView travellerView) {
            openTravellerPicker(travellerView);
        }
    }

    /**
     * Remembers the view so that a later clearSelectedTraveller or applyTraveller acts on this
     * slot.
     */
    public void confirmDeleteTraveller(TravellerView travellerView) {
        this.travellerView = travellerView;
        view.confirmDeleteTraveller(travellerView.getViewHolder().traveller.getChineseName());
    }

    /**
     * Runs after a delete is confirmed. It turns the remembered slot back into type 22 and drops
     * its traveller but keeps its index and requirements, so validateInput blocks confirmation
     * until the slot is filled again.
     */
    @Override
    public void clearSelectedTraveller() {
        TravellerView.TravellerViewHolder holder = travellerView.getViewHolder();
        holder.type = 22;
        holder.traveller = null;
        view.showTravellerToEdit(travellerView, holder);
    }

    /**
     * A null result leaves the slot as it was; otherwise the slot becomes type 11 with the
     * returned traveller.
     */
    public void applyTraveller(Traveler traveler) {
        if (traveler == null) {
            return;
        }

        TravellerView.TravellerViewHolder holder = travellerView.getViewHolder();
        holder.type = 11;
        holder.traveller = traveler;
        view.showTravellerFilled(travellerView, holder);
    }

    /**
     * Sends the current traveller and its requirements to the edit page; request code 11 comes
     * back through onActivityResult.
     */
    public void openTravellerEdit(TravellerView tv) {
        this.travellerView = tv;


        Bundle data = new Bundle();
        // Holds the credential IDs of every filled slot, including this one; building it also
        // rewrites orderParam from the form.
        data.putSerializable("card", getTravellerCredentialIds());


        data.putParcelable("data", tv.getViewHolder().traveller);
        data.putParcelable("requested", tv.getViewHolder().requiredEntity);

        data.putString("PARAM_PRODUCTID", productId);
        data.putString("PARAM_BIZCATEGORYID", bizCategoryId);
        data.putString("PARAM_PRODUCTNAME", productName);

        view.startEditTraveller(data, 11);
    }

    /**
     * Same as edit, but no current traveller is sent, and the page is opened for adding, with
     * request code 22.
     */
    public void openTravellerPicker(TravellerView tv) {
        this.travellerView = tv;


        Bundle data = new Bundle();
        data.putSerializable("card", getTravellerCredentialIds());


        data.putParcelable("requested", tv.getViewHolder().requiredEntity);

        data.putString("PARAM_PRODUCTID", productId);
        data.putString("PARAM_BIZCATEGORYID", bizCategoryId);
        data.putString("PARAM_PRODUCTNAME", productName);

        view.startAddTraveller(data, 22);
    }

    /**
     * When validation fails nothing is sent; validateInput has already shown the toast.
     */
    @Override
    public void onConfirm() {
        if (validateInput()) {
            //cm
            CmUtils.onEvent(view.getContext(), EventIdsVo.XL029);


            // Asks the product property list for both cancel strategy and visa data in one
            // request.
            ArrayList<String> types = new ArrayList<>();
            types.add("CANCEL_STRATEGY");
            types.add("VISA");
            RequestParams params = new RequestParams();
            params.put("productId", productId);
            params.put("lineRouteId", lineRouteId);
            params.put("type", types);
            // The destination id comes from LocationUtils for the current context.
            params.put("productDestId", LocationUtils.getStationId(view.getContext()));





            LvmmHttpCallback<CheckInfoBean> callback = new LvmmHttpCallback<CheckInfoBean>() {
                @Override
                public void onSuccess(CheckInfoBean checkInfoBean) {

                    if (checkInfoBean != null) {
                        CheckInfoBean.DataEntity data = checkInfoBean.getData();

                        if (data != null) {
                            CheckView.CheckViewHolder holder = new CheckView.CheckViewHolder();


                            // Besides building the check rows, this writes the current form values
                            // into orderParam, which createOrder sends later.
                            ArrayList<CheckTravellerView.CheckTravellerViewHolder> checkedTravellerCard = collectTravellerHolders();

                            holder.travellers = checkedTravellerCard;
                            holder.refundRules = data.getCancelStrategy();
                            List<CheckInfoBean.DataEntity.VisaDocVosEntity> visaDocVos = data.getVisaDocVos();
                            if (visaDocVos != null) {
                                ArrayList<CheckInfoListItemModel> list = new ArrayList<>();
                                // Flattens the visa data: for each visa document, each occupation
                                // adds a header row followed by that document's details with the
                                // same occupId. Example: occupations A(1) and B(2) with details
                                // d1(1), d2(2), d3(1) give A, d1, d3, B, d2.
                                for (CheckInfoBean.DataEntity.VisaDocVosEntity v : visaDocVos) {
                                    List<CheckInfoBean.DataEntity.VisaDocVosEntity.OccupListEntity> occupList = v.getOccupList();
                                    if (occupList != null) {
                                        for (CheckInfoBean.DataEntity.VisaDocVosEntity.OccupListEntity o : occupList) {
                                            int occupId = o.getOccupId();
                                            String occupType = o.getOccupType();

                                            CheckInfoListItemModel itemTitle = new CheckInfoListItemModel();
                                            // 11: header item for an occupation group
                                            itemTitle.setType(11);
                                            itemTitle.setGroupTitle(occupType);
                                            list.add(itemTitle);

                                            List<CheckInfoBean.DataEntity.VisaDocVosEntity.DocDetailListEntity> docDetailList = v.getDocDetailList();
                                            if (docDetailList != null) {
                                                for (CheckInfoBean.DataEntity.VisaDocVosEntity.DocDetailListEntity d : docDetailList) {
                                                    if (d.getOccupId() == occupId) {
                                                        // Detail rows leave the type unset, which is how
                                                        // they differ from the type-11 header rows.
                                                        CheckInfoListItemModel itemDetail = new CheckInfoListItemModel();
                                                        itemDetail.setTitle(d.getTitle());
                                                        itemDetail.setContent(d.getContent());
                                                        list.add(itemDetail);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // infoItems is set only when visa data exists, and even then it
                                // can be an empty list.
                                holder.infoItems = list;

                                String visaReadCondition = data.getVisaReadCondition();
                                String visaValidityPeriod = data.getVisaValidityPeriod();

                                // Remarks are added only when both texts are non-empty, in the
                                // order read condition, then validity period.
                                if (!TextUtils.isEmpty(visaReadCondition) && !TextUtils.isEmpty(visaValidityPeriod)) {
                                    ArrayList<String> visaTips = new ArrayList<>();
                                    visaTips.add(visaReadCondition);
                                    visaTips.add(visaValidityPeriod);
                                    holder.remarks = visaTips;
                                }
                            }

                            // Shown even without visa data; refundRules then carries whatever
                            // cancel strategy the response held.
                            view.showCheckView(holder);
                        }

                    }
                }

                @Override
                public void onError(int i, String s) {
                    view.showToast(s);
                }
            };
            ApiProvider.post(httpContext, Urls.UrlEnum.PRODUCTPROPERTYLIST.getUrl(), params, callback);






        }
    }




    /**
     * Checks run in this order and stop at the first failure, with a single toast: contact name
     * non-empty, phone passing StringUtils.isMobileNumber, email passing StringUtils.isEmail, then
     * no slot still of type 22. Returns true only when every check passes.
     */
    public boolean validateInput() {
        String contactName = view.getContactName();
        String contactEmail = view.getContactEmail();
        String contactTelephone = view.getContactPhone();
        boolean valid = true;


        if (TextUtils.isEmpty(contactName)) {
            valid = false;
            view.showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u8054\u7cfb\u4eba\u59d3\u540d");
        } else if (!StringUtils.isMobileNumber(contactTelephone)) {
            valid = false;
            view.showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u8054\u7cfb\u4eba\u624b\u673a\u53f7\u7801");
        } else if (!StringUtils.isEmail(contactEmail)) {
            valid = false;
            view.showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u8054\u7cfb\u4eba\u90ae\u7bb1");
        } else {
            List<TravellerView> travellerViews = view.getTravellerViews();
            // Only the type is checked; a type-11 slot passes whatever its traveller fields hold.
            for (TravellerView tv : travellerViews) {
                TravellerView.TravellerViewHolder holder = tv.getViewHolder();
                if (holder.type == 22) {
                    valid = false;
                    view.showToast("\u8bf7\u7f16\u8f91\u5b8c\u5584\u51fa\u6e38\u4eba\u4fe1\u606f\uff01");
                    break;
                }
            }
        }

        return valid;
    }

    /**
     * Collects each entered traveller's credential ID. As a side effect it also rewrites the
     * contact and traveller fields of orderParam.
     */
    private ArrayList<String> getTravellerCredentialIds() {
        ArrayList<String> travellerNames = new ArrayList<>();
        ArrayList<CheckTravellerView.CheckTravellerViewHolder> checkedTravellerCard = collectTravellerHolders();
        for (CheckTravellerView.CheckTravellerViewHolder h : checkedTravellerCard) {
            travellerNames.add(h.certificateNumber);
        }
        return travellerNames;
    }

    /**
     * Walks the slots in view order and skips any slot without a holder or traveller. For each
     * filled slot it adds one check row and one entry to each parallel list, so position k in
     * every list describes the same traveller. Each call replaces orderParam's lists.
     */
    private ArrayList<CheckTravellerView.CheckTravellerViewHolder> collectTravellerHolders() {
        // The contact is written to orderParam first, so it is updated even when the method
        // returns null below.
        orderParam.setContactName(view.getContactName());
        orderParam.setContactEmail(view.getContactEmail());
        orderParam.setContactMobile(view.getContactPhone());


        ArrayList<String> travellerNames = new ArrayList<>();
        ArrayList<String> travellerEngishFirstNames = new ArrayList<>();
        ArrayList<String> travellerEngishLastNames = new ArrayList<>();
        ArrayList<String> travellerMobiles = new ArrayList<>();
        ArrayList<String> travellerEmails = new ArrayList<>();
        ArrayList<String> travellerIdTypes = new ArrayList<>();
        ArrayList<String> travellerIdNos = new ArrayList<>();
        ArrayList<String> travellerGenders = new ArrayList<>();
        ArrayList<String> travellerBirths = new ArrayList<>();

        ArrayList<CheckTravellerView.CheckTravellerViewHolder> checkedTravellerCard = new ArrayList<>();
        List<TravellerView> travellerViews = view.getTravellerViews();
        if(travellerViews == null){
            return null;
        }

        for (TravellerView tv : travellerViews) {
            TravellerView.TravellerViewHolder holder = tv.getViewHolder();
            if (holder != null) {
                Traveler traveler = holder.traveller;
                if (traveler != null) {
                    CheckTravellerView.CheckTravellerViewHolder checkHolder = new CheckTravellerView.CheckTravellerViewHolder();

                    // The number is the slot index, so gaps stay: with slots 1 and 3 filled and
                    // slot 2 empty, the numbers are "1" and "3".
                    checkHolder.travellerNo = String.valueOf(holder.index);
                    checkHolder.phone = traveler.getTelephone();

                    checkHolder.genderType = traveler.getSex();
                    checkHolder.surname = traveler.getChineseName();
                    checkHolder.genderNote = traveler.getBirthday();
                    checkHolder.certificateType = traveler.getCredentialsType();
                    checkHolder.certificateNumber = traveler.getCredentialsId();

                    checkHolder.givenName = traveler.getEnglishFirstName();
                    checkHolder.pinyinName = traveler.getEnglishLastName();


                    checkedTravellerCard.add(checkHolder);


                    travellerMobiles.add(traveler.getTelephone());

                    travellerGenders.add(traveler.getSex());
                    travellerNames.add(traveler.getChineseName());
                    travellerBirths.add(traveler.getBirthday());
                    travellerIdTypes.add(traveler.getCredentialsType());
                    travellerIdNos.add(traveler.getCredentialsId());

                    travellerEngishFirstNames.add(traveler.getEnglishFirstName());
                    travellerEngishLastNames.add(traveler.getEnglishLastName());

                    travellerEmails.add(traveler.getEmail());
                }
            }
        }

        // Empty lists are written when no slot is filled, replacing the values stored by any
        // earlier call.
        orderParam.setTravellerMobiles(travellerMobiles);
        orderParam.setTravellerGenders(travellerGenders);
        orderParam.setTravellerNames(travellerNames);
        orderParam.setTravellerBirths(travellerBirths);
        orderParam.setTravellerIdTypes(travellerIdTypes);
        orderParam.setTravellerIdNos(travellerIdNos);
        orderParam.setTravellerFirstNames(travellerEngishFirstNames);
        orderParam.setTravellerLastNames(travellerEngishLastNames);

        orderParam.setTravellerEmails(travellerEmails);

        return checkedTravellerCard;
    }

    /**
     * Does nothing unless setPriceDetails was called.
     */
    @Override
    public void showPriceDetail() {
        if (priceDetails != null) {
            //price detail
            double orderAmountD = Double.valueOf(orderAmount);
            // The total is truncated as in start. The commission is parsed by Long.valueOf as a
            // whole number, e.g. "35" gives 35.
            int orderAmountDInt = (int) orderAmountD;


            long commissionAmountLong = Long.valueOf(commissionAmount);
            view.showPriceDetail(priceDetails, orderAmountDInt, commissionAmountLong);
        }
    }

    /**
     * resultCode is not checked, so any returned intent with a traveller is applied; a missing
     * intent is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }

        // Read before the switch; a null traveller is ignored later by applyTraveller.
        Traveler newTraveller = data.getParcelableExtra("data");

        // Codes 11 (edit) and 22 (add) both update the remembered slot; any other code is ignored.
        switch (requestCode) {
            case 11:
                applyTraveller(newTraveller);
                break;
            case 22:
                applyTraveller(newTraveller);
                break;
        }
    }

    /**
     * The view is told the order is being created before the create-order request is sent. On
     * error, it is told the creation failed; on success, it is told the order was created before
     * the payment page opens.
     */
    @Override
    public void createOrder() {
        // Does nothing when setOrderParam was never called.
        if (orderParam != null) {
            view.showOrderCreating();



            LvmmHttpCallback<CreateOrderBean> callback = new LvmmHttpCallback<CreateOrderBean>() {
                @Override
                public void onSuccess(CreateOrderBean createOrderBean) {
                    if (createOrderBean == null) {
                        return;
                    }

                    CreateOrderBean.DataEntity data = createOrderBean.getData();
                    // The view hears of success only when the response holds data; the payment
                    // page opens right after.
                    if (data != null) {
                        view.onOrderCreated();
                        handleOrderCreated(data);
                    }
                }


                @Override
                public void onError(int i, String s) {
                    view.showToast(s);
                    view.onOrderCreateFailed();
                }
            };


            // The parameters are built from orderParam at send time, so they include the contact
            // and traveller lists written during onConfirm.
            RequestParams params = orderParam.getCreateOrderRequestParams();
            ApiProvider.post(httpContext, Urls.UrlEnum.CREATEORDER.getUrl(), params, callback);
        }
    }

    private void handleOrderCreated(CreateOrderBean.DataEntity orderCreatedVo) {
        openPayment(orderCreatedVo);
    }

    /**
     * Always sends can_to_pay, orderId and the route category. When payment is possible it adds
     * has_passed_booking; otherwise it adds the product, date, party size and destination from
     * orderParam.
     */
    private void openPayment(CreateOrderBean.DataEntity orderCreatedVo) {
        Bundle data = new Bundle();
        boolean canToPay = orderCreatedVo.isCanToPay();
        data.putBoolean("can_to_pay", canToPay);
        // Concatenating with "" turns the order id into text whatever its type.
        data.putString("orderId", "" + orderCreatedVo.getOrderId());
        data.putString("order_detail_category", "CATEGORY_ROUTE");

        if (canToPay) {
            data.putBoolean("has_passed_booking", true);
        } else {
            data.putString("productId", orderParam.getProductId());
            data.putString("product_name", orderParam.getProductName());
            data.putString("visit_date", orderParam.getVisitDate());
            data.putString("adult_num", orderParam.getAdultQuantity());
            data.putString("child_num", orderParam.getChildQuantity());
            data.putString("PRODUCTDESTID", orderParam.getProductDestId());

        }


        view.startNextPage(data);
    }

    /**
     * The customer platform page is opened only when all three product fields are non-empty.
     * Otherwise this method does nothing.
     */
    @Override
    public void openIntentionPage() {
        if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(bizCategoryId)
                && !TextUtils.isEmpty(productName)) {

            //output holiday data
            Bundle data = new Bundle();
            IntentionAddVo intentionAddVo = new IntentionAddVo();
            intentionAddVo.setProductId(productId);
            intentionAddVo.setBizCategoryId(bizCategoryId);
            intentionAddVo.setProductName(productName);
            // The product data travels as a Serializable IntentionAddVo under the
            // HolidayDetailData key.
            data.putSerializable("HolidayDetailData", intentionAddVo);

            view.startCustomerPlatform(data);
        }
    }
}
