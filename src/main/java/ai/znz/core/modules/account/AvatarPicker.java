/*
 * Lets the user change their avatar: showSelectionDialog offers gallery or camera, the chosen
 * picker's result feeds a square crop, and the cropped bitmap is written to a fixed JPEG file,
 * uploaded, then shown circle-cropped in the avatar view. The host activity or fragment must
 * forward its onActivityResult calls here, because each step is launched for a result and the next
 * step starts from that callback. Between steps state lives in fields: cameraFile links takePhoto
 * to its result, and photoBitmap holds the crop until the upload succeeds or releaseBitmap
 * recycles it.
 */
package ai.znz.core.modules.account;

import ai.znz.core.R;
import ai.znz.core.api.BaseResponseListener;
import ai.znz.core.api.ErrorListener;
import ai.znz.core.api.ServerApi;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.base.BaseFragment;
import ai.znz.core.bean.UpLoadPhotoBean;
import ai.znz.core.navigation.Navigator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.obrodor.lib.LogUtils;
import com.obrodor.lib.dialog.ActionSheet;
import com.obrodor.lib.net.ApiRequest;
import com.obrodor.lib.imageloader.CircleBitmapUtils;
import com.obrodor.lib.imageloader.widget.CircleLazyloadImageView;
import com.obrodor.lib.util.AppFiles;
import com.obrodor.lib.util.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AvatarPicker {

    /**
     * Exactly one of activity and fragment is set, depending on the constructor used;
     * startActivityForResultCompat and uploadPhoto branch on which one is null.
     */
    private BaseActivity activity;
    private CircleLazyloadImageView avatarView;
    private BaseFragment fragment;
    private Context context;
    private Bitmap photoBitmap;
    private File photoFile;
    private File cameraFile;

    private final String tag = AvatarPicker.class.getSimpleName();
    public static final String headPortraitFileName = "headPortrait.jpg";

    public static final String cameraFileName = "headPortraitCamera.jpg";

    private FragmentManager fragmentManager;

    public AvatarPicker(BaseActivity activity, CircleLazyloadImageView avatarView) {
        this.activity = activity;
        this.avatarView = avatarView;
        this.fragmentManager = activity.getSupportFragmentManager();
        this.context = activity;
    }

    /**
     * context comes from fragment.getActivity(), so this constructor needs the fragment to be
     * attached already.
     */
    public AvatarPicker(BaseFragment fragment, CircleLazyloadImageView avatarView) {
        this.fragment = fragment;
        this.avatarView = avatarView;
        this.fragmentManager = fragment.getFragmentManager();
        this.context = fragment.getActivity();
    }

    /**
     * Launches through whichever host was given, so the result returns to that host's
     * onActivityResult, which has to pass it on to this class.
     */
    private void startActivityForResultCompat(Intent intent, int requestCode) {
        if (fragment == null && activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else if (fragment != null && activity == null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Cancelled or failed results are ignored. Each request code pairs a launch with its next
     * step: the gallery code crops the picked image's URI, the camera code crops the file the
     * camera app wrote, and the crop code uploads the cropped bitmap.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.debug(tag, "requestCode:" + requestCode + "resultCode:" + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4096) {
                cropImage(data.getData());
            } else if (requestCode == 4097) {
                // Guards against no camera file being set on this instance, for example when
                // takePhoto was never called on it.
                if (cameraFile != null) {
                    Uri uri = AppFiles.getUriForFile(context, cameraFile);
                    cropImage(uri);
                }
            } else if (requestCode == 4098) {
                handleCropResult(data);
            }
        }
    }

    public void showSelectionDialog() {
        String[] contentArr = context.getResources().getStringArray(R.array.head_portrait_arr);
        ActionSheet.create(contentArr,
                new ActionSheet.OnItemClickListener() {
                    @Override
                    public void onItemClick(ActionSheet actionSheet, int which) {
                        LogUtils.debug("as which" + which);
                        // Index 0 of the head_portrait_arr array picks from the gallery and index
                        // 1 takes a photo; any other index does nothing.
                        if (which == 0) {
                            pickFromGallery();
                        } else if (which == 1) {
                            takePhoto();
                        }
                    }
                }
                , new ActionSheet.OnCancelListener() {
                    @Override
                    public void onCancel(ActionSheet actionSheet) {
                        LogUtils.debug("as onCancel");
                    }
                })
                .show(fragmentManager);

    }

    public void pickFromGallery() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            // A launch failure, such as no app handling ACTION_PICK, is caught and reported with a
            // toast.
            startActivityForResultCompat(intent, 4096);
        } catch (Exception e) {
            ToastUtils.makeShortToast(R.string.init_photo_fail);
            LogUtils.error("fail to initialize photo");
            e.printStackTrace();
        }
    }

    public void takePhoto() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // 创建临时拍照文件
            cameraFile = createImageFile();
            // 传递文件存储路径到Intent
            Uri uri = AppFiles.getUriForFile(context, cameraFile);
            // The camera app writes the full photo to this URI instead of returning it, which is
            // why onActivityResult rebuilds the URI from cameraFile rather than reading the result
            // intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            // On API 24 and later the receiving app needs an explicit grant to read the URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            startActivityForResultCompat(intent, 4097);
        } catch (Exception e) {
            ToastUtils.makeShortToast(R.string.init_camera_fail);
            LogUtils.error("fail to initialize camera");
            e.printStackTrace();
        }
    }

    public void cropImage(Uri uri) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // Asks the crop activity for a 1:1 selection scaled to 300 by 300 pixels and, through
            // return-data, for the bitmap itself in the result's data extra, which
            // handleCropResult reads.
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("return-data", true);
            intent.putExtra("noFaceDetection", true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            startActivityForResultCompat(intent, 4098);
        } catch (Exception e) {
            ToastUtils.makeShortToast(R.string.init_crop_fail);
            LogUtils.error("fail to initialize cut phont");
            e.printStackTrace();
        }
    }

    public void handleCropResult(Intent data) {
        // A missing data extra ends the flow silently; otherwise the bitmap stays in photoBitmap
        // for display after the upload.
        photoBitmap = data.getParcelableExtra("data");
        if (photoBitmap == null) {
            return;
        }
        photoFile = saveBitmap(photoBitmap);
        if (photoFile != null) {
            uploadPhoto(photoFile);
        }
    }

    /**
     * Creates a unique file in the public Pictures directory, named JPEG_ plus a yyyyMMdd_HHmmss
     * stamp plus a random suffix and .jpg; returns null if creation fails.
     */
    private File createImageFile() {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = AppFiles.getPublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = null;
        try {
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to headPortrait.jpg in the public Pictures
     * directory, replacing the previous file each time, and returns that file, or null when
     * opening or writing fails.
     */
    public File saveBitmap(Bitmap bitmap) {
        String path = null;
        File file = null;
        FileOutputStream fos = null;
        path = AppFiles.getPublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        LogUtils.debug(tag, "path:" + path);
        if (!TextUtils.isEmpty(path)) {
            file = new File(path, headPortraitFileName);
            try {
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                file = null;
            } catch (IOException e) {
                e.printStackTrace();
                file = null;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {

                    }
                }
            }
        }
        return file;

    }

    private void uploadPhoto(File photoFile) {
        // A null result means the file could not be read, and the upload is skipped with only a
        // log line.
        byte[] headPortraitByte =AvatarPicker.readFileBytes(photoFile);

        if (null != headPortraitByte) {
            // Picks the activity that shows the loading spinner and receives the request: the
            // given activity, or else the fragment's base activity.
            final BaseActivity resultActivity =
                    (activity == null) ? fragment.getBaseActivity() : activity;

            ApiRequest<UpLoadPhotoBean> request = ServerApi.uploadPhoto(photoFile,
                    headPortraitByte,
                    new BaseResponseListener<UpLoadPhotoBean>(resultActivity) {
                        @Override
                        public void onSuccess(UpLoadPhotoBean response) {
                            AvatarPicker.this.onUploadSuccess(response.results);
                            resultActivity.dismissLoading();
                        }
                    },
                    new ErrorListener(resultActivity));
            resultActivity.showLoading();
            resultActivity.addRequest(request);
        } else {
            LogUtils.debug(tag, "profile is null");
        }
    }

    /**
     * Reads the whole file into memory and returns null if it cannot be opened or read; the stream
     * is closed in finally either way.
     */
    public static byte[] readFileBytes(File file) {
        byte[] headPortraitByte = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            headPortraitByte = AvatarPicker.readStream(inputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return headPortraitByte;
    }

    /**
     * Copies in 4 KB chunks until read returns -1; a 10,000-byte stream might arrive as reads of
     * 4096, 4096 and 1808 bytes. An empty stream yields an empty array, and the caller closes the
     * stream.
     */
    public static byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 4];
        int len;
        while ((len = inStream.read(buffer, 0, buffer.length)) != -1) {
            outStream.write(buffer, 0, len);
        }
        return outStream.toByteArray();
    }

    /**
     * Replaces photoBitmap with its circle-cropped version, shows it in the avatar view and
     * broadcasts ai.znz.ACTION_UPLOAD_HEAD_SUC.
     */
    private void onUploadSuccess(String avatarUri) {
        photoBitmap = CircleBitmapUtils.circleCrop(context, photoBitmap);
        avatarView.setImageBitmap(photoBitmap);
        Navigator.sendBroadcastAction(context, "ai.znz.ACTION_UPLOAD_HEAD_SUC");
    }

    /**
     * Recycles the held bitmap at most once; the null and isRecycled checks make repeat calls do
     * nothing.
     */
    public void releaseBitmap() {
        if (photoBitmap != null && !photoBitmap.isRecycled()) {
            photoBitmap.recycle();
            photoBitmap = null;
        }
    }
}
