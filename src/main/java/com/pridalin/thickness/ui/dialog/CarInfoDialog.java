/*
 * Shows a SpecialtyInfo record's vehicle and evaluator fields in editable views and writes the
 * edited values back into that same object. The constructor looks up the views, setData fills them
 * and keeps the record, and onClick handles the confirm and cancel buttons. onClick writes into
 * the record stored by setData, so setData has to run before a confirm click. Confirm is rejected
 * with a toast while the brand type is blank. Otherwise every field is trimmed and copied back,
 * the dialog is dismissed and the listener, if any, receives the updated record.
 */
package com.pridalin.thickness.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.blankj.utilcode.util.TimeUtils;
import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;
import com.pridalin.thickness.R;
import com.pridalin.thickness.aop.SingleClick;
import com.pridalin.thickness.db.dao.SpecialtyInfo;

/**
 *    desc   : 车辆信息编辑对话框
 */
public final class CarInfoDialog {

    /**
     * Callback for the two buttons; onCancel has an empty default body, so implementers only need
     * to handle confirm.
     */
    public interface OnListener {
        void onConfirm(BaseDialog dialog, SpecialtyInfo specialtyInfo);
        default void onCancel(BaseDialog dialog){};
    }

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private OnListener mListener;

        /**
         * Confirm edits this object in place and passes the same reference to onConfirm, so the
         * caller's record changes even when no listener is set.
         */
        private SpecialtyInfo mSpecialtyInfo;

        AppCompatEditText edit_brand_type;
        AppCompatEditText edit_plate_number;
        AppCompatEditText edit_vehicle_identification_number;
        AppCompatEditText edit_dash_board;
        AppCompatEditText edit_presumption;
        AppCompatEditText edit_color;
        AppCompatEditText edit_owner_name;
        AppCompatEditText edit_evaluator_name;
        AppCompatEditText edit_evaluator_units;
        TextView tv_evaluator_time;

        /**
         * The ten field views are looked up once here and reused by both setData and onClick.
         */
        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.car_info_dialog);

            edit_brand_type = findViewById(R.id.edit_brand_type);
            edit_plate_number = findViewById(R.id.edit_plate_number);
            edit_vehicle_identification_number = findViewById(R.id.edit_vehicle_identification_number);
            edit_dash_board = findViewById(R.id.edit_dash_board);
            edit_presumption = findViewById(R.id.edit_presumption);
            edit_color = findViewById(R.id.edit_color);
            edit_owner_name = findViewById(R.id.edit_owner_name);
            edit_evaluator_name = findViewById(R.id.edit_evaluator_name);
            edit_evaluator_units = findViewById(R.id.edit_evaluator_units);
            tv_evaluator_time = findViewById(R.id.tv_evaluator_time);
        }

        /**
         * Copies each record field into its view and returns this for chaining.
         */
        public Builder setData(SpecialtyInfo specialtyInfo) {
            mSpecialtyInfo = specialtyInfo;
            edit_brand_type.setText(specialtyInfo.getBrandType());
            edit_plate_number.setText(specialtyInfo.getPlateNumber());
            edit_vehicle_identification_number.setText(specialtyInfo.getVIN());
            edit_dash_board.setText(specialtyInfo.getDashBoardKM());
            edit_presumption.setText(specialtyInfo.getPresumptionKM());
            edit_color.setText(specialtyInfo.getColor());
            edit_owner_name.setText(specialtyInfo.getOwnerName());
            edit_evaluator_name.setText(specialtyInfo.getEvaluatorName());
            edit_evaluator_units.setText(specialtyInfo.getEvaluatorUnits());
            // TextUtils.isEmpty is true for both null and "", so a record with no evaluation time
            // shows the current time instead, and confirm later saves that shown time.
            tv_evaluator_time.setText(TextUtils.isEmpty(specialtyInfo.getEvaluatorTime())? TimeUtils.getNowString() : specialtyInfo.getEvaluatorTime());
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            final int viewId = view.getId();

            if (viewId == R.id.tv_ui_confirm) {

                // Brand type is the only required field. Because it is trimmed first, input of
                // only spaces counts as empty, and the dialog stays open with the record
                // untouched.
                String brandType = edit_brand_type.getText().toString().trim();
                if (TextUtils.isEmpty(brandType)) {
                    ToastUtils.show(R.string.brand_type_empty);
                    return;
                }

                mSpecialtyInfo.setBrandType(brandType);

                // The remaining fields are saved trimmed, and empty values are allowed.
                mSpecialtyInfo.setPlateNumber(edit_plate_number.getText().toString().trim());
                mSpecialtyInfo.setVIN(edit_vehicle_identification_number.getText().toString().trim());
                mSpecialtyInfo.setDashBoardKM(edit_dash_board.getText().toString().trim());
                mSpecialtyInfo.setPresumptionKM(edit_presumption.getText().toString().trim());
                mSpecialtyInfo.setColor(edit_color.getText().toString().trim());
                mSpecialtyInfo.setOwnerName(edit_owner_name.getText().toString().trim());
                mSpecialtyInfo.setEvaluatorName(edit_evaluator_name.getText().toString().trim());
                mSpecialtyInfo.setEvaluatorUnits(edit_evaluator_units.getText().toString().trim());
                // The time is read back from the TextView, which is how the current-time fallback
                // from setData ends up stored in the record.
                mSpecialtyInfo.setEvaluatorTime(tv_evaluator_time.getText().toString().trim());

                // Dismissal comes before the listener check, so the dialog closes even without a
                // listener.
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onConfirm(getDialog(), mSpecialtyInfo);

            } else if (viewId == R.id.tv_ui_cancel) {
                // Cancel leaves the record unmodified, and any text typed into the fields is
                // dropped.
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());
            }
        }
    }
}
