/*
 * Persists daily push items in a private SharedPreferences file as JSON strings under numeric
 * keys, with a "size" entry holding the last key written. saveItem serialises an item under the
 * next key and then advances size; readItems parses keys 0 through size+1 back into items and
 * sorts them by clock time. newItem and getNextItem work on that sorted list: newItem rejects
 * duplicates and re-sorts, and getNextItem picks the item to alarm next. A caller reads the list,
 * merges a new item, saves it if it is new, and then asks for the next item.
 */
package com.fenbetra.mbzj.xg;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class PushDataItemMng {
    private SharedPreferences sharedPreferences = null;
    private static final String K_SPKEY = "fenbetra_push";

    public static final String K_SIZE = "size";
    public static final String K_TITLE = "title";
    public static final String K_MSG = "msg";
    public static final String K_EXT = "ext";
    public static final String K_HOUR = "hour";
    public static final String K_MINUTE = "minute";
    public static final String K_SECOND = "second";

    public PushDataItemMng(Service service){
        sharedPreferences = service.getSharedPreferences(K_SPKEY, Context.MODE_PRIVATE );
        // Seeding size with "0" makes the first saveItem on a fresh file write under key "1".
        if(read(K_SIZE)==null) write(K_SIZE,"0");
    }

    /**
     * Returns size+1 as a string, for example "3" when size is "2". With no size entry, as after
     * clear(), it returns "0".
     */
    private String nextKey(){
        String size = read(K_SIZE);
        if(size!=null){
            return String.valueOf(Integer.parseInt(size)+1);
        }else{
            return "0";
        }
    }

    private String read(String key) {
        return sharedPreferences.getString(key,null);
    }

    /**
     * Records key as the new size, so the following nextKey moves past it.
     */
    private void updateKey(String key){
        try {
            write(K_SIZE,key);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void write(String key,String value){
        sharedPreferences.edit().putString(key, value).commit();
    }

    public void clear(){
        sharedPreferences.edit().clear().commit();
    }

    /**
     * Expects arrayList sorted ascending by time, as readItems and newItem leave it. Returns the
     * first item later than the current hour, minute and second; if none is, it wraps to the
     * earliest item, which then falls due tomorrow. Example: with items at 08:00 and 21:00 and the
     * time now 22:30, it returns 08:00. An empty list gives null.
     */
    public PushDataItem getNextItem(ArrayList<PushDataItem> arrayList){

        PushDataItem nextItem = null;
        if(arrayList.size()>0){
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());

            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            int second = cal.get(Calendar.SECOND);

            for(PushDataItem item:arrayList){
                if(item.isLaterThan(hour,minute,second)){
                    nextItem = item;
                    break;
                }
            }

            if(nextItem==null){
                nextItem = arrayList.get(0);
            }

        }
        return nextItem;
    }

    /**
     * Duplicates are detected with PushDataItem.isEqual. Only a new item is appended, and the list
     * is re-sorted so getNextItem still sees time order. The return value tells the caller whether
     * to saveItem the item.
     */
    public boolean newItem(ArrayList<PushDataItem> arrayList,PushDataItem newItem){
        boolean isNew = true;
        for(PushDataItem item:arrayList){
            if(item.isEqual(newItem)){
                isNew = false;
                break;
            }
        }

        if(isNew){
            arrayList.add(newItem);
            Collections.sort(arrayList,new SortByTime());
        }

        return isNew;
    }

    public ArrayList<PushDataItem> readItems(){
        ArrayList<PushDataItem> arrayList = new ArrayList<PushDataItem>();
        try {
            // Also reads one key past size; missing keys return null and are skipped. A malformed
            // entry ends the loop through the catch, keeping only the items parsed before it.
            int max_index = Integer.parseInt(nextKey());
            for (int i=0;i<=max_index;i++){
                String item = read(String.valueOf(i));
                if(item!=null){
                    JSONObject obj = new JSONObject(item);
                    PushDataItem push = new PushDataItem();
                    push.setTitle(obj.optString(K_TITLE));
                    push.setMsg(obj.optString(K_MSG));
                    push.setExt(obj.optString(K_EXT));
                    push.setHour(obj.optInt(K_HOUR));
                    push.setMinute(obj.optInt(K_MINUTE));
                    push.setSecond(obj.optInt(K_SECOND));
                    arrayList.add(push);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The list is sorted even after a failure, so callers get it in time order.
        Collections.sort(arrayList, new SortByTime());
        return arrayList;
    }

    public void saveItem(PushDataItem item){
        try {
            JSONObject itemJ = new JSONObject();
            itemJ.put(K_TITLE, item.getTitle());
            itemJ.put(K_MSG, item.getMsg());
            itemJ.put(K_EXT, item.getExt());
            itemJ.put(K_HOUR, item.getHour());
            itemJ.put(K_MINUTE, item.getMinute());
            itemJ.put(K_SECOND, item.getSecond());
            // The key is taken before writing and size is updated after, so size names the last
            // item stored.
            String key = nextKey();
            write(key,itemJ.toString());
            updateKey(key);
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    /**
     * 按推送的钟点时间排序
     */
    private static class SortByTime implements Comparator<PushDataItem> {
        @Override
        public int compare(PushDataItem lhs, PushDataItem rhs) {
            // Orders by clock time only: 1 if lhs is later, -1 if rhs is later, 0 when neither is.
            return lhs.isLaterThan(rhs)?1:(rhs.isLaterThan(lhs)?-1:0);
        }
    }

}
