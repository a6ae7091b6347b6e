/*
 * Runs a started service that schedules local pushes as AlarmManager broadcasts and shows them
 * through XG local notifications. onStartCommand dispatches on the intent action. Adding a daily
 * item merges it into the list stored by PushDataItemMng and arms an alarm for the next due item;
 * a one-time request arms an alarm after a delay; a plain push re-arms from storage; and clear
 * erases storage and cancels alarms. Each fireNextPush call arms one alarm, for the item that
 * getNextItem picks. Armed PendingIntents are collected in sentIntents so that clear can cancel
 * them.
 */
package com.fenbetra.mbzj.xg;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 负责处理推送。
 * 先是AlarmManager，过段时间后，发送广播，让广播接受者来响应具体的推送
 * 如果收到的是每天定时推送，则放到队列中保存。
 */
@SuppressLint("NewApi")
public class PushService extends Service{
    /**
     * Set in onCreate, so getInstance returns null until the system has created the service.
     */
    private static PushService mInstance = null;
    private PushDataItemMng mMng = null;
    public static final String SERVICE_ACTION_PUSH = "com.service.fenbetra.push";
    public static final String SERVICE_ACTION_PUSH_ADD = "com.service.fenbetra.push.add";
    public static final String SERVICE_ACTION_PUSH_ADD_ONETIME = "com.service.fenbetra.push.add.onetime";
    public static final String SERVICE_ACTION_PUSH_CLEAR = "com.service.fenbetra.push.clear";
    public static final String RECEIVER_ACTION_PUSH = "com.receiver.fenbetra.action.push";
    public static final String RECEIVER_ACTION_PUSH_ADD_ONETIME = "com.receiver.fenbetra.action.push.onetime";

    /**
     * Holds each PendingIntent this instance has armed so the clear action can cancel it. The list
     * is not persisted and starts empty in each new process.
     */
    ArrayList<PendingIntent> sentIntents = new ArrayList<>();


    /**
     * Moves a calendar to today at the item's hour, minute and second, and to the same time
     * tomorrow if that is not more than one second ahead. Example: at 22:30:00 an item at 08:00:00
     * fires tomorrow at 08:00:00. The request code is item.hashCode() with FLAG_UPDATE_CURRENT, so
     * re-arming the same item refreshes its extras and the cancel call clears its earlier alarm.
     */
    private void fireNextPush(ArrayList<PushDataItem> arrayList){
        PushDataItem item = mMng.getNextItem(arrayList);
        if(item!=null){
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            cal.set(Calendar.HOUR_OF_DAY,item.getHour());
            cal.set(Calendar.MINUTE,item.getMinute());
            cal.set(Calendar.SECOND,item.getSecond());
            if(cal.getTimeInMillis()<=(System.currentTimeMillis()+1000)){
                cal.add(Calendar.DAY_OF_YEAR,1);
            }
            long fireTime = cal.getTimeInMillis();
            Intent pushIntent = new Intent();
            pushIntent.setAction(RECEIVER_ACTION_PUSH);
            pushIntent.putExtra(PushDataItemMng.K_TITLE,item.getTitle());
            pushIntent.putExtra(PushDataItemMng.K_MSG,item.getMsg());
            pushIntent.putExtra(PushDataItemMng.K_EXT,item.getExt());
            pushIntent.setPackage(getPackageName());
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, item.hashCode(), pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            sentIntents.add(pendingIntent);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            Log.i("fireNextPush", "fireNextPush,now time:"+System.currentTimeMillis()+",next time:"+fireTime);
            // From KitKat on, set is inexact, so setExact is used to keep the delivery time. RTC
            // does not wake a sleeping device, so the alarm is delivered when the device next
            // wakes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC, fireTime, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC, fireTime, pendingIntent);
            }
        }
    }

    /**
     * Arms one alarm delaySecond seconds from now; multiplying by 1000L keeps the product in long
     * arithmetic. Example: delaySecond 5 fires 5000 ms after now. The request code mixes the texts
     * with the fire time, so identical messages set for different seconds get separate alarms,
     * while FLAG_CANCEL_CURRENT replaces a matching earlier one.
     */
    private void firePush(String title,String msg,String ext,int delaySecond){
        long fireTime = System.currentTimeMillis()+delaySecond*1000L;
        Intent pushIntent = new Intent();
        pushIntent.setAction(RECEIVER_ACTION_PUSH_ADD_ONETIME);
        pushIntent.putExtra(PushDataItemMng.K_TITLE, title);
        pushIntent.putExtra(PushDataItemMng.K_MSG, msg);
        pushIntent.putExtra(PushDataItemMng.K_EXT, ext);
        pushIntent.setPackage(getPackageName());
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, hashCode(title,msg,ext,fireTime), pushIntent,PendingIntent.FLAG_CANCEL_CURRENT);
        sentIntents.add(pendingIntent);
        alarmManager.cancel(pendingIntent);
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT){
            alarmManager.setExact(AlarmManager.RTC,fireTime,pendingIntent);
        }else{
            alarmManager.set(AlarmManager.RTC,fireTime,pendingIntent);
        }
    }

    public static PushService getInstance(){
        return mInstance;
    }

    private int hashCode(String title,String msg,String ext,long fireTime){
        // fireTime is cut to seconds, so 12345678 ms adds 12345 to the string.
        return (title+msg+ext+fireTime/1000).hashCode();
    }

    /**
     * Offers no binder; the service is used only through startService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate(){
        super.onCreate();
        mInstance = this;
        mMng = new PushDataItemMng(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, START_STICKY, startId);
        if (null != intent) {
            if(intent.getAction()!=null){
                String action = intent.getAction();
                if(action.equals(SERVICE_ACTION_PUSH_ADD)){

                    PushDataItem push = new PushDataItem();
                    push.setTitle(intent.getStringExtra(PushDataItemMng.K_TITLE));
                    push.setMsg(intent.getStringExtra(PushDataItemMng.K_MSG));
                    push.setExt(intent.getStringExtra(PushDataItemMng.K_EXT));
                    // The hour, minute and second extras must be numeric strings; a missing or
                    // non-numeric one makes Integer.parseInt throw here.
                    push.setHour(Integer.parseInt(intent.getStringExtra(PushDataItemMng.K_HOUR)));
                    push.setMinute(Integer.parseInt(intent.getStringExtra(PushDataItemMng.K_MINUTE)));
                    push.setSecond(Integer.parseInt(intent.getStringExtra(PushDataItemMng.K_SECOND)));
                    // Merges the new item into the stored list in memory and saves it only if it
                    // is new. Repeating the same add therefore does not duplicate storage, yet the
                    // alarm is still re-armed.
                    ArrayList<PushDataItem> arrayList = mMng.readItems();
                    boolean isNew = mMng.newItem(arrayList,push);
                    if(isNew){
                        mMng.saveItem(push);
                    }
                    fireNextPush(arrayList);
                }else if(action.equals(SERVICE_ACTION_PUSH_ADD_ONETIME)){
                    String title = intent.getStringExtra(PushDataItemMng.K_TITLE);
                    String msg = intent.getStringExtra(PushDataItemMng.K_MSG);
                    String ext = intent.getStringExtra(PushDataItemMng.K_EXT);
                    String delaySecond = intent.getStringExtra("delaySecond");//推送几秒之后发出
                    // delaySecond must be a numeric string; XgPushSdk sends "0" for an immediate
                    // push.
                    firePush(title,msg,ext, Integer.parseInt(delaySecond));
                }else if(action.equals(SERVICE_ACTION_PUSH)){
                    // Re-arms the next daily item from storage, as the null-intent restart branch
                    // below also does.
                    fireNextPush(mMng.readItems());
                }else if(action.equals(SERVICE_ACTION_PUSH_CLEAR)){
                	System.out.println("pushNotification:"+"SERVICE_ACTION_PUSH_CLEAR");
                    // Stored items are erased. The alarms recorded in sentIntents by this service
                    // instance are cancelled, and so are those of the stored daily items, which an
                    // earlier process may have armed.
                    for(PushDataItem item:mMng.readItems()){
                        // Rebuilds the PendingIntent that fireNextPush would use. Matching
                        // compares action, package and request code but ignores extras, so the
                        // same item.hashCode() refers to the alarm armed earlier. This has to run
                        // before mMng.clear(), which would leave readItems empty.
                        sentIntents.add(PendingIntent.getBroadcast(this, item.hashCode(), new Intent(RECEIVER_ACTION_PUSH).setPackage(getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT));
                    }
                    mMng.clear();
                    for(int i=0;i<sentIntents.size();i++){
                    	System.out.println("pushNotification:"+"cancel AlarmManager");
                    	AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    	alarmManager.cancel(sentIntents.get(i));
                    }
                    sentIntents.clear();
                }
            }
        }else{
            //系统重启了，该服务也异常了。读取持久化的推送，再次开启
            fireNextPush(mMng.readItems());
        }

        // START_STICKY asks the system to recreate the service after it is killed and to call
        // onStartCommand with a null intent, which the branch above handles.
        return START_STICKY;
    }
    
    /**
     * Shows a local notification with title as its title and message as its content, through
     * XGPushManager.
     */
    public void pushNotification(final String title, final String message, String ext){
    	System.out.println("pushNotification in pushservice:"+title+",msg:"+message);
        XGLocalMessage msg = new XGLocalMessage();
        msg.setType(1);
        msg.setTitle(title);
        msg.setContent(message);
        XGPushManager.addLocalNotification(this, msg);
    }
}
