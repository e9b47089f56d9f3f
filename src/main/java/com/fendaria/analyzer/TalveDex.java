package com.fendaria.analyzer;

import android.content.Context;

import com.TalveDex.Entity.ExtraDataBean;
import com.TalveDex.Interface.TalveDexCore;
import com.TalveDex.Util.RecordEventUtil;

/**
 * Static wrapper. Every call except Init is a no-op until Init has run.
 */
public class TalveDex {
    static boolean _Inited = false;
    static Context _Context = null;

    public static void Init( Context context , boolean useCrashMsg){
        // Only the first Init, or the first after Dispose, takes effect. Later calls with another
        // context or useCrashMsg are ignored.
        if(!_Inited){
            _Context = context;
            TalveDexCore.CreateInstance(context, useCrashMsg);

            _Inited = true;
        }
    }

    public static void Dispose(){
        if(_Inited){
            TalveDexCore.RemoveInstance();
            _Inited = false;
        }
    }
    
    /**
     * 设置国家码
     * @param nation 国家码
     */
    public static void SetNation( String nation ){
        if(_Inited){
            ExtraDataBean.getExtraDataBean().setNation( nation );
        }
    }

    /**
     * 记录事件
     * @param evtID  事件id
     * @param multiCount  是否多次计数
     */
    public static void RecordEvent( String evtID, boolean multiCount ){
        if(_Inited){
            RecordEventUtil.recordEvent( evtID, multiCount );
        }
    }

    /**
     * 记录首次事件
     * @param evtID 事件id
     */
    public static void RecordFirstLaunchEvent( String evtID ){
        if(_Inited){
            // Uses the context stored by Init.
            RecordEventUtil.recordOneTimeUntilEnd( evtID, _Context );
        }
    }
}
