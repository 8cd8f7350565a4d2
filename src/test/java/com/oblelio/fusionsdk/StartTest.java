package com.oblelio.fusionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.oblelio.fusionsdk.adapter.AdapterManager;
import com.oblelio.fusionsdk.adapter.SDKkkuuAdapter;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.sdks.kkuusdk.config.KkuuSdkState;
import com.oblelio.standin.FusionHandler;
import com.oblelio.standin.StandInServer;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.cocos2dx.lua.AppActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** App start, launch, init (the README's start command runs this class). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void appStartReadsTheConfigAsset() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SDKApplication);
        assertEquals("kkuu", FusionConfigHelper.getInstance().getSdkName());
    }

    @Test
    public void launchFadesTheSplashThenStartsTheGameActivity() {
        SDKLaunchActivity launch = Robolectric.buildActivity(SDKLaunchActivity.class).setup().get();
        Animation splash = ((ImageView) launch.getWindow().getDecorView()
                .findViewWithTag("image_view_splash")).getAnimation();
        splash.setStartTime(0);
        for (long time = 0; time <= 3100 && !launch.isFinishing(); time += 100) {
            splash.getTransformation(time, new Transformation());
        }
        assertTrue(launch.isFinishing());
        Intent started = shadowOf(launch).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void initBuildsTheKkuuAdapterAndTellsTheGame() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final TestSupport.Listener listener = new TestSupport.Listener();
        FsInitParams params = new FsInitParams();
        params.isSendActivation = true;
        FusionSDK.getInstance().init(game, params, listener);
        TestSupport.until(() -> listener.heard("initSuccess"));
        assertEquals("初始化成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(AdapterManager.getInstance() instanceof SDKkkuuAdapter);
        assertEquals(1001, KkuuSdkState.getInstance().getGameInfo().getGameId());
        // activation is sent once and remembered
        TestSupport.until(() -> game.getSharedPreferences("ACTIVATION_INFO", 0).getBoolean("isActivation", false));
        FusionSDK.getInstance().init(game, params, listener);
        TestSupport.until(() -> listener.events.size() == 2);
        assertEquals(Integer.valueOf(1), FusionHandler.activations.values().iterator().next());
    }

    /** A game activity whose resources are the system's: the config asset is not among them. */
    public static class NoConfigActivity extends Activity {
        @Override
        public Resources getResources() {
            return Resources.getSystem();
        }
    }

    @Test
    public void initWithoutTheConfigOrWithAnUnknownSdkNameFailsOnce() throws Exception {
        Field field = FusionConfigHelper.class.getDeclaredField("configMap");
        field.setAccessible(true);
        HashMap config = (HashMap) field.get(FusionConfigHelper.getInstance());
        try {
            field.set(FusionConfigHelper.getInstance(), null);
            TestSupport.Listener listener = new TestSupport.Listener();
            FusionSDK.getInstance().init(Robolectric.buildActivity(NoConfigActivity.class).setup().get(),
                    new FsInitParams(), listener);
            assertEquals("[initFailed 1 -1 找不到SDK配置,请检查assets文件下是否有配置文件!]", listener.events.toString());
            field.set(FusionConfigHelper.getInstance(), config);
            config.put("sdk_name", "nosuch");
            listener.events.clear();
            FusionSDK.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get(),
                    new FsInitParams(), listener);
            assertEquals("[initFailed 1 -1 初始化SDK适配器失败]", listener.events.toString());
        } finally {
            field.set(FusionConfigHelper.getInstance(), config);
            config.put("sdk_name", "kkuu");
        }
    }
}
