/*
 * Manages Bluetooth devices with two lists: the single bound device stored in the database, and
 * the devices found by a scan. The start button runs permission, location-service and Bluetooth
 * checks, then toggles a scan. Scan callbacks feed updateScanUI, which either refreshes the signal
 * strength of an entry already listed or adds a new one. Tapping a scanned entry connects to it
 * and, on success, stores it as the bound device. Tapping the bound entry asks for confirmation,
 * then disconnects and deletes it. Scanning is stopped whenever the page pauses.
 */
package com.pridalin.thickness.ui.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.pridalin.thickness.R;
import com.pridalin.thickness.aop.SingleClick;
import com.pridalin.thickness.app.TitleBarFragment;
import com.pridalin.thickness.db.DBUtils;
import com.pridalin.thickness.db.dao.DeviceInfo;
import com.pridalin.thickness.other.BleUtils;
import com.pridalin.thickness.other.DialogUtils;
import com.pridalin.thickness.other.listener.OnConnectListener;
import com.pridalin.thickness.other.listener.OnScanListener;
import com.pridalin.thickness.ui.activity.HomeActivity;
import com.pridalin.thickness.ui.adapter.BleDeviceAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 蓝牙页面
 */
public final class BleFragment extends TitleBarFragment<HomeActivity>  {

    TextView tv_ble_status;
    LottieAnimationView lottie_loading;
    Button btn_start;

    RecyclerView recycler_view_binding;
    RecyclerView recycler_view_other;

    BluetoothAdapter mBluetoothAdapter;

    /**
     * Holds at most one entry, the device that loadData reads from DBUtils.getBindingDevice.
     */
    BleDeviceAdapter bindingBleDeviceAdapter;

    /**
     * Filled only by scan results through updateScanUI, and emptied each time a scan starts.
     */
    BleDeviceAdapter otherBleDeviceAdapter;


    public static BleFragment newInstance() {
        return new BleFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ble_fragment;
    }

    @Override
    protected void initView() {

        tv_ble_status = findViewById(R.id.tv_ble_status);
        lottie_loading = findViewById(R.id.lottie_loading);

        btn_start = findViewById(R.id.btn_start);

        recycler_view_binding = findViewById(R.id.recycler_view_binding);
        recycler_view_other = findViewById(R.id.recycler_view_other);




        bindingBleDeviceAdapter = new BleDeviceAdapter(getContext());
        otherBleDeviceAdapter = new BleDeviceAdapter(getContext());

        // Tapping the bound entry leads to the unbind confirmation, not to a reconnect.
        bindingBleDeviceAdapter.setOnItemClickListener((recyclerView, itemView, position ) -> {

            DeviceInfo item = bindingBleDeviceAdapter.getItem(position);

            unbindingDevice(item);
        });

        otherBleDeviceAdapter.setOnItemClickListener((recyclerView, itemView, position ) -> {


            DeviceInfo item = otherBleDeviceAdapter.getItem(position);

            bindingDevice(item);
        });



        recycler_view_binding.setAdapter(bindingBleDeviceAdapter);
        recycler_view_other.setAdapter(otherBleDeviceAdapter);


        setOnClickListener(btn_start);
    }

    @Override
    protected void initData() {

        mBluetoothAdapter = getSystemService(BluetoothManager.class).getAdapter();


        loadData();
    }


    /**
     * When no device is bound, the list is left as it is rather than emptied, so callers that
     * remove a binding must clear the adapter themselves.
     */
    private void loadData (){

        DeviceInfo bindDevice = DBUtils.getBindingDevice();

        if(null != bindDevice ){

            List<DeviceInfo> deviceInfos = new ArrayList<>();

            deviceInfos.add(bindDevice);

            bindingBleDeviceAdapter.setData(deviceInfos);
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    @Override
    @SingleClick
    public void onClick(View view) {

        switch ( view.getId() ){


            case R.id.btn_start:

                clickStart();

                break;
        }

    }


    private void bindingDevice (DeviceInfo deviceInfo ){


        // Any current connection is dropped first so that only the newly chosen device stays
        // connected.
        BleUtils.getInstance().disconnect();


        BleUtils.getInstance().connect(deviceInfo, new OnConnectListener() {
            @Override
            public void onStart() {
                showDialog( R.string.ble_connecting);
            }

            @Override
            public void onSuccess() {

                // The old binding record is deleted before this device is saved with isBinding
                // set, so the new device replaces it as the one that loadData shows.
                DBUtils.deleteBindingDevice();

                deviceInfo.setIsBinding( true );

                DBUtils.saveDevice( deviceInfo );

                // The device moves from the scanned list to the bound list, which loadData
                // rebuilds from the database on the next line.
                otherBleDeviceAdapter.removeItem( deviceInfo );

                loadData();

                // After the dialog closes, the home activity switches to its page at index 0.
                hideDialog();
                ((HomeActivity)getActivity()).switchFragment(0);

            }

            @Override
            public void onFailure() {

                hideDialog();

                toast( R.string.ble_connect_failure );
            }
        });



    }


    private void unbindingDevice (DeviceInfo deviceInfo ){

        // Nothing is disconnected or deleted unless the user confirms the dialog.
        DialogUtils.showConfirm(  getContext() ,R.string.tip_unbinding_device , ( dialog ) ->{


            BleUtils.getInstance().disconnect();

            DBUtils.deleteDevice(deviceInfo);


            // This clear is needed because loadData never empties the bound list on its own.
            bindingBleDeviceAdapter.clearData();
        } );


    }

    public void clickStart(){

        // The checks are chained in this order: permission, then location service, then Bluetooth
        // enabled. A false result at any step ends the chain with no message.
        checkPermission((value) ->{

            if( value ){

                checkLocationService( (enabled) -> {

                    if( enabled ){

                        checkBleEnabled( (bleEnabled) ->{

                            if( bleEnabled ){

                                // The same button both starts and stops a scan, depending on
                                // whether BleUtils reports that one is running.
                                if(!BleUtils.getInstance().isScanIng()){

                                    BleUtils.getInstance().startScan(new OnScanListener() {

                                        @Override
                                        public void onStart() {

                                            // A null device tells updateScanUI to switch the
                                            // status text, button label and animation rather than
                                            // change a list.
                                            updateScanUI( true,null );
                                        }

                                        @Override
                                        public void onScan(DeviceInfo device) {
                                            updateScanUI( true , device);
                                        }

                                        @Override
                                        public void onEnd(List<DeviceInfo> list) {

                                            updateScanUI( false  , null );
                                        }
                                    });

                                }else{

                                    BleUtils.getInstance().stopScan();

                                }

                            }
                        } );

                    }

                } );


            }

        } );


    }


    /**
     * A non-null device is merged into the lists by MAC address, while null only switches the UI
     * between scanning and idle. For example, a result whose MAC matches the bound entry updates
     * that entry's RSSI and is not added to the scanned list. A MAC found in neither list is
     * appended to the scanned list.
     */
    final void updateScanUI(boolean isScanIng, DeviceInfo device ){

        if(device != null ){


            boolean isBinding = false;

            // The MAC of the incoming device is compared with equals, so getMac must not return
            // null for scan results.
            for(int i = 0 ; i < bindingBleDeviceAdapter.getData().size()  ; i ++ ) {

                if(device.getMac().equals(bindingBleDeviceAdapter.getData().get(i).getMac())){

                    isBinding = true;

                    bindingBleDeviceAdapter.getData().get(i).setRssi(device.getRssi());
                    bindingBleDeviceAdapter.notifyItemChanged( i );
                    break ;
                }
            }

            if( !isBinding ) {


                boolean isExistDevice = false;

                for( int i = 0 ; i < otherBleDeviceAdapter.getData().size() ; i ++ ){

                    if(device.getMac().equals(otherBleDeviceAdapter.getData().get(i).getMac() ) ){

                        otherBleDeviceAdapter.getData().get(i).setRssi(device.getRssi());

                        otherBleDeviceAdapter.notifyItemChanged( i );

                        isExistDevice = true;

                        break;
                    }
                }


                if( !isExistDevice ) {

                    otherBleDeviceAdapter.addItem(device);
                }


            }


        }else{

            if(isScanIng){

                tv_ble_status.setText( R.string.ble_status_scaning );
                btn_start.setText(R.string.stop_scan);

                lottie_loading.setVisibility(View.VISIBLE);
                // Entries from an earlier scan are dropped so that the list only shows devices
                // seen in the current scan.
                otherBleDeviceAdapter.clearData();

            }else{

                tv_ble_status.setText( R.string.ble_status_scan );
                btn_start.setText(R.string.start_scan);

                lottie_loading.setVisibility(View.GONE);

            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the scan as the page leaves the foreground.
        BleUtils.getInstance().stopScan();

    }

    @Override
    public void onResume() {
        super.onResume();


        // Redraws the bound entry so that RSSI values written by updateScanUI are shown; the null
        // check skips this until initView has created the adapter.
        if( bindingBleDeviceAdapter != null ) {

            bindingBleDeviceAdapter.notifyDataSetChanged();
        }
    }
}
