/*
 * 平台服务器的替身（stand-in）的启动命令：只供测试和 README 的启动命令使用，不属于应用。
 * 在 Robolectric 中启动替身服务器，把接口地址指向它，打开启动界面（登录）；给了系统属性
 * signin=用户名:密码 时输入并登录，等主界面启动后打开主界面。
 * 到达的界面存为 target/start-screen.png，并逐行打印界面上可见的文字。
 *
 * mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dsignin=zhangsan:123456]
 */
package com.belvodex.stub;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvodex.hmp_006.R;
import com.belvodex.hmp_login.activity.LoginActivity;
import com.belvodex.hmp_tools.util.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        PlatformServer server = PlatformServer.start(0);
        try {
            AppHelper.getInstance().setApiUrl(server.baseUrl());
            // 宿主设备的 IMEI（真机至少有设备号、wifi 或蓝牙地址之一），登录时作为设备号发送
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
                    .setDeviceId("860123456789012");
            System.out.println("平台替身: " + server.baseUrl());
            Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();

            String signin = System.getProperty("signin");
            if (signin != null && !signin.isEmpty()) {
                int colon = signin.indexOf(':');
                String user = colon < 0 ? signin : signin.substring(0, colon);
                String password = colon < 0 ? "" : signin.substring(colon + 1);
                ((EditText) screen.findViewById(R.id.et_username)).setText(user);
                ((EditText) screen.findViewById(R.id.et_password)).setText(password);
                screen.findViewById(R.id.btn_login).performClick();

                Intent next = waitForNextActivity(screen);
                if (next == null) {
                    System.out.println("登录后没有打开新界面" + toast());
                } else {
                    Class<? extends Activity> target = Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class);
                    screen = Robolectric.buildActivity(target, next).setup().get();
                    // 让主界面的后台任务（MES 账号检查）有时间回来
                    idle(2000);
                }
            }

            File png = new File("target/start-screen.png");
            png.getParentFile().mkdirs();
            View decor = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 320),
                    Math.max(decor.getHeight(), 480), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            decor.draw(canvas);
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }

            System.out.println("界面: " + screen.getClass().getName() + "（截图 " + png.getAbsolutePath() + "）");
            printTexts(decor);
            String toast = ShadowToast.getTextOfLatestToast();
            if (toast != null) {
                System.out.println("提示: " + toast);
            }
            assertNotNull(screen);
        } finally {
            server.stop();
        }
    }

    /** 空转主线程直到当前界面启动了下一个界面，最多约 10 秒 */
    private static Intent waitForNextActivity(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        return text == null ? "" : "（提示: " + text + "）";
    }

    /** 逐行打印可见的、文字不为空的 TextView（含按钮、输入框；密码框不打印） */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView
                && !(((TextView) view).getTransformationMethod() instanceof PasswordTransformationMethod)) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
