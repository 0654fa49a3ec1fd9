/*
 * Static helpers that load image files as bitmaps whose JPEG encoding is pushed toward 50 KB,
 * convert bitmaps to and from JPEG bytes, pick a path for a new photo and scale a bitmap. Both
 * loaders share one loop: encode at quality 100, re-encode at falling quality until the bytes fit
 * or quality 10 has been tried, then decode those bytes into a new bitmap. Pixel dimensions change
 * only through subsampling in loadSampledBitmap or through scaleBitmap.
 */
package com.garreria.kerkrteacher.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageCompressor {

    /**
     * Decodes the whole image at full size before compressing. Returns null when the file is not a
     * decodable image or cannot be opened or read.
     */
    public static Bitmap loadCompressedBitmap(String path) {


        Bitmap resultBitmap = null;
        try {
            int maxSize = 50;
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(path)));
            Bitmap bitmap = BitmapFactory.decodeStream(bis, null, null);
            bis.close();
            if (bitmap == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // 把压缩后的数据存放到out中
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            int intQuality = 100;
            // Integer division means the loop runs only from 52224 bytes up. The first pass
            // repeats quality 100, then 90, 80 and so on to 10; after 10 intQuality hits 0 and the
            // loop stops even if the data is still too big.
            while (out.toByteArray().length / 1024 > maxSize) {//判断如果图片大于50K,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出

                out.reset();//重置out即清空out
                bitmap.compress(Bitmap.CompressFormat.JPEG, intQuality, out);//这里压缩intQuality%，把压缩后的数据存放到out中
                intQuality -= 10;
                if (intQuality <= 0) {
                    break;
                }
            }
            // 把压缩后的数据out存放到ByteArrayInputStream中
            ByteArrayInputStream bais = new ByteArrayInputStream(out.toByteArray());

            // The result keeps the decoded width and height; only the JPEG loss is carried into
            // it.
            resultBitmap = BitmapFactory.decodeStream(bais);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultBitmap;
    }

    /**
     * The bounds-only decode reads just the header, so a second stream is opened for the real
     * decode. For a 3000-pixel-wide image and width 400, widths 3000 and 1500 exceed 800 but 750
     * does not, giving inSampleSize 4 and a bitmap about 750 wide. If the header is unreadable
     * outWidth is -1, the exponent stays 0 and the decode returns null.
     */
    public static Bitmap loadSampledBitmap(String path, int width) {


        Bitmap resultBitmap = null;
        try {
            int sampleSize = 0;
            int maxSize = 50;
            BufferedInputStream tempBis = new BufferedInputStream(new FileInputStream(new File(path)));
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(tempBis, null, opt);
            tempBis.close();
            while ((opt.outWidth >> sampleSize) > width * 2) {
                sampleSize++;
            }

            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(path)));
            opt.inSampleSize = (int) Math.pow(2.0D, sampleSize);
            opt.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeStream(bis, null, opt);
            bis.close();
            if (bitmap == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // 把压缩后的数据存放到out中
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            int intQuality = 100;
            while (out.toByteArray().length / 1024 > maxSize) {//判断如果图片大于50K,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出

                out.reset();//重置out即清空out
                bitmap.compress(Bitmap.CompressFormat.JPEG, intQuality, out);//这里压缩intQuality%，把压缩后的数据存放到out中
                intQuality -= 10;
                if (intQuality <= 0) {
                    break;
                }
            }
            // 把压缩后的数据out存放到ByteArrayInputStream中
            ByteArrayInputStream bais = new ByteArrayInputStream(out.toByteArray());

            resultBitmap = BitmapFactory.decodeStream(bais);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultBitmap;
    }

    /**
     * Quality 100 JPEG; any transparency is dropped because JPEG has no alpha channel.
     */
    public static byte[] bitmapToBytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * An empty array gives null; bytes that are not an image also decode to null.
     */
    public static Bitmap bytesToBitmap(byte[] bytes) {
        if (bytes.length != 0) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else {
            return null;
        }
    }

    /**
     * 创建保存图片的文件
     */
    public static File createPhotoFile() {

        // Only builds a path under the public Pictures directory; no file is created. Names have
        // one-second resolution, so two calls in the same second get the same path. Null comes
        // back when storage is not mounted, after CommonUtils.showToast, or when the directory
        // cannot be made.
        File photoFile = null;
        // 判断内存卡是否可用
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String photoFileDir = "kekePhoto";
            try {
                File storagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), photoFileDir);
                if (storagePath.exists() || storagePath.mkdirs()) {
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    String imageFileName = "IMG_" + timeStamp + ".jpg";
                    photoFile = new File(storagePath.getPath() + File.separator + imageFileName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CommonUtils.showToast("未安装SD卡");
        }
        return photoFile;

    }

    /**
     * 按新的宽高缩放图片
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        // Each axis scales independently, so aspect ratio is not kept: 200x100 to 100x100 uses
        // factors 0.5 and 1.0. Filtering is turned on for smoother output. A null bitmap gives
        // null.
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float scaleWidth = ((float) newWidth) / w;
        float scaleHeight = ((float) newHeight) / h;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

}
