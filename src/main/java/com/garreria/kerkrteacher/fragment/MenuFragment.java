/*
 * Side menu for a teacher, showing the logged-in user's name and avatar and opening the wallet,
 * settings, count, message and about screens. Tapping the avatar changes the photo: a popup
 * chooses camera or gallery, onActivityResult resolves a file path, and uploadPhoto decodes the
 * file and asks the server for an upload token. MenuPhotoHandler and PhotoUploadListener then
 * upload the bytes and confirm them. photoBitmap is shared along that whole path, so it must keep
 * the decoded picture until the confirmation reply arrives.
 */
package com.garreria.kerkrteacher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.activity.MainActivity;
import com.garreria.kerkrteacher.base.BaseFragment;
import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.media.ImageCompressor;
import com.garreria.kerkrteacher.media.ImageLoaderConfig;
import com.garreria.kerkrteacher.network.ApiParams;
import de.hdodenhof.circleimageview.CircleImageView;
import com.garreria.kerkrteacher.weight.PhotoPickerPopup;

import java.util.HashMap;

public class MenuFragment extends BaseFragment {

    private View rootView;
    /**
     * Package-private so that MenuPhotoHandler can show the uploaded picture in it.
     */
    CircleImageView avatarView;
    private TextView nameView;
    private TextView walletView;
    private TextView settingView;
    private TextView countView;
    private TextView messageView;
    private TextView aboutView;

    /**
     * Set by takePhoto and read when the camera returns, since the camera writes to this file.
     */
    private Uri photoUri;
    private String photoPath;
    PhotoPickerPopup photoPopup;
    /**
     * The picture decoded from the chosen file; its bytes are uploaded, and its width and height
     * are sent to the server afterwards.
     */
    Bitmap photoBitmap = null;

    /**
     * Kept for MenuPhotoHandler, which opens the sliding menu after a successful upload.
     */
    MainActivity mainActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment may only be attached to MainActivity.
        this.mainActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused, so the init steps and listeners run only on the first
        // call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_menu, container, false);
            initViews();
            initData();
            initListeners();
        }
        return rootView;
    }

    @Override
    public String getPageName() {
        return "MenuFragment";
    }

    @Override
    public void initViews() {
        avatarView = (CircleImageView) rootView.findViewById(R.id.iv_photo);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        walletView = (TextView) rootView.findViewById(R.id.tv_wallet);
        settingView = (TextView) rootView.findViewById(R.id.tv_setting);
        countView = (TextView) rootView.findViewById(R.id.tv_count);
        messageView = (TextView) rootView.findViewById(R.id.tv_message);
        aboutView = (TextView) rootView.findViewById(R.id.tv_about);
    }

    @Override
    public void initData() {
        updateUserInfo();
    }

    public void updateUserInfo() {
        // The name is filled into a format string from the session, and the avatar loads from the
        // head URL through the shared image loader.
        if (isLoggedIn()) {
            nameView.setText(String.format(getString(R.string.label_photo_name),
                    getUserSession().getUserName()));
            ImageLoader.getInstance().displayImage(getUserSession().getHeadUrl(),
                    avatarView,
                    ImageLoaderConfig.createAvatarOptions());
        } else {
            // Users who are not logged in see a fixed label and the default avatar background.
            nameView.setText("未登录");
            avatarView.setBackgroundResource(R.mipmap.menu_avatar);
        }
    }

    /**
     * Works like updateUserInfo, but keeps a locally decoded picture instead of reloading the
     * avatar URL over it.
     */
    public void refreshUserInfo() {
        if (isLoggedIn()) {
            nameView.setText(String.format(getString(R.string.label_photo_name),
                    getUserSession().getUserName()));
            // Skipped once a photo has been decoded, so the picture shown by MenuPhotoHandler is
            // not replaced.
            if (photoBitmap == null) {
                ImageLoader.getInstance().displayImage(getUserSession().getHeadUrl(),
                        avatarView,
                        ImageLoaderConfig.createAvatarOptions());
            }
        } else {
            nameView.setText("未登录");
            avatarView.setBackgroundResource(R.mipmap.menu_avatar);
        }
    }

    @Override
    public void initListeners() {
        walletView.setOnClickListener(itemClickListener);
        settingView.setOnClickListener(itemClickListener);
        countView.setOnClickListener(itemClickListener);
        messageView.setOnClickListener(itemClickListener);
        // The about row has its own listener, so it opens without the login check.
        aboutView.setOnClickListener(new AboutClickListener(this));
        avatarView.setOnClickListener(itemClickListener);
    }

    /**
     * Shared by the wallet, setting, count, message and avatar views; it dispatches on the view
     * id.
     */
    private View.OnClickListener itemClickListener = new MenuItemClickListener(this);

    final void pickPhotoFromGallery() {
        Intent intent = new Intent();
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setAction(Intent.ACTION_PICK);
        // Request code 1000 marks a gallery result in onActivityResult.
        startActivityForResult(intent, 1000);
    }

    final void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full picture to this file, and the same URI gives its path later.
        photoUri = Uri.fromFile(ImageCompressor.createPhotoFile());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Request code 1001 marks a camera result.
        startActivityForResult(intent, 1001);
    }

    final void showPhotoPopup() {
        // Any popup still showing is closed first, so only one is open at a time.
        if (photoPopup != null && photoPopup.isShowing()) {
            photoPopup.dismiss();
            photoPopup = null;
        }
        photoPopup = new PhotoPickerPopup(getActivity(), new PhotoSourceClickListener(this));
        // Anchored at the bottom center of menuLayout, with no offset.
        photoPopup.showAtLocation((View) rootView.findViewById(R.id.menuLayout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery branch does not check resultCode; it returns when no intent comes back.
        if (requestCode == 1000) {
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Asks for the DATA column of the picked item, which holds its file path; moveToFirst
            // moves to the returned row.
            Cursor cursor = getActivity().getContentResolver().query(uri, filePathColumn, null,
                    null, null);
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            photoPath = cursor.getString(columnIndex);
            cursor.close();
            uploadPhoto();
        }
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // The camera path comes from photoUri, where the camera wrote the picture.
            photoPath = photoUri.getPath();
            uploadPhoto();
        }
    }

    Handler uploadHandler = new Handler(new MenuPhotoHandler(this));
    private void uploadPhoto() {
        if (photoBitmap != null) {
            // The previous bitmap is recycled before a new one is decoded into the same field.
            photoBitmap.recycle();
        }
        // The avatar's current width is passed as the size to sample the picture to.
        photoBitmap = ImageCompressor.loadSampledBitmap(photoPath, avatarView.getWidth());
        // A file that is no picture gives no bitmap, and nothing is uploaded.
        if (photoBitmap == null) {
            return;
        }
        // On Samsung devices the picture is rotated by 90 degrees
        if (Build.MANUFACTURER.equals("samsung")) {
            // A 90-degree matrix with createBitmap gives a rotated copy, so width and height swap:
            // 300x400 becomes 400x300, and those are the sizes reported later.
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0,
                    photoBitmap.getWidth(), photoBitmap.getHeight(), matrix, true);
        }

        // The loading indicator stays up through the upload; MenuPhotoHandler or
        // PhotoUploadListener hides it.
        showLoading();
        HashMap<String, String> params = ApiParams.teacherIdParams(getUserSession().getUserId());
        // Only the teacher id is sent here; the reply reaches uploadHandler as message 1004,
        // carrying the upload key and token.
        sendRequest(ApiConfig.BASE_URL + "getHeadTeaTokenTeaUs.jspx",
                params, uploadHandler, 1004,
                false, "upLoadPhoto");
    }


}
