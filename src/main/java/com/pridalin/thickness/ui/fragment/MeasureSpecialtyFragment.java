/*
 * Shows one vehicle's specialty-mode measurement record as a car diagram plus a list of
 * measurement positions, with toolbar actions to edit, create, switch, share or retype the car.
 * mSpecialtyInfo is the shared state: initData reloads it from DBUtils, and selectMeasurePosition
 * pushes its current position and count into the adapter, the list scroll and CarView, saving it
 * if asked. A MEASURE_DATA event writes one reading into the slot at the current position and
 * count, recomputes that position's result, advances the count, redraws and saves. Dialog
 * callbacks change mSpecialtyInfo, then save it and usually call initData so the views show the
 * stored record.
 */
package com.pridalin.thickness.ui.fragment;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.hjq.base.BaseDialog;
import com.pridalin.thickness.R;
import com.pridalin.thickness.app.AppActivity;
import com.pridalin.thickness.app.AppConstant;
import com.pridalin.thickness.app.AppFragment;
import com.pridalin.thickness.db.DBUtils;
import com.pridalin.thickness.db.dao.SpecialtyInfo;
import com.pridalin.thickness.other.DialogUtils;
import com.pridalin.thickness.other.FileExportUtils;
import com.pridalin.thickness.other.MessageEvent;
import com.pridalin.thickness.other.MyUtils;
import com.pridalin.thickness.other.bean.MeasureData;
import com.pridalin.thickness.ui.activity.HomeActivity;
import com.pridalin.thickness.ui.adapter.MeasureSpecialtyAdapter;
import com.pridalin.thickness.ui.dialog.CarInfoDialog;
import com.pridalin.thickness.ui.dialog.InputDialog;
import com.pridalin.thickness.ui.dialog.MenuDialog;
import com.pridalin.thickness.ui.dialog.SelectDialog;
import com.pridalin.thickness.widget.CarView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public final class MeasureSpecialtyFragment extends AppFragment<HomeActivity> {

    public static MeasureSpecialtyFragment newInstance() {
        return new MeasureSpecialtyFragment();
    }

    CarView car_view;
    TextView tv_car_name;
    TextView tv_car_type;
    TextView tv_car_view_mode;
    RecyclerView recycler_view;

    MeasureSpecialtyAdapter mMeasureSpecialtyAdapter;
    /**
     * Starts as an empty instance so nothing reads null before initData swaps in the open record;
     * every method reads this field afresh, so replacing it (new car, switched car) redirects all
     * later saves and measurement events.
     */
    SpecialtyInfo mSpecialtyInfo = new SpecialtyInfo();

    @Override
    protected int getLayoutId() {
        return R.layout.measure_specialty_fragment;
    }

    @Override
    protected void initView() {
        car_view = findViewById(R.id.car_view);
        tv_car_name = findViewById(R.id.tv_car_name);
        tv_car_type = findViewById(R.id.tv_car_type);
        tv_car_view_mode = findViewById(R.id.tv_car_view_mode);
        recycler_view = findViewById(R.id.recycler_view);
        mMeasureSpecialtyAdapter = new MeasureSpecialtyAdapter(getContext());
        //删除
        mMeasureSpecialtyAdapter.setOnChildClickListener(R.id.iv_delete, (adapter, view, position) -> {
            // Clearing sets this position's result to UNKNOWN and its values to the default list,
            // then makes it current with count 0 and saves, so the next reading fills its first
            // slot.
            DialogUtils.showConfirm(getContext(),
                    StringUtils.getString(R.string.car_clear_measure_data, mMeasureSpecialtyAdapter.getItem(position).getName()),
                    dialog -> {
                        mMeasureSpecialtyAdapter.getItem(position).setResult(AppConstant.MeasureResultLimit.UNKNOWN);
                        mMeasureSpecialtyAdapter.getItem(position).setValues(MyUtils.getSpecialtyDefaultValueData());
                        selectMeasurePosition(position, 0, true);
                    });
        });
        //选中
        mMeasureSpecialtyAdapter.setOnChildClickListener(R.id.layout_item, (adapter, view, position) -> {
            // Tapping a row makes it current with count 0, so the next reading overwrites that
            // position's first slot; passing true saves the selection.
            selectMeasurePosition(position, 0, true);
        });
        recycler_view.setAdapter(mMeasureSpecialtyAdapter);
        // Both header labels and the four toolbar ids are routed to onClick.
        setOnClickListener(tv_car_type, tv_car_view_mode);
        setOnClickListener(R.id.tv_car_editor, R.id.tv_car_create_new, R.id.tv_car_all, R.id.tv_car_share);
    }

    //选择测量位置
    private void selectMeasurePosition(int position, int count, boolean refChart) {
        // Position and count are stored on the record first because the adapter, the scroll and
        // CarView all read them back from mSpecialtyInfo; refChart only decides whether the record
        // is also saved.
        mSpecialtyInfo.setCurrentPosition(position);
        mSpecialtyInfo.setCurrentCount(count);
        mMeasureSpecialtyAdapter.setCurrent(mSpecialtyInfo.getCurrentPosition(), mSpecialtyInfo.getCurrentCount());
        mMeasureSpecialtyAdapter.setData(mSpecialtyInfo.getData());
        // Posted so the scroll runs after the list has taken the new data.
        recycler_view.post(() -> recycler_view.smoothScrollToPosition(mSpecialtyInfo.getCurrentPosition()));
        car_view.showData(mSpecialtyInfo);
        //需要时更新数据库
        if (refChart) {
            DBUtils.saveSpecialtyInfo(mSpecialtyInfo);
        }
    }

    @Override
    protected void initData() {
        // Loads whichever record DBUtils reports as open; callers that have just saved a new or
        // switched record call this to reload it and repaint the header and list.
        mSpecialtyInfo = DBUtils.getSpecialtyInfoOpen();
        tv_car_name.setText(mSpecialtyInfo.getCarName());
        tv_car_type.setText(MyUtils.getCarType(mSpecialtyInfo.getCarType()));
        tv_car_view_mode.setText(mSpecialtyInfo.getViewMode() == AppConstant.CarViewMode.MODE_3D ? R.string.car_view_mode_3d : R.string.car_view_mode_2d);
        // false because the record was just read, so there is nothing new to save.
        selectMeasurePosition(mSpecialtyInfo.getCurrentPosition(), mSpecialtyInfo.getCurrentCount(), false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_car_editor:
                editorCarInfo();
                break;
            case R.id.tv_car_create_new:
                // A new car keeps the current car type and view mode.
                createNewCarInfo(mSpecialtyInfo.getCarType(), mSpecialtyInfo.getViewMode());
                break;
            case R.id.tv_car_view_mode:
                switchCarViewMode();
                break;
            case R.id.tv_car_share:
                shareCarInfo();
                break;
            case R.id.tv_car_all:
                showAllCar();
                break;
            case R.id.tv_car_type:
                showSelectCarType();
                break;
        }
    }

    //创建新车辆
    private void createNewCarInfo(int carType, int viewMode) {
        createNewCarInfo(true, carType, viewMode);
    }

    private void createNewCarInfo(boolean save, int carType, int viewMode) {
        // With save the current record is stored with the false flag, the same flag showAllCar
        // passes for the record it leaves; otherwise the current record is deleted before being
        // replaced.
        if (save) {
            DBUtils.saveSpecialtyInfo(mSpecialtyInfo, false);
        } else {
            DBUtils.deleteSpecialtyInfo(mSpecialtyInfo);
        }
        mSpecialtyInfo = MyUtils.createSpecialtyInfo(carType, viewMode);
        // The new record is saved before initData, because initData reads the open record back
        // from DBUtils, not from the field.
        DBUtils.saveSpecialtyInfo(mSpecialtyInfo);
        initData();
        //显示车辆基本信息
        new CarInfoDialog.Builder(getContext())
                .setTitle(R.string.car_info)
                .setCancel(R.string.skip)
                .setData(mSpecialtyInfo)
                .setListener((dialog, data) -> {
                    // The listener ignores its data argument and saves mSpecialtyInfo, so edits
                    // must land on the object passed to setData to be stored; skipping leaves the
                    // defaults already saved above.
                    DBUtils.saveSpecialtyInfo(mSpecialtyInfo);
                    initData();
                }).show();
    }

    //编辑车辆信息
    private void editorCarInfo() {
        new CarInfoDialog.Builder(getContext())
                .setTitle(R.string.car_info_editor)
                .setData(mSpecialtyInfo)
                .setListener((dialog, data) -> {
                    // Only the name label is refreshed here; this path changes neither type nor
                    // view mode.
                    tv_car_name.setText(mSpecialtyInfo.getCarName());
                    DBUtils.saveSpecialtyInfo(mSpecialtyInfo);
                }).show();
    }

    //切换车辆视角
    private void switchCarViewMode() {
        // CarView flips its own mode and returns the new one, which becomes the stored value
        // before the label and record are updated.
        mSpecialtyInfo.setViewMode(car_view.switchViewMode());
        tv_car_view_mode.setText(mSpecialtyInfo.getViewMode() == AppConstant.CarViewMode.MODE_3D ? R.string.car_view_mode_3d : R.string.car_view_mode_2d);
        DBUtils.saveSpecialtyInfo(mSpecialtyInfo);
    }

    //分享当前车辆信息
    private void shareCarInfo() {
        // Export needs a brand: with none, the info dialog is shown and on confirm the method runs
        // again, showing the dialog again if the brand is still empty.
        if (TextUtils.isEmpty(mSpecialtyInfo.getBrandType())) {
            new CarInfoDialog.Builder(getContext())
                    .setTitle(R.string.car_info)
                    .setData(mSpecialtyInfo)
                    .setListener((dialog, data) -> {
                        DBUtils.saveSpecialtyInfo(mSpecialtyInfo);
                        shareCarInfo();
                    }).show();
        } else {
            // The default file name is the brand followed by the record time; input is capped at
            // 100 characters of CJK, Latin letters or digits, and auto-dismiss is off so that an
            // empty entry leaves the dialog open.
            new InputDialog.Builder(getContext())
                    .setTitle(R.string.export_file_name)
                    .setContent(mSpecialtyInfo.getBrandType() + mSpecialtyInfo.getTime())
                    .setHint(R.string.input_export_file_name)
                    .setInputMaxLength(100)
                    .setInputRegex("[[\\u4e00-\\u9fa5]|[a-zA-Z]|\\d]*")
                    .setAutoDismiss(false)
                    .setListener(new InputDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog, String content) {
                            if (!TextUtils.isEmpty(content)) {
                                dialog.dismiss();
                                showSelectShareType(content);
                            }
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    //选择分享样式
    private void showSelectShareType(String fileName) {
        new SelectDialog.Builder(getContext())
                .setTitle(R.string.select_file_export_type)
                .setSingleSelect()
                .setList(R.string.file_type_pdf, R.string.file_type_png, R.string.file_type_txt)
                .setListener(new SelectDialog.OnListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                        // Single-select yields at most one key, the list index: 0 exports PDF
                        // (image export with true), 1 exports PNG (false), 2 exports text; an
                        // empty map does nothing.
                        Iterator<Integer> iterator = data.keySet().iterator();
                        if (iterator.hasNext()) {
                            int index = iterator.next();
                            if (index == 0) {
                                FileExportUtils.exportSpecialtyImage((AppActivity) getActivity(), true, fileName, mSpecialtyInfo);
                            } else if (index == 1) {
                                FileExportUtils.exportSpecialtyImage((AppActivity) getActivity(), false, fileName, mSpecialtyInfo);
                            } else if (index == 2) {
                                FileExportUtils.exportSpecialtyText((AppActivity) getActivity(), fileName, mSpecialtyInfo);
                            }
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog, HashMap<Integer, String> data) {
                        dialog.dismiss();
                    }
                }).show();
    }

    //车辆切换
    private void showAllCar() {
        // The confirm button opens and the cancel button deletes; both callbacks receive the
        // selected entries.
        new SelectDialog.Builder(getContext())
                .setTitle(R.string.car_all_history)
                .setSingleSelect()
                .setCancelable(true)
                .setConfirm(R.string.open)
                .setCancel(R.string.common_delete)
                .setList(DBUtils.getSpecialtyInfo())
                .setListener(new SelectDialog.OnListener<SpecialtyInfo>() {
                    @Override
                    public void onSelected(BaseDialog dialog, HashMap<Integer, SpecialtyInfo> data) {
                        for (SpecialtyInfo specialtyInfo : data.values()) {
                            if (specialtyInfo == null) continue;
                            // Records are matched by creation time; choosing the current car only
                            // shows the toast. Otherwise the current record is saved with false
                            // and the chosen one with true, in that order, before initData reloads
                            // whichever record DBUtils reports as open.
                            if (specialtyInfo.getCrateTime() != mSpecialtyInfo.getCrateTime()) {
                                DBUtils.saveSpecialtyInfo(mSpecialtyInfo, false);
                                DBUtils.saveSpecialtyInfo(specialtyInfo, true);
                                initData();
                            }
                            toast(StringUtils.getString(R.string.car_open_ok, specialtyInfo.toString()));
                            // Only the first non-null selection is handled.
                            break;
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog, HashMap<Integer, SpecialtyInfo> data) {
                        for (SpecialtyInfo specialtyInfo : data.values()) {
                            if (specialtyInfo == null) continue;
                            // The record on screen cannot be deleted; choosing it only shows a
                            // toast.
                            if (specialtyInfo.getCrateTime() != mSpecialtyInfo.getCrateTime()) {
                                DBUtils.deleteSpecialtyInfo(specialtyInfo);
                                toast(StringUtils.getString(R.string.car_delete_ok, specialtyInfo.toString()));
                            } else {
                                toast(R.string.car_delete_no_current);
                            }
                            break;
                        }
                    }
                }).show();
    }

    //显示车辆类型
    private void showSelectCarType() {
        new MenuDialog.Builder(getContext())
                .setGravity(Gravity.CENTER)
                .setList(R.string.car_type_sedan, R.string.car_type_suv, R.string.car_type_mpv)
                .setListener((dialog, position, string) -> {
                    // Menu positions 0–2 are compared with CarView's type; the same type does
                    // nothing, while a different one saves the current car and starts a new one of
                    // that type, keeping the view mode.
                    if (car_view.getCarType() != position) {
                        createNewCarInfo(position, mSpecialtyInfo.getViewMode());
                    }
                }).show();
    }

    //接受数据消息
    public void onMessageEvent(MessageEvent event) {
        // Only MEASURE_DATA carries a MeasureData; other events are ignored.
        if (event.type == AppConstant.EventType.MEASURE_DATA) {
            // The cast relies on MEASURE_DATA events carrying a MeasureData. After saving, sound
            // and vibration are triggered when the reading is on plastic or when that single
            // reading alone is not judged NORMAL.
            MeasureData measureData = (MeasureData) event.data;
            LogUtils.e("onMessageEvent", "专业模式 收到测量数据", measureData);
            //修改当前位置数据源
            SpecialtyInfo.MeasureData.Value value = new SpecialtyInfo.MeasureData.Value(measureData.getType(), measureData.getValue());
            // Overwrites the slot at the current count in the current position's value list;
            // because the count cycles 0–5, each list must hold at least six entries.
            mMeasureSpecialtyAdapter.getData().get(mSpecialtyInfo.getCurrentPosition()).getValues().set(mSpecialtyInfo.getCurrentCount(), value);
            // The result is recomputed from all of that position's values, not just the new one.
            mMeasureSpecialtyAdapter.getData().get(mSpecialtyInfo.getCurrentPosition()).setResult(MyUtils.getSpecialtyResult(mMeasureSpecialtyAdapter.getData().get(mSpecialtyInfo.getCurrentPosition()).getValues()));
            mSpecialtyInfo.setData(mMeasureSpecialtyAdapter.getData());
            // The count wraps after six readings (2 becomes 3, 5 becomes 0) while the position
            // stays put, so the user selects the next row. The redraw passes false because the
            // record is saved explicitly right after.
            mSpecialtyInfo.setCurrentCount(mSpecialtyInfo.getCurrentCount() + 1 == 6 ? 0 : mSpecialtyInfo.getCurrentCount() + 1);
            //UI
            selectMeasurePosition(mSpecialtyInfo.getCurrentPosition(), mSpecialtyInfo.getCurrentCount(), false);
            //写入数据库
            DBUtils.saveSpecialtyInfo(mSpecialtyInfo);
            //声音和震动提示
            MyUtils.showSoundVibrate(value.getType() == AppConstant.MatrixType.PLASTIC || MyUtils.getSpecialtyResult(Arrays.asList(value)) != AppConstant.MeasureResultLimit.NORMAL);
        }
    }
}
