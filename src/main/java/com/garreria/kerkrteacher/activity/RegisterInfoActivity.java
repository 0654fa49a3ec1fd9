/*
 * Collects a new teacher's registration details and sends them to the server in one request. Name,
 * sex and password arrive in the launching intent, the phone number and SMS code come from stored
 * preferences, and latitude, longitude and address are kept current by a Baidu location client
 * started in initData. City, grade and subject are chosen in bottom popups. The confirm button of
 * each popup comes back to onClick, where pickerType says which label to fill. A photo from the
 * gallery or camera is sampled into a bitmap and starts a server request, and submit is refused
 * until photoUploaded is true.
 */
package com.garreria.kerkrteacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.network.ApiParams;
import com.garreria.kerkrteacher.base.BaseActivity;
import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.model.BaseResponse;
import com.garreria.kerkrteacher.model.ItemGroup;
import com.garreria.kerkrteacher.storage.PrefKey;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.media.EncryptUtil;
import com.garreria.kerkrteacher.media.ImageCompressor;
import com.garreria.kerkrteacher.media.JsonHelper;
import com.garreria.kerkrteacher.weight.PhotoPickerPopup;
import com.garreria.kerkrteacher.weight.pickerview.CharacterPickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 完善信息(老师入住)
 */
public class RegisterInfoActivity extends BaseActivity {

    /**
     * Created and started in initData and stopped in onDestroy. Each fix it delivers goes to
     * locationListener.
     */
    private LocationClient locationClient;
    private RegisterLocationListener locationListener = new RegisterLocationListener();

    /**
     * The current sampled bitmap of the chosen photo. uploadPhoto recycles it before a new one
     * replaces it.
     */
    Bitmap photo;
    /**
     * Which popup is open: 0 for city, 1 for grade, 2 for subject. It is set just before the popup
     * shows and read when that popup's confirm button is tapped.
     */
    private int pickerType;

    private String realName = "";
    String gradeName = "";
    String cityName = "";
    private String sex = "";
    private String password = "";
    private String phoneNumber = "";
    private String verifyCode = "";
    /**
     * The codes sent on submit. Each stays empty until a picker listener sets it, and an empty
     * code is sent as it is.
     */
    String gradeCode = "";
    String cityCode = "";
    String provinceCode = "";
    String subjectName = "";
    String subjectCode = "";
    String certKey = "";
    /**
     * File path of the photo to sample. It is set either from the gallery row's DATA column or
     * from the camera's photoUri.
     */
    private String photoPath = "";

    /**
     * Overwritten by every location fix, so submit sends the latest fix, or empty strings if none
     * has arrived yet.
     */
    private String latitude = "";
    private String longitude = "";
    private String address = "";

    /**
     * These lists are parallel. provinceNames[i] pairs with provinceCodes[i], and
     * cityNamesByProvince[i][j] pairs with cityCodesByProvince[i][j], so a picker index maps
     * straight to a code.
     */
    List<String> provinceNames = null;
    List<String> provinceCodes = null;
    List<List<String>> cityNamesByProvince = null;
    List<List<String>> cityCodesByProvince = null;
    /**
     * Picker rows in display order. Index 0 is preselected each time a picker opens.
     */
    List<String> gradeList = null;
    List<String> subjectList = null;

    private TextView gradeText;
    private TextView locationText;
    private TextView subjectText;
    private PopupWindow cityPopup;
    private PopupWindow gradePopup;
    private PopupWindow subjectPopup;
    private Uri photoUri;
    PhotoPickerPopup photoPopup;
    ImageView loadingImage;
    /**
     * Gate for submit. It starts false, and the submit branch checks it right after the name.
     */
    boolean photoUploaded = false;
    BaseResponse uploadResponse;
    /**
     * One handler serves both requests here. The codes 1004 (photo) and 1022 (registration) tell
     * them apart, so the two codes must stay distinct.
     */
    Handler handler = new Handler(new RegisterInfoHandler(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_info);
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        loadingImage = (ImageView) findViewById(R.id.iv_load);

        gradeText = (TextView) findViewById(R.id.gradeTV);
        locationText = (TextView) findViewById(R.id.locationTV);
        subjectText = (TextView) findViewById(R.id.subjectTV);
    }

    @Override
    public void initData() {
        //数据回传
        setTitle(R.string.registerInfo);
        sex = getIntent().getStringExtra("sex");//获取性别
        realName = getIntent().getStringExtra("name");//获取名字
        password = getIntent().getStringExtra("pwd");//获取密码
        // The phone number and its SMS code come from stored preferences, not from the intent.
        phoneNumber = store.getString(PrefKey.PHONE_NUMBER);
        verifyCode = store.getString(PrefKey.REGISTER_CODE);

        //年级数据
        gradeList = new ArrayList<String>();
        gradeList.add(getString(R.string.Grade_one));
        gradeList.add(getString(R.string.Grade_two));
        gradeList.add(getString(R.string.Grade_three));
        gradeList.add(getString(R.string.Grade_four));
        gradeList.add(getString(R.string.Grade_five));
        gradeList.add(getString(R.string.Grade_six));

        //科目数据
        subjectList = new ArrayList<String>();
        subjectList.add(getString(R.string.subject_chinese));
        subjectList.add(getString(R.string.subject_math));
        subjectList.add(getString(R.string.subject_english));

        // The fields start null, so the location table is built only once. If loadLocations gives
        // null, all four lists stay empty and the city picker has no rows.
        if (provinceNames == null) {
            provinceNames = new ArrayList<String>();
            cityNamesByProvince = new ArrayList<List<String>>();

            provinceCodes = new ArrayList<String>();
            cityCodesByProvince = new ArrayList<List<String>>();
            ArrayList<ItemGroup> list = JsonHelper.loadLocations();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    ItemGroup provinceItem = list.get(i);
                    provinceNames.add(provinceItem.getDescription());
                    // The description is what the picker shows, and the name is what gets sent as
                    // the province code. Both are added at the same index.
                    provinceCodes.add(provinceItem.getName());

                    List<String> cityNameList = new ArrayList<String>();
                    List<String> cityCodeList = new ArrayList<String>();

                    // Each entry's first value is the city name and its second is the code.
                    // Both are added at the same index.
                    for (int j = 0; j < provinceItem.getItems().size(); j++) {
                        cityNameList.add(provinceItem.getItems().get(j).getFirst());
                        cityCodeList.add(provinceItem.getItems().get(j).getSecond());
                    }

                    // Adding each province's city lists in the same loop pass keeps
                    // cityNamesByProvince[i] aligned with provinceNames[i].
                    cityNamesByProvince.add(cityNameList);
                    cityCodesByProvince.add(cityCodeList);
                }
            }
        }

        //初始化百度定位
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll asks for latitude and longitude in Baidu's coordinate system, so the values sent
        // on submit are in that system.
        option.setCoorType("bd09ll");
        // Requests a fix every 1000 ms while the client runs. Each fix rewrites latitude,
        // longitude and address.
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Override
    public void initListeners() {
    }

    @Override
    protected void onDestroy() {
        // Stops the repeating fixes before the activity is torn down.
        locationClient.stop();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_select_city://选择所在城市
                pickerType = 0;
                showCityPicker();
                break;
            case R.id.btn_select_grade://选择年级
                pickerType = 1;
                showGradePicker();
                break;
            case R.id.btn_select_subject://选择科目
                pickerType = 2;
                showSubjectPicker();
                break;
            case R.id.btn_submit://完成资料填写
                // Only the name and the photo are checked. An unset province, city, grade or
                // subject is sent as an empty string.
                if (CommonUtils.isNullOrEmpty(realName)) {
                    CommonUtils.showToast(getString(R.string.label_real_name));
                    return;
                } else if (!photoUploaded) {
                    CommonUtils.showToast(getString(R.string.label_upload));
                    return;
                } else {
                    // Any null field is sent as an empty string. The password goes through
                    // EncryptUtil.encrypt, and the device id is read from preferences at the
                    // moment of submit.
                    HashMap<String, String> params = ApiParams.fullRegisterParams(
                            phoneNumber == null ? "" : phoneNumber,
                            verifyCode == null ? "" : verifyCode,
                            EncryptUtil.encrypt(password) == null ? "" : EncryptUtil.encrypt(password),
                            store.getString(PrefKey.DEVICE_ID) == null ? "" : store.getString(PrefKey.DEVICE_ID),
                            realName == null ? "" : realName,
                            sex == null ? "" : sex,
                            provinceCode == null ? "" : provinceCode,
                            cityCode == null ? "" : cityCode,
                            gradeCode == null ? "" : gradeCode,
                            subjectCode == null ? "" : subjectCode,
                            certKey == null ? "" : certKey,
                            latitude == null ? "" : latitude,
                            longitude == null ? "" : longitude,
                            address == null ? "" : address
                    );
                    // Code 1022 marks this reply for handler, apart from the 1004 used for the
                    // photo request.
                    sendRequest(ApiConfig.BASE_URL + "addTeaUs.jspx", params, handler, 1022, false, "registerCode");
                }
                break;
            case R.id.iv_load://上传头像
                showPhotoPopup();
                break;
            case R.id.btnCancel:
                // Closes whichever picker is open and leaves the label unchanged, although that
                // picker's name field was already emptied when it opened.
                dismissPickers();
                break;
            case R.id.btnSubmit:
                dismissPickers();
                // The label takes cityName, gradeName or subjectName as they stand now. Each is
                // emptied when its picker opens; still empty, no entry was tapped, so the
                // preselected first one is taken, as its listener would take it.
                switch (pickerType) {
                    case 0:
                        // The isEmpty check keeps index 0 from being read when no locations were
                        // loaded. In that case cityName stays "" and the label is cleared.
                        if (cityName.isEmpty() && !provinceNames.isEmpty()) {
                            // A null view with 0, 0, 0 stands for the first row of each column,
                            // the same rows setSelectOptions preselected.
                            new RegionPickerListener(this).onOptionChanged(null, 0, 0, 0);
                        }
                        locationText.setText(cityName);
                        break;

                    case 1:
                        if (gradeName.isEmpty()) {
                            new SingleLevelPickerListener(this).onOptionChanged(null, 0, 0, 0);
                        }
                        gradeText.setText(gradeName);
                        break;

                    case 2:
                        if (subjectName.isEmpty()) {
                            new SubjectPickerListener(this).onOptionChanged(null, 0, 0, 0);
                        }
                        subjectText.setText(subjectName);
                        break;
                }
                break;
        }
    }

    private void showCityPicker() {//地址选择
        // A new view is inflated on every call, while the PopupWindow itself is created only on
        // first use.
        final View view = LayoutInflater.from(this).inflate(R.layout.j_picker_dialog, null);
        if (cityPopup == null) {
            cityPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        cityPopup.setAnimationStyle(R.style.UpEnter);
        // 0xb0000000 is black at alpha 0xb0, a semi-transparent backdrop behind the picker.
        cityPopup.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // Both buttons route back to this activity's onClick, which reads pickerType to know that
        // the city picker is open.
        view.findViewById(R.id.btnCancel).setOnClickListener(this);
        view.findViewById(R.id.btnSubmit).setOnClickListener(this);
        CharacterPickerView pickerView = (CharacterPickerView) view.findViewById(R.id.optionsPicker);
        // Two-level picker: the second column shows cityNamesByProvince[i] for the chosen
        // provinceNames[i].
        pickerView.setPicker(provinceNames, cityNamesByProvince);
        // Province 0 and city 0 are preselected, matching the 0, 0 used on confirm when no row was
        // tapped.
        pickerView.setSelectOptions(0, 0);
        cityName = "";
        pickerView.setOnOptionChangedListener(new RegionPickerListener(this));
        // Shown at the bottom of registerLayout. pickerType was set to 0 before this call.
        cityPopup.showAtLocation((View) findViewById(R.id.registerLayout), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Copies each fix into latitude, longitude and address. A null fix leaves the earlier values
     * in place.
     */
    private class RegisterLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                latitude = String.valueOf(bdLocation.getLatitude());//纬度
                longitude = String.valueOf(bdLocation.getLongitude());//经度
                address = bdLocation.getAddress().address;
            }
        }
    }

    private void showGradePicker() {//年级显示
        final View view = LayoutInflater.from(this).inflate(R.layout.j_picker_dialog, null);
        if (gradePopup == null) {
            gradePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        gradePopup.setAnimationStyle(R.style.UpEnter);
        gradePopup.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        view.findViewById(R.id.btnCancel).setOnClickListener(this);
        view.findViewById(R.id.btnSubmit).setOnClickListener(this);
        CharacterPickerView pickerView = (CharacterPickerView) view.findViewById(R.id.optionsPicker);
        pickerView.setPicker(gradeList);
        // Row 0 is preselected, matching the default taken on confirm when no row was tapped.
        pickerView.setSelectOptions(0);
        gradeName = "";
        //监听picker
        pickerView.setOnOptionChangedListener(new SingleLevelPickerListener(this));
        gradePopup.showAtLocation((View) findViewById(R.id.registerLayout), Gravity.BOTTOM, 0, 0);
    }

    private void showSubjectPicker() {//科目显示
        final View view = LayoutInflater.from(this).inflate(R.layout.j_picker_dialog, null);
        if (subjectPopup == null) {
            subjectPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        subjectPopup.setAnimationStyle(R.style.UpEnter);
        subjectPopup.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        view.findViewById(R.id.btnCancel).setOnClickListener(this);
        view.findViewById(R.id.btnSubmit).setOnClickListener(this);
        CharacterPickerView pickerView = (CharacterPickerView) view.findViewById(R.id.optionsPicker);
        pickerView.setPicker(subjectList);
        pickerView.setSelectOptions(0);
        subjectName = "";
        pickerView.setOnOptionChangedListener(new SubjectPickerListener(this));
        subjectPopup.showAtLocation((View) findViewById(R.id.registerLayout), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Dismisses all three popups, so the shared Cancel and Submit buttons need not check which one
     * is open.
     */
    private void dismissPickers() {
        if (cityPopup != null) {
            cityPopup.dismiss();
        }
        if (gradePopup != null) {
            gradePopup.dismiss();
        }
        if (subjectPopup != null) {
            subjectPopup.dismiss();
        }
    }

    /**
     * Request code 1000 marks a gallery pick in onActivityResult.
     */
    final void openGallery() {
        Intent intent = new Intent();
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(intent, 1000);
    }

    final void openCamera() {
        Intent imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The target file is made before launch and its Uri kept in photoUri, because
        // onActivityResult reads the path back from that field.
        photoUri = Uri.fromFile(ImageCompressor.createPhotoFile());
        imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Request code 1001 marks a camera shot in onActivityResult.
        startActivityForResult(imageIntent, 1001);
    }

    private void showPhotoPopup() {
        // Closes an open photo popup before a new one is built, so only one shows at a time.
        if (photoPopup != null && photoPopup.isShowing()) {
            photoPopup.dismiss();
            photoPopup = null;
        }
        photoPopup = new PhotoPickerPopup(this, new PhotoChoiceClickListener(this));
        photoPopup.showAtLocation((View) findViewById(R.id.registerLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery result. data is null when nothing came back, and then there is nothing to
        // resolve.
        if (requestCode == 1000) {
            if (data == null) {
                return;
            }

            Uri uri = data.getData();
            // Resolves the picked content Uri to a file path through the DATA column of its first
            // row; without a row there is nothing to upload.
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor actualImageCursor = this.getContentResolver().query(uri, proj, null, null, null);
            if (actualImageCursor == null) {
                return;
            }
            // Throws IllegalArgumentException if the provider's cursor has no DATA column.
            int actual_image_column_index = actualImageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (actualImageCursor.moveToFirst()) {
                photoPath = actualImageCursor.getString(actual_image_column_index);
                uploadPhoto();
            }
            // The cursor is closed whether or not a row was found.
            actualImageCursor.close();
        }

        // Only a shot that returned RESULT_OK is used. Its path comes from the Uri given to the
        // camera in openCamera.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            photoPath = photoUri.getPath();
            uploadPhoto();
        }
    }

    /**
     * Builds a bitmap sampled to the width of loadingImage, then sends a request with the user id
     * under code 1004.
     */
    private void uploadPhoto() {
        if (photo != null) {
            // The old bitmap is recycled first, so the previous and the new image are not both
            // held in memory.
            photo.recycle();
        }
        photo = ImageCompressor.loadSampledBitmap(photoPath, loadingImage.getWidth());
        // A file that is no picture gives no bitmap, and nothing is uploaded.
        if (photo == null) {
            return;
        }
        // The loading indicator appears only once a bitmap was actually made.
        showLoading();
        HashMap<String, String> params = ApiParams.teacherIdParams(getUserSession().getUserId());
        sendRequest(ApiConfig.BASE_URL + "getTokenTeaUs.jspx", params, handler, 1004, false, "upLoadPhoto");
    }

    /**
     * Puts the three extras that initData reads back. The phone number and SMS code are not
     * carried here, because they come from preferences.
     */
    public static Intent createIntent(Context context, String pwd, String realName, String sex) {
        Intent intent = new Intent(context, RegisterInfoActivity.class);
        intent.putExtra("pwd", pwd);
        intent.putExtra("name", realName);
        intent.putExtra("sex", sex);
        return intent;
    }
}
