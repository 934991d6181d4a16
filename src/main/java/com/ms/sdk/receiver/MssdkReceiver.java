/*
 * Broadcast receiver that opens ad debugging tools on request and answers each request with a
 * toast. Until the SDK context exists it only shows a toast. After that, setIronSourceTestSuite
 * stores a flag in preferences. showIronSourceTestSuite launches the IronSource test suite only
 * when that flag is set and the IronSource manager reports it is initialized. Any other action
 * picks a tool from the inner mediation name.
 */
package com.ms.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.applovin.sdk.AppLovinSdk;
import com.ironsource.mediationsdk.IronSource;
import com.ms.sdk.MsSDK;
import com.ms.sdk.adapter.networkInit.IronsourceInitManager;
import com.ms.sdk.helper.AdUnionCheckHelper;
import com.ms.sdk.managerad.settings.GlobalSettings;
import com.peldetro.common.tool.SpHelper;

/**
 * 调试入口广播:
 * setIronSourceTestSuite 开启ironsource debug模式,下次启动生效
 * showIronSourceTestSuite 打开ironsource测试套件
 * 其他action根据当前聚合平台打开对应的调试入口
 */
public class MssdkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(GlobalSettings.getAdsTag(),"onReceive: has been executed ");
        //只在mssdk已初始化时执行调试入口
        if(MsSDK.getContext()==null){
            Toast.makeText(context,"还没有初始化mssdk",Toast.LENGTH_SHORT).show();
            return;
        }
        //下面是ironsource的设置,开启debug模式，需要进行调用setIronSourceTestSuite ,app打开且初始化完成，调用IronSource.launchTestSuite()
        if("setIronSourceTestSuite".equals(intent.getAction())){
            SpHelper.putBoolean(context,"ironsource_test_suite",true);
            Toast.makeText(context,"ironsource debug模式会在下次重新打开游戏时候生效", Toast.LENGTH_LONG).show();
            return;
        }
        if("showIronSourceTestSuite".equals(intent.getAction())){
            if(SpHelper.getBoolean(context,"ironsource_test_suite")){
               //根据IronsourceInitManager中的状态标识判断是否已经初始化完成
                if(!IronsourceInitManager.getInstance().isMgrInited()){
                    Toast.makeText(context,"ironsource还没有初始化完成", Toast.LENGTH_LONG).show();
                    return;
                }
                IronSource.launchTestSuite(context);
            }else{
                Toast.makeText(context,"请先调用setIronSourceTestSuite", Toast.LENGTH_LONG).show();
            }
            return;
        }


        //根据接入的聚合平台打开对应的调试入口
        if(AdUnionCheckHelper.getInnerMediation().equals("max"))
        {
            AppLovinSdk.getInstance(MsSDK.getContext()).showMediationDebugger();
        }else if(AdUnionCheckHelper.getInnerMediation().equals("admob")){
            Toast.makeText(context,"admob testsuite已经移除,请添加设备gaid到admob白名单，然后使用ad inspector进行广告接入查看",Toast.LENGTH_LONG).show();
        }
        //ironsource聚合时开启debug模式,下次启动生效
        if(AdUnionCheckHelper.getInnerMediation().equals("ironsource")){
            SpHelper.putBoolean(context,"ironsource_test_suite",true);
            Toast.makeText(context,"ironsource debug模式会在下次重新打开游戏时候生效",Toast.LENGTH_LONG).show();
        }
    }
}
