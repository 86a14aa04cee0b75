/*
 * Displays a car diagram whose images are chosen by building mipmap resource names from the
 * SpecialtyInfo passed to showData. The view inflates a base car image, a marker dot, a hint text
 * and an overlay of 19 part image views. Data entry i is drawn into overlay child i, and the child
 * at the current position blinks. The name parts come from car type, 2D or 3D mode, facing
 * direction, part index and measurement result. showData must run before switchViewMode or
 * getCarType, because those and every image helper read the stored mSpecialtyInfo.
 */
package com.pridalin.thickness.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.pridalin.thickness.R;
import com.pridalin.thickness.app.AppConstant;
import com.pridalin.thickness.db.dao.SpecialtyInfo;

public class CarView extends FrameLayout
{
    SpecialtyInfo mSpecialtyInfo;
    boolean mIsDotNum;
    /**
     * These image type codes only steer which name parts getCarImage adds, and they are never
     * stored on a view.
     */
    private final int IMAGE_TYPE_CAR = 1;
    private final int IMAGE_TYPE_CAR_PART = 2;
    private final int IMAGE_TYPE_DOT = 3;
    private final int IMAGE_TYPE_DOT_NUM = 4;
    FrameLayout layout_car_part;
    ImageView iv_car;
    ImageView iv_dot;
    TextView tv_open_door_hint;
    public CarView(Context context)
    {
        this(context,null);
    }
    public CarView(Context context, AttributeSet attrs)
    {
        this(context, attrs,0);
    }
    public CarView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    private void initView(Context context){
        View view = View.inflate(context, R.layout.car_view, null);
        layout_car_part = view.findViewById(R.id.layout_car_part);
        iv_car = view.findViewById(R.id.iv_car);
        iv_dot = view.findViewById(R.id.iv_dot);
        tv_open_door_hint = view.findViewById(R.id.tv_open_door_hint);
        addView(view);

        // The overlay gets a fixed 19 children tagged with their index, and showData fills them by
        // position from the data list.
        for (int i = 0; i < 19; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setTag(i);
            layout_car_part.addView(imageView);
        }

        // Any exception from the language lookup is only printed, and the hint keeps its layout
        // width.
        try {
            // Chinese hint text is laid out vertically, one character per line
            if(LanguageUtils.getSystemLanguage().getLanguage().equals("zh")){
                tv_open_door_hint.setEms(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showData(SpecialtyInfo specialtyInfo){
        showData(specialtyInfo, false);
    }
    public void showData(SpecialtyInfo specialtyInfo, boolean isDotNum){
        // Clearing runs only when the car type changes, because the fill loop below only
        // overwrites children up to the new data size and stale parts of the previous car would
        // otherwise stay visible.
        if(mSpecialtyInfo != null && mSpecialtyInfo.getCarType() != specialtyInfo.getCarType()) {
            for (int i = 0; i < layout_car_part.getChildCount(); i++) {
                ImageView childView = (ImageView) layout_car_part.getChildAt(i);
                childView.setImageResource(0);
            }
        }
        // The info is stored before any getCarImage call, since every name part is read from it.
        mSpecialtyInfo = specialtyInfo;
        mIsDotNum = isDotNum;
        iv_car.setImageResource(getCarImage(IMAGE_TYPE_CAR, -1, null));

        for (int i = 0; i < specialtyInfo.getData().size(); i++) {
            ImageView childView = (ImageView) layout_car_part.getChildAt(i);
            childView.setImageResource(getCarImage(IMAGE_TYPE_CAR_PART, i, specialtyInfo.getData().get(i)));

            // Only the entry at the current position blinks, and clearAnimation on the rest stops
            // a blink left over from an earlier position.
            if(i == mSpecialtyInfo.getCurrentPosition()) {
                startAlphaAnimation(childView);
            }else{
                childView.clearAnimation();
            }
        }

        // The numbered dot image is used only in 2D; in 3D, or without dot-number mode, the dot
        // for the current entry's part is shown.
        if(mIsDotNum && !is3D()){
            iv_dot.setImageResource(getCarImage(IMAGE_TYPE_DOT_NUM, -1, null));
        }else{
            iv_dot.setImageResource(getCarImage(IMAGE_TYPE_DOT, -1, specialtyInfo.getData().get(mSpecialtyInfo.getCurrentPosition())));
        }

        SpecialtyInfo.MeasureData measureData = specialtyInfo.getData().get(mSpecialtyInfo.getCurrentPosition());
        // The door hint shows outside dot-number mode when the current part is a B pillar, or a C
        // pillar on any car type other than sedan.
        if (!isDotNum && (measureData.getCarPartIndex() == AppConstant.CarPartIndex.LEFT_B_PILLAR
                    || measureData.getCarPartIndex() == AppConstant.CarPartIndex.RIGHT_B_PILLAR
                    || (measureData.getCarPartIndex() == AppConstant.CarPartIndex.LEFT_C_PILLAR && mSpecialtyInfo.getCarType() != AppConstant.CarType.TYPE_SEDAN)
                    || (measureData.getCarPartIndex() == AppConstant.CarPartIndex.RIGHT_C_PILLAR && mSpecialtyInfo.getCarType() != AppConstant.CarType.TYPE_SEDAN))) {
            tv_open_door_hint.setVisibility(VISIBLE);
        } else {
            tv_open_door_hint.setVisibility(GONE);
        }
    }

    private void startAlphaAnimation(View v){
        // Clearing first restarts the blink from full opacity when the same view is animated
        // again.
        v.clearAnimation();
        // It fades from 1 to 0 over 300 ms, then plays back in reverse forever, giving a 600 ms
        // blink cycle.
        AlphaAnimation alphaAnimation= new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(300L);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        v.startAnimation(alphaAnimation);
    }

    /**
     * For example, an SUV in 3D with current position 2 and a part entry with part index 5 and a
     * normal result gives "car" + "_suv" + "_3d" + "_f" + "_5" + "_g", so it looks up
     * "car_suv_3d_f_5_g".
     */
    private int getCarImage(int imageType, int position, SpecialtyInfo.MeasureData measureData){
        String carType = "";
        String carSpec = "";
        String carDirection= "";
        String partIndex = "";
        String colorIndex = "";
        String imageName = "";

        // A car type that matches no case leaves this part of the name empty.
        switch (mSpecialtyInfo.getCarType()) {
            case AppConstant.CarType.TYPE_SEDAN:
                carType = "_sedan";
                break;
            case AppConstant.CarType.TYPE_SUV:
                carType = "_suv";
                break;
            case AppConstant.CarType.TYPE_MPV:
                carType = "_mpv";
                break;
        }

        if (is3D()) {
            carSpec = "_3d";
        } else {
            carSpec = "_2d";
        }

        carDirection = getCarDirection();

        // Only part and dot images carry a part index, so measureData must be non-null for those
        // two types.
        if (imageType != IMAGE_TYPE_CAR && imageType != IMAGE_TYPE_DOT_NUM) {
            partIndex = "_" + measureData.getCarPartIndex();
        }
        if (imageType == IMAGE_TYPE_CAR_PART) {
            colorIndex = getCarColor(position);
        }

        if(imageType == IMAGE_TYPE_CAR || imageType == IMAGE_TYPE_CAR_PART){
            imageName = "car";
        }else if(imageType == IMAGE_TYPE_DOT){
            imageName = "dot";
        }else if(imageType == IMAGE_TYPE_DOT_NUM){
            imageName = "dot_num";
        }

        return ResourceUtils.getMipmapIdByName( imageName + carType + carSpec + carDirection + partIndex + colorIndex);
    }

    /**
     * Returns the colour suffix for the entry at position: "_g" for normal, "_y" for out of limit
     * and "_r" for severely out of limit.
     */
    private String getCarColor(int position){
        if(position >= 0) {
            int status = mSpecialtyInfo.getData().get(position).getResult();
            if (status == AppConstant.MeasureResultLimit.NORMAL) {
                return "_g";
            } else if (status == AppConstant.MeasureResultLimit.OUT_DOWN_LIMIT || status == AppConstant.MeasureResultLimit.OUT_UP_LIMIT) {
                return "_y";
            } else if (status == AppConstant.MeasureResultLimit.SEVERELY_OUT_DOWN_LIMIT || status == AppConstant.MeasureResultLimit.SEVERELY_OUT_UP_LIMIT) {
                return "_r";
            }
        }
        // If the result matches no limit, the current entry still gets "_g" unless dot-number mode
        // is on, and other entries get the plain uncoloured image.
        if(mSpecialtyInfo.getCurrentPosition() == position && !mIsDotNum) {
            return "_g";
        }
        return "";
    }

    private String getCarDirection(){
        String carDirection = "";
        if (is3D()) {
            int currentPosition = mSpecialtyInfo.getCurrentPosition();

            // Direction follows the current position for every image, not each part's own index:
            // positions 0 to 8 and 18 use the front view "_f" and all others the back view "_b".
            // In 2D no direction is added.
            if (currentPosition == 0 || currentPosition == 1 || currentPosition == 2
                    || currentPosition == 3 || currentPosition == 4 || currentPosition == 5
                    || currentPosition == 6 || currentPosition == 7 || currentPosition == 8
                    || currentPosition == 18) {
                carDirection = "_f";
            } else {
                carDirection = "_b";
            }
        }

        return carDirection;
    }

    private boolean is3D(){
        return mSpecialtyInfo.getViewMode() == AppConstant.CarViewMode.MODE_3D;
    }

    public int switchViewMode(){
        int viewMode = mSpecialtyInfo.getViewMode() == AppConstant.CarViewMode.MODE_3D ? AppConstant.CarViewMode.MODE_2D : AppConstant.CarViewMode.MODE_3D;
        return switchViewMode(viewMode);
    }

    /**
     * Redrawing through the one-argument showData passes false for isDotNum, so switching the mode
     * also leaves dot-number mode. The mode that was applied is returned to the caller.
     */
    public int switchViewMode(int viewMode){
        mSpecialtyInfo.setViewMode(viewMode);
        showData(mSpecialtyInfo);
        return viewMode;
    }

    public int getCarType(){
        return mSpecialtyInfo.getCarType();
    }
}
