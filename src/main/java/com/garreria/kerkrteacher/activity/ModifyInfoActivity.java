/*
 * Edits the teacher's profile: name, location, grade and subject, plus a new avatar photo.
 * initData fills the form from the session and store, builds the grade, subject and province/city
 * option lists, and then either asks the server whether the teacher has a subject or shows the
 * avatar view. Each picker records a selected name through its listener, and the shared submit
 * button copies it into the matching text view according to pickerType. Photos from the camera or
 * the gallery return through onActivityResult, are decoded in uploadPhoto, and a token request
 * follows. Every server reply lands in handler, told apart by request code.
 */
package com.garreria.kerkrteacher.activity;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.base.BaseActivity;
import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.media.ImageCompressor;
import com.garreria.kerkrteacher.media.JsonHelper;
import com.garreria.kerkrteacher.model.ItemGroup;
import com.garreria.kerkrteacher.network.ApiParams;
import com.garreria.kerkrteacher.storage.PrefKey;
import com.garreria.kerkrteacher.weight.PhotoPickerPopup;
import com.garreria.kerkrteacher.weight.pickerview.CharacterPickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModifyInfoActivity extends BaseActivity {

    /**
     * Which picker was opened last: 0 location, 1 grade, 2 subject; btnSubmit reads it because all
     * three popups share the same button ids.
     */
    private int pickerType;
    /**
     * Parallel lists: provinceCodes.get(i) is the code of provinceNames.get(i), and
     * cityCodesByProvince.get(i).get(j) is that of cityNamesByProvince.get(i).get(j); they stay
     * empty when no locations load.
     */
    List<String> provinceNames = null;
    List<String> provinceCodes = null;
    List<List<String>> cityNamesByProvince = null;
    List<List<String>> cityCodesByProvince = null;
    List<String> gradeNames = null;
    List<String> subjectNames = null;
    /**
     * Serves as the avatar image: clicking it opens the photo popup, and its width sets the decode
     * size in uploadPhoto.
     */
    ImageView loadingView;
    String selectedSubject;
    String selectedDistrict;
    String selectedGrade;
    /**
     * These codes, not the shown texts, are what btn_modify sends; initData loads them from the
     * store.
     */
    String subjectCode;
    String gradeCode;
    String cityCode;
    String provinceCode;
    private String realName;
    /**
     * Kept so the previous decode can be recycled before a new one replaces it.
     */
    Bitmap photoBitmap;
    private EditText nameInput;
    private TextView distinctView;
    private TextView gradeView;
    private TextView subjectView;
    private PopupWindow distinctPopup;
    private PopupWindow gradePopup;
    private PopupWindow subjectPopup;
    PhotoPickerPopup photoPopup;
    private String imagePath;
    /**
     * The file URI handed to the camera app; onActivityResult reads the taken photo's path from
     * it.
     */
    private Uri photoUri;
    /**
     * Server replies for this screen are delivered here, told apart by the request codes 1019,
     * 1021 and 1004 passed to sendRequest.
     */
    Handler handler = new Handler(new ModifyInfoMessageHandler(this));


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_info);
        initViews();
        initData();
        initListeners();
    }

    @Override
    public void initViews() {
        loadingView = (ImageView) findViewById(R.id.iv_load);
        nameInput = (EditText) findViewById(R.id.et_modify_name);
        distinctView = (TextView) findViewById(R.id.tv_modify_distinct);
        gradeView = (TextView) findViewById(R.id.tv_modify_grade);
        subjectView = (TextView) findViewById(R.id.tv_modify_subject);
    }

    @Override
    public void initData() {
        setTitle(R.string.modifyInfo);
        Intent intent = getIntent();
        // False when no extra is given, which leads to the subject check request below.
        boolean isShow = intent.getBooleanExtra("isShow", false);
        // Codes come from the store while the visible texts come from the session, so the two are
        // loaded separately.
        subjectCode = store.getString(PrefKey.USER_SUBJECT_CODE);
        cityCode = store.getString(PrefKey.CITY_CODE);
        provinceCode = store.getString(PrefKey.PROVINCE_CODE);
        gradeCode = store.getString(PrefKey.USER_GRADE_CODE);

        nameInput.setText(getUserSession().getUserName());
        distinctView.setText(getUserSession().getLocation());
        gradeView.setText(getUserSession().getGrade());
        subjectView.setText(getUserSession().getSubject());
        // The pickers show these lists in this order, so index 0, which btnSubmit falls back to,
        // is the first grade and the first subject.
        gradeNames = new ArrayList<>();
        gradeNames.add(getString(R.string.Grade_one));
        gradeNames.add(getString(R.string.Grade_two));
        gradeNames.add(getString(R.string.Grade_three));
        gradeNames.add(getString(R.string.Grade_four));
        gradeNames.add(getString(R.string.Grade_five));
        gradeNames.add(getString(R.string.Grade_six));

        subjectNames = new ArrayList<>();
        subjectNames.add(getString(R.string.subject_chinese));
        subjectNames.add(getString(R.string.subject_math));
        subjectNames.add(getString(R.string.subject_english));

        // Location data is parsed only once per instance; a later initData call keeps the lists
        // built the first time.
        if (provinceNames == null) {
            provinceNames = new ArrayList<>();
            cityNamesByProvince = new ArrayList<>();
            provinceCodes = new ArrayList<>();
            cityCodesByProvince = new ArrayList<>();

            ArrayList<ItemGroup> provinces = JsonHelper.loadLocations();
            if (provinces != null) {
                for (int i = 0; i < provinces.size(); i++) {
                    ItemGroup itemGroup = provinces.get(i);
                    // An ItemGroup's description is the shown name and its name the code; each
                    // child's first and second play the same roles for a city.
                    provinceNames.add(itemGroup.getDescription());
                    provinceCodes.add(itemGroup.getName());
                    List<String> items = new ArrayList<>();
                    List<String> codes = new ArrayList<>();
                    // One inner list pair is added per province even when it holds no cities,
                    // which keeps the province index the same across all four lists.
                    for (int j = 0; j < itemGroup.getItems().size(); j++) {
                        items.add(itemGroup.getItems().get(j).getFirst());
                        codes.add(itemGroup.getItems().get(j).getSecond());
                    }
                    cityNamesByProvince.add(items);
                    cityCodesByProvince.add(codes);
                }
            }
        }

        // Without the flag the server is asked whether this teacher has a subject; with it the
        // avatar view is made visible instead.
        if (!isShow) {
            //检验教师是否有科目
            HashMap<String, String> params = ApiParams.teacherIdParams(getUserSession().getUserId());
            sendRequest(ApiConfig.BASE_URL + "checkTeaSub.jspx", params, handler, 1019, false, "teacherStatu");
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.distinctLayout:
                // Recorded before the popup opens so the shared submit button knows which field to
                // fill.
                pickerType = 0;
                showCityPicker();
                break;
            case R.id.gradeLayout:
                pickerType = 1;
                showGradePicker();
                break;
            case R.id.subjectLayout:
                pickerType = 2;
                showSubjectPicker();
                break;
            case R.id.iv_load:
                showPhotoPopup();
                break;
            case R.id.btn_modify:
                // Surrounding whitespace is trimmed, so a name made only of spaces counts as empty
                // and is refused.
                realName = nameInput.getText().toString().trim();
                if (CommonUtils.isNullOrEmpty(realName)) {
                    CommonUtils.showToast(getString(R.string.label_real_name));
                    return;
                } else {
                    HashMap<String, String> params = ApiParams.teacherProfileParams(getUserSession().getUserId(), gradeCode, subjectCode, cityCode, provinceCode, realName);
                    sendRequest(ApiConfig.BASE_URL + "updateInfoTeaUs.jspx", params, handler, 1021, false, "modifyInfo");
                }
                break;
            case R.id.btnCancel:
                // Cancel only closes the open picker; the shown texts and the code fields stay as
                // they were.
                dismissPickers();
                break;
            case R.id.btnSubmit:
                dismissPickers();
                // Each name is cleared when its picker opens; still null, no entry was tapped, so
                // the preselected first one is taken, as its listener would take it.
                switch (pickerType) {
                    case 0:
                        // The empty check skips the default when no locations loaded, since there
                        // is then no first entry to take.
                        if (selectedDistrict == null && !provinceNames.isEmpty()) {
                            new CityPickedListener(this).onOptionChanged(null, 0, 0, 0);
                        }
                        distinctView.setText(selectedDistrict);
                        break;
                    case 1:
                        if (selectedGrade == null) {
                            new GradePickedListener(this).onOptionChanged(null, 0, 0, 0);
                        }
                        gradeView.setText(selectedGrade);
                        break;
                    case 2:
                        if (selectedSubject == null) {
                            new SubjectPickedListener(this).onOptionChanged(null, 0, 0, 0);
                        }
                        subjectView.setText(selectedSubject);
                        break;
                }
                break;

        }

    }

    private void showCityPicker() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.j_picker_dialog, null);
        // The popup is created on the first call only and then reused; its animation and backdrop
        // are set again on every call.
        if (distinctPopup == null) {
            distinctPopup = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        distinctPopup.setAnimationStyle(R.style.UpEnter);
        // 0xB0000000 is an ARGB colour: partly transparent black behind the popup.
        distinctPopup.setBackgroundDrawable(new ColorDrawable(0xB0000000));

        //设置弹窗按钮点击事件
        View btnCancel = contentView.findViewById(R.id.btnCancel);
        View btnSubmit = contentView.findViewById(R.id.btnSubmit);
        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // 地址选择器
        final CharacterPickerView cityPicker = (CharacterPickerView) contentView.findViewById(R.id.optionsPicker);
        // The two-level picker takes the province names and, for each province, the city names at
        // the same index.
        cityPicker.setPicker(provinceNames, cityNamesByProvince);
        cityPicker.setSelectOptions(0, 0);
        selectedDistrict = null;
        cityPicker.setOnOptionChangedListener(new CityPickedListener(this));
        // Shown at the bottom of the root layout; the popup was built focusable, so it takes
        // touches until it is dismissed.
        distinctPopup.showAtLocation((View) findViewById(R.id.modifyInfoLayout), Gravity.BOTTOM, 0, 0);
    }

    private void showGradePicker() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.j_picker_dialog, null);
        if (gradePopup == null) {
            gradePopup = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        gradePopup.setAnimationStyle(R.style.UpEnter);
        gradePopup.setBackgroundDrawable(new ColorDrawable(0xB0000000));

        //设置弹窗按钮点击事件
        View btnCancel = contentView.findViewById(R.id.btnCancel);
        View btnSubmit = contentView.findViewById(R.id.btnSubmit);
        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // 年级选择器
        final CharacterPickerView gradePicker = (CharacterPickerView) contentView.findViewById(R.id.optionsPicker);
        // Single-level picker over the six grade names built in initData.
        gradePicker.setPicker(gradeNames);
        gradePicker.setSelectOptions(0);
        selectedGrade = null;
        gradePicker.setOnOptionChangedListener(new GradePickedListener(this));
        gradePopup.showAtLocation((View) findViewById(R.id.modifyInfoLayout), Gravity.BOTTOM, 0, 0);
    }

    private void showSubjectPicker() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.j_picker_dialog, null);
        if (subjectPopup == null) {
            subjectPopup = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        subjectPopup.setAnimationStyle(R.style.UpEnter);
        subjectPopup.setBackgroundDrawable(new ColorDrawable(0xB0000000));

        //设置弹窗按钮点击事件
        View btnCancel = contentView.findViewById(R.id.btnCancel);
        View btnSubmit = contentView.findViewById(R.id.btnSubmit);
        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // 科目选择器
        final CharacterPickerView subjectPicker = (CharacterPickerView) contentView.findViewById(R.id.optionsPicker);
        // Single-level picker over the three subject names.
        subjectPicker.setPicker(subjectNames);
        subjectPicker.setSelectOptions(0);
        selectedSubject = null;
        subjectPicker.setOnOptionChangedListener(new SubjectPickedListener(this));
        subjectPopup.showAtLocation((View) findViewById(R.id.modifyInfoLayout), Gravity.BOTTOM, 0, 0);
    }

    /**
     * All three are closed because the cancel and submit handlers cannot tell which popup the
     * click came from.
     */
    private void dismissPickers() {
        if (distinctPopup != null) {
            distinctPopup.dismiss();
        }
        if (gradePopup != null) {
            gradePopup.dismiss();
        }
        if (subjectPopup != null) {
            subjectPopup.dismiss();
        }
    }

    //调出上传头像选择框
    private void showPhotoPopup() {
        // Any popup still showing is closed and dropped first, so the new one with a fresh
        // listener replaces it instead of stacking.
        if (photoPopup != null && photoPopup.isShowing()) {
            photoPopup.dismiss();
            photoPopup = null;
        }
        photoPopup = new PhotoPickerPopup(ModifyInfoActivity.this, new ModifyInfoPhotoClickListener(ModifyInfoActivity.this));
        photoPopup.showAtLocation((View) findViewById(R.id.modifyInfoLayout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    final void openCamera() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to this file; the URI is kept in
        // photoUri for the result.
        photoUri = Uri.fromFile(ImageCompressor.createPhotoFile());
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(captureIntent, 1001);
    }

    final void openGallery() {
        // ACTION_PICK on the external images URI lets the user choose a stored picture; the result
        // arrives under request code 1000.
        Intent getAlbum = new Intent();
        getAlbum.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getAlbum.setAction(Intent.ACTION_PICK);
        startActivityForResult(getAlbum, 1000);
    }


    /**
     * 调用相机和相册拍照后都会来到这里处理图片
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择相册之后的处理
        if (requestCode == 1000) {
            // The gallery result is handled whatever resultCode is; only missing data stops it.
            if (data == null) {
                return;
            }
            Uri selectedImage = data.getData();
            // The DATA column turns the picked content URI into a file path, which the bitmap
            // loader takes instead of a URI.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (cursor == null) {
                return;
            }
            int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
            // Only the first row is read; an empty cursor leaves imagePath unchanged and nothing
            // is uploaded.
            if (cursor.moveToFirst()) {
                imagePath = cursor.getString(columnIndex);
                uploadPhoto();
            }
            cursor.close();
        }
        // The camera branch needs RESULT_OK, because the file at photoUri holds a photo only when
        // one was taken.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            imagePath = photoUri.getPath();
            uploadPhoto();
        }
    }

    /**
     * 加载所选图片并请求上传 token
     */
    private void uploadPhoto() {
        // The old bitmap is recycled before the new one is loaded, so at most one decoded photo is
        // held.
        if (photoBitmap != null) {
            photoBitmap.recycle();
        }
        // Sampled against the avatar view's width, so the decode size follows that view rather
        // than the full image.
        photoBitmap = ImageCompressor.loadSampledBitmap(imagePath, loadingView.getWidth());
        // A file that is no picture gives no bitmap, and nothing is uploaded.
        if (photoBitmap == null) {
            return;
        }
        //开始上传
        showLoading();
        //获取token
        HashMap<String, String> params = ApiParams.teacherIdParams(getUserSession().getUserId());
        sendRequest(ApiConfig.BASE_URL + "getTokenTeaUs.jspx", params, handler, 1004, false, "upLoadPhoto");
    }

    /**
     * isShow is written under the key that initData reads; false makes the screen check the
     * teacher's subject on open.
     */
    public static Intent getStartIntent(Context context, boolean isShow) {
        Intent intent = new Intent(context, ModifyInfoActivity.class);
        intent.putExtra("isShow", isShow);
        return intent;
    }
}
