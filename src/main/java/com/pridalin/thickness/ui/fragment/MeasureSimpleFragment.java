/*
 * Shows a fixed number of thickness-reading slots for one workpiece group, kept in a single
 * SimpleInfo record that DBUtils loads and saves, along with the maximum, minimum, average and
 * standard deviation of those readings and four limit values. A new reading arrives through
 * onMessageEvent, is classified by limitResult, and is written into the next free slot or shifted
 * in at the end. showListData then recomputes the statistics and the current position, and the
 * record is saved. Dialogs rename the group, change the slot count (which clears every slot), edit
 * the limits, and export the record as PDF, CSV or TXT. Every method reads or writes the shared
 * mSimpleInfo field, and showListData recomputes its current position, so code that reads that
 * position should run after it.
 */
package com.pridalin.thickness.ui.fragment;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.hjq.base.BaseDialog;
import com.hjq.shape.view.ShapeTextView;
import com.pridalin.thickness.R;
import com.pridalin.thickness.app.AppConstant;
import com.pridalin.thickness.app.AppFragment;
import com.pridalin.thickness.db.DBUtils;
import com.pridalin.thickness.db.dao.SimpleInfo;
import com.pridalin.thickness.other.DialogUtils;
import com.pridalin.thickness.other.FileExportUtils;
import com.pridalin.thickness.other.MessageEvent;
import com.pridalin.thickness.other.MyUtils;
import com.pridalin.thickness.other.bean.MeasureData;
import com.pridalin.thickness.ui.activity.HomeActivity;
import com.pridalin.thickness.ui.adapter.MeasureSimpleAdapter;
import com.pridalin.thickness.ui.dialog.InputDialog;
import com.pridalin.thickness.ui.dialog.LimitSettingDialog;
import com.pridalin.thickness.ui.dialog.SelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *    desc   : 测厚仪简单模式
 */
public final class MeasureSimpleFragment extends AppFragment<HomeActivity> {

    public static MeasureSimpleFragment newInstance() {
        return new MeasureSimpleFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.measure_simple_fragment;
    }

    RecyclerView recycler_view;
    MeasureSimpleAdapter mMeasureSimpleAdapter;
    TextView tv_group_name,//工件组名
            tv_max_count,//设定数值
            tv_max_value,//最大值
            tv_min_value,//最小值
            tv_average_value,//平均值
            tv_standard_value,//标准偏差值
            tv_current_count;//当前条数

    ShapeTextView tv_severely_out_up_limit_value,//严重超出上限
            tv_up_limit_value,//超出上限
            tv_down_limit_value,//低于下限
            tv_severely_out_down_limit_value;//严重低于下限

    /**
     * The one record behind every view in this screen. It is loaded in initData, mutated in place
     * by deletes and new readings, and replaced as a whole by the limit dialog's listener. Only
     * showListData checks it for null.
     */
    SimpleInfo mSimpleInfo;
    @Override
    protected void initView( ) {
        recycler_view = findViewById(R.id.recycler_view);
        mMeasureSimpleAdapter = new MeasureSimpleAdapter(getContext());
        // The row's delete button removes just that row once the user confirms.
        // deleteMeasureData(position) then appends an empty slot so the list keeps its length.
        mMeasureSimpleAdapter.setOnChildClickListener(R.id.iv_delete, (recyclerView, childView, position) -> DialogUtils.showConfirm(getContext(),R.string.tip_delete_item_data,dialog -> deleteMeasureData(position)));
        recycler_view.setAdapter(mMeasureSimpleAdapter);
        tv_group_name = findViewById(R.id.tv_group_name);
        tv_max_count = findViewById(R.id.tv_max_count);
        tv_max_value = findViewById(R.id.tv_max_value);
        tv_min_value = findViewById(R.id.tv_min_value);
        tv_average_value = findViewById(R.id.tv_average_value);
        tv_standard_value = findViewById(R.id.tv_standard_value);

        tv_severely_out_up_limit_value = findViewById(R.id.tv_severely_out_up_limit_value);
        tv_up_limit_value = findViewById(R.id.tv_up_limit_value);
        tv_down_limit_value = findViewById(R.id.tv_down_limit_value);
        tv_severely_out_down_limit_value = findViewById(R.id.tv_severely_out_down_limit_value);
        tv_current_count = findViewById(R.id.tv_current_count);
        // The fragment-level R.id.iv_delete registered here clears all data through onClick. The
        // per-row button is handled separately by the adapter's child-click listener above.
        setOnClickListener(R.id.layout_limit, R.id.iv_share, R.id.iv_delete, R.id.layout_count, R.id.layout_array_name);
        setOnClickListener(tv_group_name, tv_max_count);
    }

    @Override
    protected void initData( ) {
        // showLimitData runs before showListData here, so the first highlight comes from the
        // result and position that were stored with the record, not from freshly computed ones.
        mSimpleInfo = DBUtils.getSimpleInfo();
        showLimitData();
        showListData();
        // The 200 ms delay gives the list time to lay out before it scrolls. The position check is
        // needed because showListData sets the position to -1 when no slot holds a counted
        // reading.
        recycler_view.postDelayed(() -> {
            if(mSimpleInfo.getCurrentPosition() >=0){
                recycler_view.smoothScrollToPosition(mSimpleInfo.getCurrentPosition());
            }
        },200);
    }

    private void showListData(){
        if(mSimpleInfo == null) return;
        tv_group_name.setText(mSimpleInfo.getGroupName());
        tv_max_count.setText(String.valueOf(mSimpleInfo.getMaxCount()));
        // total counts every slot whose type is not UNKNOWN, PLASTIC included. current counts only
        // slots that are neither UNKNOWN nor PLASTIC, and only those feed the statistics.
        int total = 0;//测量总次数
        int current = 0;//有效数据条数
        //最大值
        float max = 0f,
                min = 0f,
                average = 0f,
                standardDeviation = 0f;//标准偏差
        boolean isFirst = true;
        List<SimpleInfo.MeasureData> data = mSimpleInfo.getData();
        for (SimpleInfo.MeasureData md:
             data) {
            // Each slot's result is reclassified against the current limits on every refresh, so
            // stored readings pick up changes after the limits are edited.
            md.setResult(limitResult(md.getType(),md.getValue()));
            if(md.getType() != AppConstant.MatrixType.UNKNOWN && md.getType() != AppConstant.MatrixType.PLASTIC) {
                current++;
                if (md.getValue() > max) {
                    max = md.getValue();
                }
                // isFirst makes the first counted reading seed min, so min does not stay at its
                // starting 0. For example, readings 3.2 then 2.8 give min 3.2 and then 2.8.
                if (min == 0f && isFirst) {
                    min = md.getValue();
                    isFirst = false;
                }
                if (md.getValue() < min) {
                    min = md.getValue();
                }
                average += md.getValue();
            }
            if(md.getType() != AppConstant.MatrixType.UNKNOWN){
                total++;
            }
        }
        // This treats filled slots as contiguous from index 0, so the last one sits at total - 1.
        // Three readings give 2, and none give -1.
        mSimpleInfo.setCurrentPosition(total -1);
        tv_current_count.setText(total+"/"+mSimpleInfo.getMaxCount());
        //平均值
        if(average >0 && current > 0){
            average = MyUtils.formatValue(average / current);
            float value = 0f;
            for (SimpleInfo.MeasureData md:
                    data) {
                if(md.getType() != AppConstant.MatrixType.UNKNOWN && md.getType() != AppConstant.MatrixType.PLASTIC){
                    value += (md.getValue() - average) *(md.getValue() - average);
                }
            }
            standardDeviation =MyUtils.formatValue((float) Math.sqrt(value/current));
        }

        tv_max_value.setText(MyUtils.formatValueStr(max));
        tv_min_value.setText(MyUtils.formatValueStr(min));
        tv_average_value.setText(MyUtils.formatValueStr(average));
        tv_standard_value.setText(MyUtils.formatValueStr(standardDeviation));
        mMeasureSimpleAdapter.setCurrentPosition(mSimpleInfo.getCurrentPosition());
        mMeasureSimpleAdapter.setData(data);
        // The computed statistics are written back onto the record, so the next
        // DBUtils.saveSimpleInfo call stores the same numbers the screen shows.
        mSimpleInfo.setMax_value(max);
        mSimpleInfo.setMin_value(min);
        mSimpleInfo.setAverage_value(average);
        mSimpleInfo.setStandard_value(standardDeviation);
    }

    @Override
    public void onClick(View view ){
        // The group-name text and its row layout open the same dialog, and so do the count text
        // and its layout.
        switch (view.getId()){
            case R.id.tv_group_name:
            case R.id.layout_array_name:
                showInputGroupNameDialog();
                break;
            case R.id.tv_max_count:
            case R.id.layout_count:
                showInputMaxCountDialog();
                break;
            case R.id.layout_limit:
                showLimitDataSettingDialog();
                break;
            case R.id.iv_delete:
                DialogUtils.showConfirm(getContext(),R.string.tip_delete_all_data,dialog -> deleteMeasureData());
                break;
            case R.id.iv_share:
                shareInfo();
                break;
        }
    }

    /**
     * The file-name dialog starts with the group name filled in. The regex accepts only CJK
     * characters, letters and digits. Because auto-dismiss is off, an empty name leaves the dialog
     * open.
     */
    private void shareInfo( ) {
        new InputDialog.Builder(getContext())
                .setTitle(R.string.export_file_name)
                .setContent(mSimpleInfo.getGroupName())
                .setHint(R.string.input_export_file_name)
                .setInputMaxLength(100)
                .setInputRegex("[[\\u4e00-\\u9fa5]|[a-zA-Z]|\\d]*")
                .setAutoDismiss(false)
                .setListener(new InputDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog ,String content) {
                        if(!TextUtils.isEmpty(content)) {
                            dialog.dismiss();
                            showSelectShareType(content);
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog ) {
                        dialog.dismiss();
                    }

                }).show();
    }

    private void showSelectShareType(String fileName) {
        new SelectDialog.Builder(getContext())
                .setTitle(R.string.select_file_export_type)
                .setSingleSelect()
                .setList(R.string.file_type_pdf, R.string.file_type_csv, R.string.file_type_txt)
                .setListener(new SelectDialog.OnListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                        // Single-select mode hands back the chosen index as the key, and the loop
                        // acts on the first key only before it breaks. Indices 0, 1 and 2 follow
                        // the list order PDF, CSV, TXT. CSV and TXT share exportSimpleText, and
                        // the boolean picks between them.
                        for (int type : data.keySet()) {
                            if (type == 0) {//PDF
                                FileExportUtils.exportSimpleImage((HomeActivity) getActivity(),true,fileName,mSimpleInfo);
                            } else if (type == 1) {//CSV
                                FileExportUtils.exportSimpleText((HomeActivity) getActivity(),true,fileName,mSimpleInfo);
                            } else if (type == 2) {//TXT
                                FileExportUtils.exportSimpleText((HomeActivity) getActivity(),false,fileName,mSimpleInfo);
                            }
                            break;
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog,HashMap<Integer, String> data) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 删除测量数据
     */
    private void deleteMeasureData() {
        deleteMeasureData(-1);
    }
    /**
     * A position of -1 means clear everything: the list is rebuilt with maxCount fresh slots. Any
     * other position removes that row and appends a fresh slot, so the size never changes. For
     * example, with 5 slots, deleting index 1 shifts rows 2 to 4 up by one and adds an empty row
     * at index 4.
     */
    private void deleteMeasureData(int position) {
        if(position == -1) {
            List<SimpleInfo.MeasureData> data = new ArrayList<>();
            for (int i = 0; i < mSimpleInfo.getMaxCount(); i++) {
                data.add(new SimpleInfo.MeasureData());
            }
            mSimpleInfo.setData(data);
            // showListData recomputes the current position from the new list right away.
            mSimpleInfo.setCurrentPosition(0);
            showListData();
            // Called with NORMAL directly so that no limit stays highlighted after the wipe.
            showLimitData(AppConstant.MeasureResultLimit.NORMAL);
            recycler_view.smoothScrollToPosition(0);
        }else{
            //移除一条
            mSimpleInfo.getData().remove(position);
            //新增一条
            mSimpleInfo.getData().add(new SimpleInfo.MeasureData());
            showListData();
            toast(StringUtils.getString(R.string.car_delete_ok,""));
        }
        // Saved in both branches, so a single-row delete and a full clear are both stored.
        DBUtils.saveSimpleInfo(mSimpleInfo);
    }

    /**
     * 设置工件名
     */
    private void showInputGroupNameDialog() {
        new InputDialog.Builder(getContext())
                .setTitle(R.string.group_name_edit)
                .setContent(mSimpleInfo.getGroupName())
                .setHint(R.string.input_group_name)
                .setInputRegex("[[\\u4e00-\\u9fa5]|[a-zA-Z]|\\d]*")
                .setInputMaxLength(20)
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .setAutoDismiss(false)
                .setListener(new InputDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog ,String content) {
                        // An empty name is ignored and the dialog stays open. A valid name updates
                        // the record, the label and the database together.
                        if(!TextUtils.isEmpty(content)) {
                            dialog.dismiss();
                            mSimpleInfo.setGroupName(content);
                            tv_group_name.setText(content);
                            DBUtils.saveSimpleInfo(mSimpleInfo);
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog ) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 设置默认点位数量，删除现有数据
     */
    private void showInputMaxCountDialog() {
        new InputDialog.Builder(getContext())
                .setTitle(R.string.count_edit)
                .setContent(String.valueOf(mSimpleInfo.getMaxCount()))
                .setHint(R.string.input_count)
                .setInputRegex("[1-9]\\d*")
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setInputMaxLength(3)
                .setAutoDismiss(false)
                .setListener(new InputDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog, String content) {
                        if(!TextUtils.isEmpty(content)) {
                            dialog.dismiss();
                            Integer count = Integer.valueOf(content);
                            // A second confirmation is needed because deleteMeasureData() rebuilds
                            // the list at the new size and drops every reading.
                            DialogUtils.showConfirm(getContext(),R.string.tip_count_edit,(tipDialog)->{
                                mSimpleInfo.setMaxCount(count);
                                deleteMeasureData();
                            });
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 限制值设置
     */
    private void showLimitDataSettingDialog( ) {
        new LimitSettingDialog.Builder(getContext())
                .setData(mSimpleInfo)
                .setListener((dialog,simpleInfo)->{
                    // The dialog's SimpleInfo replaces the field. showListData runs first so that
                    // readings are reclassified against the new limits before showLimitData reads
                    // the current slot's result.
                    mSimpleInfo = simpleInfo;
                    showListData();
                    showLimitData();
                    DBUtils.saveSimpleInfo(mSimpleInfo);
                }).show();
    }

    /**
     * 显示限制数据设置
     */
    private void showLimitData() {
        // A position of -1 or 0 is clamped to index 0. The highlight comes from whatever result is
        // stored in that slot.
        showLimitData( mSimpleInfo.getData().get(mSimpleInfo.getCurrentPosition() <= 0? 0:mSimpleInfo.getCurrentPosition()).getResult());
    }
    private void showLimitData(int result) {
        // The four limit labels are refreshed and cleared on every call, and then at most one is
        // selected. UNKNOWN, or any result not matched below, leaves all four unselected.
        tv_severely_out_up_limit_value.setText(String.valueOf(mSimpleInfo.getSeverely_out_up_limit()));
        tv_up_limit_value.setText(String.valueOf(mSimpleInfo.getOut_up_limit()));
        tv_down_limit_value.setText(String.valueOf(mSimpleInfo.getOut_down_limit()));
        tv_severely_out_down_limit_value.setText(String.valueOf(mSimpleInfo.getSeverely_out_down_limit()));

        tv_severely_out_up_limit_value.setSelected(false);
        tv_up_limit_value.setSelected(false);
        tv_down_limit_value.setSelected(false);
        tv_severely_out_down_limit_value.setSelected(false);
        switch (result){
            case AppConstant.MeasureResultLimit.NORMAL:
                break;
            case AppConstant.MeasureResultLimit.OUT_DOWN_LIMIT:
                tv_down_limit_value.setSelected(true);
                break;
            case AppConstant.MeasureResultLimit.OUT_UP_LIMIT:
                tv_up_limit_value.setSelected(true);
                break;
            case AppConstant.MeasureResultLimit.SEVERELY_OUT_DOWN_LIMIT:
                tv_severely_out_down_limit_value.setSelected(true);
                break;
            case AppConstant.MeasureResultLimit.SEVERELY_OUT_UP_LIMIT:
                tv_severely_out_up_limit_value.setSelected(true);
                break;
        }
    }

    /**
     * A MEASURE_DATA event is classified and highlighted first, then placed in the list. When the
     * position has reached the last slot (maxCount - 1), slot 0 is dropped and the reading is
     * appended, so the list scrolls like a window. Otherwise the reading fills position + 1. For
     * example, with 3 slots, position -1 fills index 0 and position 1 fills index 2. At position 2
     * the oldest reading is removed and the new one is added at the end.
     */
    public void onMessageEvent(MessageEvent event){
        if(event.type == AppConstant.EventType.MEASURE_DATA){
            MeasureData data = (MeasureData) event.data;
            LogUtils.e("onMessageEvent","简单模式 收到测量数据",data);
            SimpleInfo.MeasureData newData = new SimpleInfo.MeasureData(data.getType(),data.getValue());
            newData.setResult(limitResult(data.getType(),data.getValue()));
            showLimitData(newData.getResult());
            if(mSimpleInfo.getCurrentPosition() >= mSimpleInfo.getMaxCount() -1){
                mSimpleInfo.getData().remove(0);
                mSimpleInfo.getData().add(newData);
            }else{
                mSimpleInfo.getData().set(mSimpleInfo.getCurrentPosition() +1,newData);
            }
            // showListData recalculates the current position, and the scroll call below depends on
            // that fresh value.
            showListData();
            recycler_view.smoothScrollToPosition(mSimpleInfo.getCurrentPosition());
            DBUtils.saveSimpleInfo(mSimpleInfo);
            // The flag is true for a PLASTIC reading or any result other than NORMAL. That
            // includes UNKNOWN, which limitResult returns for both the UNKNOWN and PLASTIC types.
            MyUtils.showSoundVibrate(newData.getType() == AppConstant.MatrixType.PLASTIC || newData.getResult() != AppConstant.MeasureResultLimit.NORMAL);
        }
    }

    /**
     * 结果验证 0 正常 1 低于下限 2超过上限 3严重低于下限 4 严重超过上限 -1 无结果
     */
    private int limitResult(int type,float value) {
        // The type checks come first, and IRON_POWDER_PUTTY always counts as severely over. The
        // upper limits are tested before the lower ones, every comparison is inclusive, and the
        // first match wins. For example, with limits of 300, 200, 60 and 40, a reading of 250
        // gives OUT_UP_LIMIT, 40 gives SEVERELY_OUT_DOWN_LIMIT, 50 gives OUT_DOWN_LIMIT and 100
        // gives NORMAL.
        if(type == AppConstant.MatrixType.UNKNOWN || type == AppConstant.MatrixType.PLASTIC){
            return AppConstant.MeasureResultLimit.UNKNOWN;
        }
        if(value >= mSimpleInfo.getSeverely_out_up_limit() || type == AppConstant.MatrixType.IRON_POWDER_PUTTY ){ // 严重超出上限
            return AppConstant.MeasureResultLimit.SEVERELY_OUT_UP_LIMIT;
        }else  if(value >= mSimpleInfo.getOut_up_limit() ){//超出上限
            return AppConstant.MeasureResultLimit.OUT_UP_LIMIT;
        }else  if(value <= mSimpleInfo.getSeverely_out_down_limit() ){//严重低于下限
            return AppConstant.MeasureResultLimit.SEVERELY_OUT_DOWN_LIMIT;
        }else  if(value <= mSimpleInfo.getOut_down_limit() ){//低于下限
            return AppConstant.MeasureResultLimit.OUT_DOWN_LIMIT;
        }else{
            return AppConstant.MeasureResultLimit.NORMAL;
        }
    }

}
