/*
 * Scans a barcode with the back camera and returns its text. The camera opens only when the
 * preview surface exists and camera permission is held, and it is released on pause or when the
 * surface is lost. Frames are requested one at a time with a one-shot preview callback. Each frame
 * is decoded on a background task, first as it is and then rotated, and a failed decode asks for
 * the next frame, so decodes never overlap. A result finishes with RESULT_OK and the extra
 * "barCode". A missing camera, a denied permission or an open error finishes with RESULT_CANCELED.
 */
package com.belvodex.hmp_006.zxing.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.Toast;

import com.belvodex.hmp_006.BaseActivity;
import com.belvodex.hmp_006.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 摄像头扫码：取预览帧用 zxing 解码，结果以 "barCode" 返回（RESULT_OK）
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	/**
	 * Request code matched in onRequestPermissionsResult.
	 */
	private static final int REQUEST_CAMERA = 1;

	private SurfaceHolder surfaceHolder;
	/**
	 * The preview needs the surface, so onResume and the permission callback open the camera only
	 * while this is true.
	 */
	private boolean hasSurface = false;
	private Camera camera;
	private MultiFormatReader reader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.capture_activity);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.sv_capture);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);

		reader = new MultiFormatReader();
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER makes zxing spend more time per frame in exchange for better recognition.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		reader.setHints(hints);

		// This only asks for permission. The camera opens later from surfaceCreated, onResume or
		// the permission result, and openCamera returns early while permission is missing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CAMERA) {
			// An empty grantResults, which happens when the request is interrupted, is treated as
			// a denial and closes the screen.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (hasSurface) {
					openCamera();
				}
			} else {
				cameraFailed();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hasSurface) {
			openCamera();
		}
	}

	@Override
	protected void onPause() {
		// The camera is released before super.onPause, so it is free while this screen is in the
		// background.
		closeCamera();
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		closeCamera();
	}

	/**
	 * 打开摄像头并开始预览，已打开或还没有权限时不做处理
	 */
	private void openCamera() {
		// This guard makes the repeated calls from surfaceCreated, onResume and the permission
		// result harmless.
		if (camera != null) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		// 找后置摄像头
		Camera.CameraInfo info = new Camera.CameraInfo();
		int cameraId = -1;
		// If no camera faces back, cameraId stays -1 and the screen closes through cameraFailed.
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				cameraId = i;
				break;
			}
		}
		if (cameraId < 0) {
			cameraFailed();
			return;
		}
		try {
			camera = Camera.open(cameraId);
			Camera.Parameters parameters = camera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			// Continuous picture focus is set only when the device supports it; otherwise the
			// default focus mode stays.
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			camera.setDisplayOrientation(getDisplayOrientation(info));
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
			// A one-shot callback delivers a single frame. DecodeTask re-arms it after a failed
			// decode, which limits decoding to one frame at a time.
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			e.printStackTrace();
			// The partly opened camera is released before the screen closes.
			closeCamera();
			cameraFailed();
		}
	}

	/**
	 * 预览画面相对屏幕需要旋转的角度
	 */
	private int getDisplayOrientation(Camera.CameraInfo info) {
		int degrees = 0;
		switch (getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		default:
			break;
		}
		// Example: with a sensor orientation of 90 and a display rotation of 270, the result is
		// (90 - 270 + 360) % 360 = 180. With the display at rotation 0 it is 90.
		return (info.orientation - degrees + 360) % 360;
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared before stopping. camera is then nulled so that openCamera
			// can reopen it and a pending DecodeTask does not ask a released camera for frames.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void cameraFailed() {
		Toast.makeText(this, R.string.capture_camera_error, Toast.LENGTH_LONG).show();
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * 每次取一帧，后台解码；没有解出时再取下一帧
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The preview size gives the frame dimensions needed to read the YUV buffer.
		Camera.Size size = camera.getParameters().getPreviewSize();
		new DecodeTask(data, size.width, size.height).execute();
	}

	private class DecodeTask extends AsyncTask<Void, Void, String> {
		private byte[] data;
		private int width;
		private int height;

		DecodeTask(byte[] data, int width, int height) {
			this.data = data;
			this.width = width;
			this.height = height;
		}

		@Override
		protected String doInBackground(Void... params) {
			// The shared reader is used by one task at a time only because the one-shot callback
			// keeps a single DecodeTask in flight.
			String text = decode(data, width, height);
			if (text == null) {
				// 竖着拿手机时一维码在预览帧中是竖的，旋转后再解一次
				text = decode(rotate(data, width, height), height, width);
			}
			return text;
		}

		@Override
		protected void onPostExecute(String text) {
			if (text != null) {
				Intent intent = new Intent();
				intent.putExtra("barCode", text);
				setResult(RESULT_OK, intent);
				finish();
			} else if (camera != null) {
				camera.setOneShotPreviewCallback(CaptureActivity.this);
			}
		}
	}

	/**
	 * 解码一帧（YUV 数据，只用亮度部分），解不出时返回 null
	 */
	private String decode(byte[] data, int width, int height) {
		// Only the first width*height bytes, the luminance plane, are read. The crop covers the
		// whole frame and no horizontal flip is applied.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
				width, height, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			// reset clears the state kept by decodeWithState, whether or not this frame decoded,
			// so the next frame starts fresh.
			reader.reset();
		}
	}

	/**
	 * 亮度部分顺时针旋转 90 度
	 */
	private byte[] rotate(byte[] data, int width, int height) {
		// The output is height wide and width tall, which is why the caller decodes it with the
		// two sizes swapped. Example: with width 4 and height 2, pixel (x=0, y=0) goes to index 1
		// and pixel (x=3, y=1) goes to index 6.
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				rotated[x * height + height - 1 - y] = data[y * width + x];
			}
		}
		return rotated;
	}
}
