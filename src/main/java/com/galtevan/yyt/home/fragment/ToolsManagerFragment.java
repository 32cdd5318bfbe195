/*
 * Lets the user choose up to three shortcut tools, reorder them and save the layout to the server.
 * onCreate splits the features into two lists: the chosen ones, taken from the first three entries
 * of the arguments, and the candidates, which are the role's features minus the chosen codes.
 * initView puts each list in a three-column grid and makes only the chosen grid draggable. Clicks
 * in either grid go to itemClickListener, which moves a feature between the adapters and enforces
 * the limit of three. The right button posts every feature; on a 10002 response code it returns
 * the chosen list to the caller and closes.
 */
package com.galtevan.yyt.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.account.UserRole;
import com.galtevan.base.app.BaseActivity;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.bean.BaseModel;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.StringHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.SpaceItemDecoration;
import com.galtevan.base.widget.adapter.BaseRVAdapter;
import com.galtevan.base.widget.adapter.ViewHolder;
import com.galtevan.http.common.ReflectUtil;
import com.galtevan.util.JsonUtil;
import com.galtevan.util.L;
import com.galtevan.util.MobileUtil;
import com.galtevan.util.T;
import com.galtevan.yyt.R;
import com.galtevan.yyt.home.model.bean.Feature;
import com.galtevan.yyt.home.model.bean.FeaturesInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ToolsManagerFragment extends BaseFragment implements CustomTopBar.OnBtnClickListener {
    public static final String TAG = ToolsManagerFragment.class.getSimpleName();
    @BindView(R.id.top_bar)
    CustomTopBar mTopBar;
    @BindView(R.id.recycler_chosen)
    RecyclerView mRecyclerChosen;
    @BindView(R.id.recycler_can_choose)
    RecyclerView mRecyclerCanChoose;
    @BindView(R.id.btn_change_commit)
    Button mBtnChangeCommit;
    /**
     * Grid item spacing in pixels, both taken from 5 dp in initView.
     */
    private int horizontalSpacing;
    private int verticalSpacing;
    /**
     * Filled in onCreate before initView hands them to the adapters; later edits are read back
     * through the adapters' getItems, not from these fields.
     */
    private ArrayList<Feature> chosenFeatures;
    private ArrayList<Feature> notChosenFeatures;
    /**
     * Connects ItemTouchHelper drag events to an adapter; MoveCallback talks only to this
     * interface.
     */
    public interface ItemTouchHelperAdapter {

        void onItemMove(int fromPosition, int toPosition);

        void onItemDismiss(int position);

    }

    /**
     * state 1 means the click came from the chosen grid and 2 from the candidate grid;
     * itemClickListener moves the feature to the other grid.
     */
    public interface FeatureItemClickListener {
        void onItemClick(Feature feature, int state);
    }

    /**
     * 已选工具adapter
     */
    private static class ChosenFeatureAdapter extends BaseRVAdapter<Feature> implements ItemTouchHelperAdapter {
        /**
         * Receives both a tap on the tile and a tap on its delete button, always with state 1.
         */
        FeatureItemClickListener listener;


        ChosenFeatureAdapter(Context context, List<Feature> datas, int layoutId, FeatureItemClickListener listener) {
            super(context, datas, layoutId);
            this.listener = listener;
            // Tapping anywhere on a chosen tile does the same as its delete button: the feature
            // leaves the chosen grid.
            this.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                    ChosenFeatureAdapter.this.listener.onItemClick(getItem(position), 1);
                }
            });
        }

        @Override
        public void convert(ViewHolder holder, final int position, final Feature feature) {
            TextView textView = (TextView) holder.getView(R.id.tv_item_name);
            ImageView imageView = (ImageView) holder.getView(R.id.iv_icon);
            ImageButton imageButton = (ImageButton) holder.getView(R.id.iv_op);
            // Chosen tiles show the delete drawable; this handler captures the bound feature
            // itself, not its position.
            imageButton.setBackgroundResource(R.drawable.home_feature_del);
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(feature, 1);
                }
            });
            textView.setText(feature.name);
            imageView.setBackgroundResource(feature.iconRes);
        }

        /**
         * Moves the item by adjacent swaps so the items in between shift by one, then reports a
         * single move. For example, [A,B,C] from 0 to 2 swaps 0-1 and then 1-2, giving [B,C,A];
         * from 2 to 0 it gives [C,A,B].
         */
        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mDatas, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mDatas, i, i - 1);
                }
            }
            super.notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onItemDismiss(int position) {

        }

        /**
         * Returns the adapter's backing list, which drags reorder in place; onRightClick reads the
         * saved order from here.
         */
        List<Feature> getItems() {
            return mDatas;
        }
    }

    /**
     * Set when a save request starts and cleared in both the result and the error callback, so
     * repeated right-button taps send one request at a time.
     */
    private boolean isSubmitting = false;
    //未选工具adapter
    private static class NotChooseAdapter extends BaseRVAdapter<Feature> {
        FeatureItemClickListener listener;

        NotChooseAdapter(Context context, List<Feature> datas, int layoutId, FeatureItemClickListener listener) {
            super(context, datas, layoutId);
            this.listener = listener;
            // A tap on a candidate tile or on its add button reports state 2.
            this.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                    NotChooseAdapter.this.listener.onItemClick(getItem(position), 2);
                }
            });
        }

        @Override
        public void convert(ViewHolder holder, final int position, final Feature feature) {
            TextView textView = (TextView) holder.getView(R.id.tv_item_name);
            ImageView imageView = (ImageView) holder.getView(R.id.iv_icon);
            ImageButton imageButton = (ImageButton) holder.getView(R.id.iv_op);
            // Candidate tiles show the add drawable; this handler looks the feature up by the
            // bound position when the click happens.
            imageButton.setBackgroundResource(R.drawable.feature_manager_add);
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(getItem(position), 2);
                }
            });
            textView.setText(feature.name);
            imageView.setBackgroundResource(feature.iconRes);
        }

        List<Feature> getItems() {
            return mDatas;
        }
    }

    public static ToolsManagerFragment newInstance(ArrayList<FeaturesInfo.DatasBean.FeaturesListBean> listBean) {
        ToolsManagerFragment toolsManagerFragment = new ToolsManagerFragment();
        Bundle bundle = new Bundle();
        // Passed as a parcelable list under "featureList" and read back by initFeatureLists in
        // onCreate.
        bundle.putParcelableArrayList("featureList", listBean);
        toolsManagerFragment.setArguments(bundle);
        return toolsManagerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.chosenFeatures = new ArrayList<Feature>();
        this.notChosenFeatures = new ArrayList<Feature>();
        // The role must be read before initFeatureLists, which uses it to choose the candidate
        // features.
        this.userRole = AccountHelper.getInstance().getRole();
        initFeatureLists();
    }

    /**
     * 初始化 featureList数据
     */
    private void initFeatureLists() {
        List<String> featureList;
        Bundle bundle = getArguments();
        if (bundle != null) {
            List<FeaturesInfo.DatasBean.FeaturesListBean> list = bundle.getParcelableArrayList("featureList");
            if (list != null) {
                // Only the first three entries become chosen features, matching the limit applied
                // when adding; five entries keep indices 0 to 2.
                if (list.size() > 3) {
                    list = list.subList(0, 3);
                }
                for (FeaturesInfo.DatasBean.FeaturesListBean featuresListBean : list) {
                    Feature feature = new Feature(featuresListBean.getName(), featuresListBean.getCode());
                    // Chosen features keep the server's sort and id, and onRightClick sends the id
                    // back.
                    feature.sort = featuresListBean.getSort();
                    feature.id = featuresListBean.getId();
                    chosenFeatures.add(feature);
                }
            }
        }
        // With no role there are no candidates at all, while chosen features still come from the
        // arguments.
        if (this.userRole != null) {
            featureList = new ArrayList<String>(Arrays.asList(Feature.queryByRole(userRole)));
        } else {
            featureList = new ArrayList<String>();
        }
        for (Feature item : this.chosenFeatures) {
            // 保留 Feature.queryByRole(userRole) 返回的顺序，只移除已选的工具
            featureList.remove(item.code);
        }

        List<Feature> allNotChosen = new ArrayList<Feature>();
        for (String s : featureList) {
            Feature feature = new Feature(getBaseActivity(), s);
            // Candidates are built from the code alone and get an empty id, which onRightClick
            // sends unchanged.
            feature.id = "";
            allNotChosen.add(feature);
        }
        this.notChosenFeatures.addAll(allNotChosen);
    }

    /**
     * Drag-only callback: items can move in four directions because they sit in a grid, dragging
     * starts on long press, and swiping is off.
     */
    private class MoveCallback extends ItemTouchHelper.Callback {
        private ItemTouchHelperAdapter adapter;

        MoveCallback(ItemTouchHelperAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);

        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Called at each step of a drag with the current adapter positions; returning true
            // tells ItemTouchHelper the move was applied.
            adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            return true;//move了返回true
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // Not reached through gestures, because the swipe flags are 0 and
            // isItemViewSwipeEnabled returns false.
            adapter.onItemDismiss(viewHolder.getAdapterPosition());
        }

        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder viewHolder1, int toPos, int x, int y) {
            super.onMoved(recyclerView, viewHolder, fromPos, viewHolder1, toPos, x, y);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        mTopBar.setBtnClickListener(this);
        BaseActivity activity = getBaseActivity();


        verticalSpacing = MobileUtil.dipToPx(activity, 5);
        horizontalSpacing = MobileUtil.dipToPx(activity, 5);

        // itemClickListener is set by a field initializer, so it already exists when initView
        // runs.
        ChosenFeatureAdapter chosenFeatureAdapter = new ChosenFeatureAdapter(activity, chosenFeatures, R.layout.feature_manager_item, itemClickListener);
        mRecyclerChosen.setLayoutManager(new GridLayoutManager(activity, 3));
        mRecyclerChosen.addItemDecoration(new SpaceItemDecoration(horizontalSpacing, verticalSpacing));
        mRecyclerChosen.setAdapter(chosenFeatureAdapter);
        // 已选工具支持拖动排序
        ItemTouchHelper helper = new ItemTouchHelper(new MoveCallback(chosenFeatureAdapter));
        helper.attachToRecyclerView(mRecyclerChosen);

        // No ItemTouchHelper is attached here, so the candidate grid cannot be reordered.
        NotChooseAdapter notChooseAdapter = new NotChooseAdapter(activity, notChosenFeatures, R.layout.feature_manager_item, itemClickListener);
        mRecyclerCanChoose.setLayoutManager(new GridLayoutManager(activity, 3));
        mRecyclerCanChoose.addItemDecoration(new SpaceItemDecoration(horizontalSpacing, verticalSpacing));
        mRecyclerCanChoose.setAdapter(notChooseAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tools_manager;
    }

    @Override
    public void onLeftClick(View v) {
        // Leaves without saving; no result is set.
        getBaseActivity().finish();
    }

    @Override
    public void onRightClick(View v) {
        if (!isSubmitting) {
            isSubmitting = true;
            // The current contents and their order come from the adapters.
            List<Feature> chosenItems = ((ChosenFeatureAdapter) mRecyclerChosen.getAdapter()).getItems();
            List<Feature> notChosenItems = ((NotChooseAdapter) mRecyclerCanChoose.getAdapter()).getItems();
            ArrayList<FeaturesInfo.DatasBean.FeaturesListBean> allItems = new ArrayList<FeaturesInfo.DatasBean.FeaturesListBean>();
            ArrayList<FeaturesInfo.DatasBean.FeaturesListBean> chosenBeans = new ArrayList<FeaturesInfo.DatasBean.FeaturesListBean>();
            int chosenSize = chosenItems.size();
            // The role string goes into every entry as its rule code.
            String role = userRole.getRoleStr();
            for (int i = 0; i < chosenItems.size(); i++) {
                Feature feature = chosenItems.get(i);
                FeaturesInfo.DatasBean.FeaturesListBean listBean = new FeaturesInfo.DatasBean.FeaturesListBean();
                listBean.setCode(feature.code);
                listBean.setTitle(feature.name);
                listBean.setId(feature.id);
                listBean.setRuleCode(role);
                listBean.setStatus(1);
                // Sort counts down from the number chosen, so the first tile gets the highest
                // value; three chosen tiles get 3, 2, 1.
                listBean.setSort(chosenSize - i);
                chosenBeans.add(listBean);
            }
            allItems.addAll(chosenBeans);

            // Candidates are sent as well, with status 0 and sort 0, so the request lists every
            // feature on the screen.
            for (Feature feature : notChosenItems) {
                FeaturesInfo.DatasBean.FeaturesListBean listBean = new FeaturesInfo.DatasBean.FeaturesListBean();
                listBean.setCode(feature.code);
                listBean.setSort(0);
                listBean.setStatus(0);
                listBean.setId(feature.id);
                listBean.setRuleCode(role);
                listBean.setTitle(feature.name);
                allItems.add(listBean);
            }
            RequestParams params = new RequestParams();
            // The array is built from all fields of FeaturesListBean found by reflection and is
            // sent as the "toolbox" parameter.
            String jsonArray = JsonUtil.toJsonArray(allItems, ReflectUtil.getFields(FeaturesInfo.DatasBean.FeaturesListBean.class));
            L.debug(TAG, "jsonarray=" + jsonArray);
            params.put("toolbox", jsonArray);

            // Only the chosen beans go back to the caller on success.
            final ArrayList<FeaturesInfo.DatasBean.FeaturesListBean> finalChosenBeans = chosenBeans;
            final StringHttpCallback featureManagerHandler = new StringHttpCallback() {
                @Override
                protected void onResult(String result) {
                    BaseModel baseModel = JsonUtil.fromJson(result, BaseModel.class);
                    ToolsManagerFragment.this.hideLoading();
                    isSubmitting = false;
                    // Only a parsed response whose code is 10002 counts as success; any other code
                    // shows the server's message, and a body that can't be parsed shows a fixed
                    // retry message.
                    if (baseModel != null && baseModel.getCode() == 10002) {
                        finishWithResult(finalChosenBeans);
                    } else {
                        T.show(getBaseActivity(), baseModel == null ? "修改错误,请稍后再试!" : baseModel.getMessage());
                    }
                }

                @Override
                protected void onError(int errorType, String errorMsg) {
                    ToolsManagerFragment.this.hideLoading();
                    isSubmitting = false;
                }
            };
            ApiProvider.post(this, Urls.UrlEnum.INDEX_UPDATEFEATURESSORT.getUrl(), params, featureManagerHandler);
            // Loading is shown after the post is issued; both callbacks hide it.
            showLoading();
        }
    }


    /**
     * Puts the chosen beans under "newFeatureList" with RESULT_OK and shows the success toast; a
     * Handler on the current thread finishes the activity 500 ms later.
     */
    public void finishWithResult(ArrayList<FeaturesInfo.DatasBean.FeaturesListBean> newFeatureList) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("newFeatureList", newFeatureList);
        L.debug(TAG, "newFeatureList=" + newFeatureList);
        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        T.showResultToast(getBaseActivity(), "修改成功", true);
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                getBaseActivity().finish();
            }
        }, 500);
    }


    private FeatureItemClickListener itemClickListener = new FeatureItemClickListener() {
        @Override
        public void onItemClick(Feature feature, int state) {
            // State 1 moves the feature from chosen to candidates with no check.
            if (state == 1) {
                ((NotChooseAdapter) mRecyclerCanChoose.getAdapter()).addItem(feature);
                ((ChosenFeatureAdapter) mRecyclerChosen.getAdapter()).removeItem(feature);
            } else if (state == 2) {
                NotChooseAdapter notChooseAdapter = (NotChooseAdapter) mRecyclerCanChoose.getAdapter();
                ChosenFeatureAdapter chosenFeatureAdapter = (ChosenFeatureAdapter) mRecyclerChosen.getAdapter();
                // The check runs before anything moves, so a fourth tool is refused: with three
                // chosen the add is rejected, with two it goes through.
                if (chosenFeatureAdapter.getItemCount() >= 3) {
                    T.show(getBaseActivity(), "亲,快捷工具最多添加三个哦!");
                    return;
                }
                // Removed from the candidates and appended to the end of the chosen grid.
                notChooseAdapter.removeItem(feature);
                chosenFeatureAdapter.addItem(feature);
            }

        }
    };
    /**
     * Set in onCreate; initFeatureLists uses it for the candidates and onRightClick for the rule
     * codes.
     */
    UserRole userRole;
}
