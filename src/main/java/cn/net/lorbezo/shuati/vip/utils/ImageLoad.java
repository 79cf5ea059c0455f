package cn.net.lorbezo.shuati.vip.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

import cn.net.lorbezo.shuati.vip.R;
import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 功能：GLIDE 图片加载工具
 */
public class ImageLoad {

	/**
	 * Options.
	 *
	 * @param erroImg the erro img
	 * @return the request options
	 */
	public static RequestOptions getOptions(int erroImg){
		// A resource id of 0 means no placeholder or error image. Memory caching stays on, but the
		// disk cache is skipped, so every load that misses memory fetches from the source again.
		if(erroImg == 0){
			return new RequestOptions()
					.skipMemoryCache(false)
					.diskCacheStrategy(DiskCacheStrategy.NONE);
		}
		return new RequestOptions()
				.placeholder(erroImg)
				.error(erroImg)
				.skipMemoryCache(false)
				.diskCacheStrategy(DiskCacheStrategy.NONE);
	}

	/**
	 * Options without placeholder or error image.
	 *
	 */
	public static RequestOptions  getOptionsNoImgae(){
		return new RequestOptions()
				.skipMemoryCache(false)
				.diskCacheStrategy(DiskCacheStrategy.NONE);
	}

	/**
	 * 普通加载
	 *
	 * @param context the context
	 * @param view    the view
	 * @param url     the url
	 * @param erroImg the erro img
	 */
	public static void load(Context context, ImageView view, Object url, int erroImg) {
		Glide.with(context).load(url)
				.apply(getOptions(erroImg))
				.thumbnail(0.5f)
				.into(view);
	}

	/**
	 * Load.
	 *
	 * @param context  the context
	 * @param view     the view
	 * @param url      the url
	 * @param listener the listener
	 */
	public static void load(Context context, ImageView view, Object url, RequestListener listener) {
		Glide.with(context).load(url)
				.apply(getOptionsNoImgae())
				.thumbnail(0.1f)
				.listener(listener)
				.into(view);
	}

	/**
	 * Load no thumb.
	 *
	 * @param context  the context
	 * @param view     the view
	 * @param url      the url
	 * @param listener the listener
	 */
	public static void loadNoThumb(Context context, ImageView view, Object url, RequestListener listener) {
		Glide.with(context).load(url)
				.apply(getOptions(R.drawable.img_loading))
				.listener(listener)
				.into(view);
	}

	/**
	 * 普通加载
	 *
	 * @param context the context
	 * @param view    the view
	 * @param url     the url
	 */
	public static void load(Context context, ImageView view, Object url) {
		load(context, view, url, R.drawable.ic_default_icon);
	}


	/**
	 * 圆形加载
	 *
	 * @param context the context
	 * @param view    the view
	 * @param url     the url
	 * @param erroImg the erro img
	 */
	public static void loadCircle(Context context, ImageView view, Object url, int erroImg) {
		Glide.with(context).load(url)
				.apply(getOptions(erroImg)
						.transform(new CropCircleTransformation()))
				.thumbnail(0.5f)
				.into(view);
	}

	/**
	 * Load circle.
	 *
	 * @param context the context
	 * @param view    the view
	 * @param url     the url
	 */
	public static void loadCircle(Context context, ImageView view, Object url) {
		loadCircle(context, view, url, R.drawable.ic_default_avatar);

	}

	/**
	 * 圆角加载
	 *
	 * @param context  the context
	 * @param angular  the angular
	 * @param view     the view
	 * @param url      the url
	 * @param erroImg  the erro img
	 */
	public static void loadRound(Context context, int angular, ImageView view, Object url, int erroImg) {
		Glide.with(context).load(url)
				.apply(getOptions(erroImg)
						.transform(new GlideRoundTransform(view.getContext(), angular)))
				.thumbnail(0.5f)
				.into(view);
	}

	/**
	 * 圆角加载
	 *
	 * @param context  the context
	 * @param view     the view
	 * @param url      the url
	 * @param erroImg  the erro img
	 */
	public static void loadRound(Context context, ImageView view, Object url, int erroImg) {
		loadRound(context, 4, view, url, erroImg);

	}

	/**
	 * 圆角加载
	 *
	 * @param context the context
	 * @param view    the view
	 * @param url     the url
	 */
	public static void loadRound(Context context, ImageView view, Object url){
		// Uses a 4 dp corner radius by default.
		loadRound(context, 4, view, url, R.drawable.ic_default_icon);
	}

	/**
	 * Load blur.
	 *
	 * @param context the context
	 * @param view    the view
	 * @param url     the url
	 * @param erroImg the erro img
	 */
	public static void loadBlur(Context context, ImageView view, Object url, int erroImg) {
		Glide.with(context).load(url)
				.apply(getOptions(erroImg).transform(new BlurTransformation()))
				.thumbnail(0.5f)
				.into(view);
	}

	/**
	 * Load override.
	 *
	 * @param context the context
	 * @param width   the width
	 * @param view    the view
	 * @param url     the url
	 */
	@SuppressLint("CheckResult")
	public static void loadOverride(Context context, int width, ImageView view, Object url) {
		Glide.with(view.getContext()).load(url)
				.apply(getOptions(-1).override(width, Integer.MAX_VALUE))
				.thumbnail(0.5f)
				.into(view);
	}

	/**
	 * ===================================================================
	 * 描述：API Glide 将展示的图片转换成圆角
	 * ===================================================================
	 */
	public static class GlideRoundTransform extends BitmapTransformation {
		private static final String ID = "cn.net.lorbezo.shuati.vipGlideRoundTransform.1";
		private static final byte[] ID_BYTES = ID.getBytes(CHARSET);
		private static final int VERSION = 1;

		private float radius = 0f;

		public GlideRoundTransform(Context context, int dp) {
			super();
			// Converts dp to pixels with the system display density rather than the passed
			// context, e.g. density 3.0 and dp 4 give a 12px corner radius.
			radius = Resources.getSystem().getDisplayMetrics().density * dp;
		}

		@Override
		protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
			// Centre-crops to the target size first, so the rounded rectangle drawn next covers
			// the whole output and every corner gets cut.
			Bitmap result = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
			return roundCrop(pool, result);
		}

		private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
			if (source == null) return null;
			Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
			if (result == null) {
				result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
			}
			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			// CLAMP is harmless here because the rectangle is exactly the source size, so the
			// shader never samples outside the bitmap.
			paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			paint.setAntiAlias(true);
			RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
			canvas.drawRoundRect(rectF, radius, radius, paint);
			return result;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof GlideRoundTransform;
		}

		@Override
		public int hashCode() {
			return ID.hashCode();
		}

		@Override
		public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
			// Glide compares transformations with equals and hashCode for its memory cache key and
			// uses this digest for its disk cache key. All three must keep agreeing whenever any
			// of them changes.
			messageDigest.update(ID_BYTES);
		}
	}






	/**
	 * 保存图片到相册
	 * @param url  图片路径
	 */
	public static void savePicture(Context context, String url){
		Glide.with(context)
				.asBitmap()
				.load(url)
				.into(new SimpleTarget<Bitmap>() {
					// Glide calls this on the main thread, so the file write runs there too. If
					// the load fails, nothing is saved and nothing is reported.
					@Override
					public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
						saveImageToGallery(context, url, resource);
					}
				});
	}

	public static void saveImageToGallery(Context context, String url, Bitmap bmp) {
		File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
		String app = context.getString(R.string.app_name);
		File dir = new File(appDir,app);
		if (!dir.exists()){
			dir.mkdirs();
		}

		// 保存图片
		Logger.e("saveImageToGallery："+url2ImageName(url));
		File file = new File(dir, url2ImageName(url));
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// Always writes JPEG at quality 100, whatever extension the file name carries. An
			// existing file with the same name is overwritten.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// When the file cannot be opened, it returns without a media scan. After a write
			// error, the partial file is deleted first.
			return;
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
			return;
		} finally {
			try {
				if (fos != null){
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// 发送广播通知相册路径刷新图片
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
	}

	/**
	 * 保存图片到相册并提示
	 * @param url  图片路径
	 */
	public static void savePictureToast(Context context,String url){
		Glide.with(context)
				.asBitmap()
				.load(url)
				.into(new SimpleTarget<Bitmap>() {

					@Override
					public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
						saveImageToGallery(context, url, resource);
						// The toast appears only if a file with the name derived from this url
						// exists in the album folder afterwards.
						if (fileIsExists(context, url2ImageName(url))) {
							Toast.makeText(context.getApplicationContext(),"图片已保存至相册",Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 根据url生成相应jpg的图片名
	 *
	 */
	public static String url2ImageName(String url) {
		String[] temp = url.split("/");
		String imgtemp;
		if (temp.length > 1){
			if (TextUtils.isEmpty(temp[temp.length - 1])){
				imgtemp=""+System.currentTimeMillis();
			}else {
				imgtemp=temp[temp.length - 1];
			}
		}else {
			if (TextUtils.isEmpty(temp[0])){
				imgtemp=""+System.currentTimeMillis();
			}else {
				imgtemp=temp[0];
			}
		}
		if (!(imgtemp.endsWith(".jpg") || imgtemp.endsWith(".png") || imgtemp.endsWith(".gif") || imgtemp.endsWith
				(".jpeg"))) {
			imgtemp+=".jpg";
		}
		return imgtemp;
	}

	/**
	 * 判断图片是否存在
	 * @param name 带.jpg或.png后缀
	 */
	public static boolean fileIsExists(Context context,String name){
		File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
		String app = context.getString(R.string.app_name);
		// Builds the same Pictures/<app_name>/ path that saveImageToGallery writes to.
		String path = appDir.getPath()+"/"+app+"/"+name;
		Logger.e("fileIsExists："+path);
		File f=new File(path);
		try{
			if(!f.exists()){
				return false;
			}

		}catch(Exception e){
			return false;
		}
		return true;
	}

}
